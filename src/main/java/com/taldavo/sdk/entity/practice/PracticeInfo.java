/*
 * Read-only practice summary, extended by Practice, with name, type, specialty, visit modalities
 * and logo flags; external is its one settable field. getImageUrl takes an image type string and
 * returns a string URL for it.
 */
package com.taldavo.sdk.entity.practice;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.VisitModality;
import java.util.Set;

/**
 * Entity object for practice info.
 */
public interface PracticeInfo extends SDKEntity {
    String getName();
    String getPracticeType();
    Set<VisitModality> getVisitModalities();
    String getSpecialityName();
    String getSpecialityColor();
    String getSubtitle();
    boolean isExternal();
    void setExternal(boolean external);
    String getDeviceIntegrationMode();
    boolean hasSmallLogo();
    boolean getHasCardOverlay();
    boolean getHasLogo();
    boolean getHasSmallLogo();
    String getImageUrl(String imageType);
}
