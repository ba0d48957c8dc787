/*
 * Declares a lab order with its test codes, order and review dates, requisition id, vendor name,
 * provider, list of results and a resolved flag.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.provider.Provider;
import java.util.Date;
import java.util.List;

/**
 * Entity object for lab order.
 */
public interface LabOrder extends SDKEntity {
    List<LabCode> getCodes();
    Date getOrderDate();
    String getRequisitionId();
    List<LabOrderResult> getResults();
    boolean getResolved();
    Date getReviewDate();
    String getVendorName();
    Provider getProvider();
}
