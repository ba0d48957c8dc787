/*
 * Extends Visit with a writable visit note, a selected provider and a first-available
 * configuration, plus a read-only previous provider.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.practice.FirstAvailableConfiguration;
import com.taldavo.sdk.entity.provider.Provider;

/**
 * Entity object for speed pass.
 */
public interface SpeedPass extends Visit {
    Provider getPreviousProvider();
    String getVisitNote();
    void setVisitNote(String visitNote);
    Provider getSelectedProvider();
    void setSelectedProvider(Provider provider);
    FirstAvailableConfiguration getFirstAvailableConfiguration();
    void setFirstAvailableConfiguration(FirstAvailableConfiguration firstAvailableConfiguration);
}
