package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.internal.entity.Id;
import java.util.Date;

/**
 * Entity object for lab order result.
 */
public interface LabOrderResult extends SDKEntity {
    Id getPdfId();
    Date getReceivedDate();
    String getStatus();
}
