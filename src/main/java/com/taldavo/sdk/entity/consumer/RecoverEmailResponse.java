package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for recover email response.
 */
public interface RecoverEmailResponse extends SDKEntity {
    String getRedactedEmail();
    String getStatus();
}
