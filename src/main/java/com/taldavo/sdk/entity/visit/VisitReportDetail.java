/*
 * Extends VisitSummary with report details: accepted disclaimers, summary topics, payment amount
 * and type, visit and provider ratings, a chat report, billing address, transfer origin and note,
 * and coupon code.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.provider.ProviderType;
import java.util.List;

/**
 * Entity object for visit report detail.
 */
public interface VisitReportDetail extends VisitSummary {
    List<String> getAcceptedDisclaimers();
    List<Topic> getConsumerSummaryTopics();
    double getPaymentAmount();
    String getPaymentType();
    String getTitle();
    int getVisitRating();
    int getProviderRating();
    ChatReport getChatReport();
    Address getConsumerBillingAddress();
    ProviderType getTransferredFromSpecialty();
    String getTransferredFromProviderName();
    String getTransferNote();
    String getCouponCode();
}
