/*
 * Declares a visit transfer, consisting of the target provider and a quick flag.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.provider.Provider;

/**
 * Entity object for visit transfer.
 */
public interface VisitTransfer extends SDKEntity {
    Provider getProvider();
    boolean isQuick();
}
