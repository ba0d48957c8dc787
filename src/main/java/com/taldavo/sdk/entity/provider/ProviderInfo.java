package com.taldavo.sdk.entity.provider;

import com.taldavo.sdk.entity.Account;
import com.taldavo.sdk.entity.practice.PracticeInfo;

/**
 * Entity object that represents basic provider info.
 */
@SuppressWarnings("unused")
public interface ProviderInfo extends Account {

    /**
     * Get the source ID for this provider, typically used for NTN providers.
     * @return the source ID for this provider.
     */
    String getSourceId();

    /**
     * Returns the type of provider.
     * @return the type of provider.
     */
    ProviderType getSpecialty();

    /**
     * Returns the provider's practice info.
     * @return the provider's practice info.
     */
    PracticeInfo getPracticeInfo();

    /**
     * Returns the average rating of this provider.
     * @return the average rating of this provider.
     */
    int getRating();

    /**
     * Returns the gender key for this provider.
     * @return the gender key for this provider.
     */
    String getGender();

    /**
     * Returns the localized gender name as preferred by this provider, typically used in display situations.
     * @return the localized gender name as preferred by this provider, typically used in display situations.
     */
    String getLocalizedGenderName();

    /**
     * Returns the provider visibility setting.
     * @return the provider visibility setting.
     */
    String getVisibility();

    /**
     * Returns whether or not this provider has an image.
     * @return whether or not this provider has an image.
     */
    boolean getHasImage();

    /**
     * Returns whether or not this provider has an image.
     * @return whether or not this provider has an image.
     */
    boolean hasImage();

    /**
     * Returns the waiting room count for this provider.
     * @return the waiting room count for this provider.
     */
    int getWaitingRoomCount();

    /**
     * Returns the URL for this provider's image, for the provided image type.
     * @param imgType the type of image to get
     * @return the URL for this provider's image, for the provided image type.
     */
    String getImageUrl(String imgType);

    /**
     * Returns whether or not this provider is an NTN provider.
     * @return whether or not this provider is an NTN provider.
     */
    boolean isNTN();

    /**
     * Default implementations of the convenience methods of this interface.
     */
    final class DefaultImpls {
        /**
         * This is the single definition of hasImage, shared by Provider.DefaultImpls. It only
         * reads getHasImage, so hasImage and getHasImage cannot disagree for any implementation
         * that forwards here.
         */
        public static boolean hasImage(ProviderInfo info) {
            // The info must be non-null, or NullPointerException is thrown. No state is kept, and
            // each call asks the object again.
            return info.getHasImage();
        }
    }
}
