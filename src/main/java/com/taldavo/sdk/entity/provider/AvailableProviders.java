/*
 * Read-only list of AvailableProvider entries, or of any subtype, together with one date.
 */
package com.taldavo.sdk.entity.provider;

import com.taldavo.sdk.entity.SDKEntity;
import java.util.Date;
import java.util.List;

/**
 * Entity object for available providers.
 */
public interface AvailableProviders extends SDKEntity {
    List<? extends AvailableProvider> getAvailableProviders();
    Date getDate();
}
