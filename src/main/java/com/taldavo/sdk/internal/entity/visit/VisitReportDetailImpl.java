/*
 * Extends the visit summary with report data from JSON: summary topics, title, accepted
 * disclaimers, ratings, chat report, billing address, payment, transfer origin and coupon code.
 * Every getter returns its field directly, except the topics getter, which views the TopicImpl
 * list as a list of Topic. Nothing in this class fills in missing values, so its lists and objects
 * can be null.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.Topic;
import com.taldavo.sdk.entity.visit.VisitReportDetail;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AddressImpl;
import com.taldavo.sdk.internal.entity.provider.ProviderTypeImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// Details of a visit report
public final class VisitReportDetailImpl extends VisitSummaryImpl implements VisitReportDetail {

    @SuppressWarnings("unused")
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    // custom creator
    public static final AbsParcelableEntity.Creator<VisitReportDetailImpl> CREATOR = new AbsParcelableEntity.Creator<>(VisitReportDetailImpl.class);

    /**
     * Handed out as List<Topic> by getConsumerSummaryTopics.
     */
    @Expose
    @SerializedName("memberSummaryTopics")
    private List<TopicImpl> memberSummaryTopics;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("acceptedDisclaimers")
    private List<String> acceptedDisclaimers;

    /**
     * Like providerRating, an int that reads 0 when the JSON has no value.
     */
    @Expose
    @SerializedName("visitRating")
    private int visitRating;

    @Expose
    @SerializedName("providerRating")
    private int providerRating;

    @Expose
    @SerializedName("chatReport")
    private ChatReportImpl chatReport;

    @Expose
    @SerializedName("memberBillingAddress")
    private AddressImpl memberBillingAddress;

    @Expose
    @SerializedName("paymentType")
    private String paymentType;

    /**
     * Stored as a double; no rounding or currency is applied in this class.
     */
    @Expose
    @SerializedName("paymentAmount")
    private double paymentAmount;

    @Expose
    @SerializedName("transferredFromProviderName")
    private String transferredFromProviderName;

    @Expose
    @SerializedName("transferredFromSpecialty")
    private ProviderTypeImpl transferredFromSpecialty;

    @Expose
    @SerializedName("transferNote")
    private String transferNote;

    @Expose
    @SerializedName("couponCode")
    private String couponCode;

    @Override
    public List<String> getAcceptedDisclaimers() {
        return acceptedDisclaimers;
    }

    @Override
    public List<Topic> getConsumerSummaryTopics() {
        // The double cast through List<?> is an unchecked cast. It returns the stored list itself
        // rather than a copy, and it returns null when the JSON had no topics.
        return (List<Topic>) (List<?>) memberSummaryTopics;
    }

    @Override
    public double getPaymentAmount() {
        return paymentAmount;
    }

    @Override
    public String getPaymentType() {
        return paymentType;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getVisitRating() {
        return visitRating;
    }

    @Override
    public int getProviderRating() {
        return providerRating;
    }

    @Override
    public ChatReportImpl getChatReport() {
        return chatReport;
    }

    @Override
    public AddressImpl getConsumerBillingAddress() {
        // The consumer billing address comes from the memberBillingAddress key.
        return memberBillingAddress;
    }

    @Override
    public ProviderTypeImpl getTransferredFromSpecialty() {
        return transferredFromSpecialty;
    }

    @Override
    public String getTransferredFromProviderName() {
        return transferredFromProviderName;
    }

    @Override
    public String getTransferNote() {
        return transferNote;
    }

    @Override
    public String getCouponCode() {
        // Returns the coupon code held by this class under its own couponCode key.
        return couponCode;
    }
}
