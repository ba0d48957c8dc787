/*
 * Extends the account entity with a provider's search details: specialty, practice, rating,
 * waiting-room count, gender and visibility, all filled by Gson from the exposed fields. Most
 * getters return the stored value unchanged; getImageUrl is the one with logic, checking hasImage
 * before building a sized URL from the inherited logo link, and logging under TAG when there is no
 * image.
 */
package com.taldavo.sdk.internal.entity.provider;

import com.taldavo.sdk.entity.provider.ProviderInfo;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AccountImpl;
import com.taldavo.sdk.internal.entity.RestLink;
import com.taldavo.sdk.internal.entity.practice.PracticeInfoImpl;
import com.taldavo.sdk.internal.util.SdkLog;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Reflection;

/**
 * Contains Provider details.
 */
@SuppressWarnings("WeakerAccess")
public class ProviderInfoImpl extends AccountImpl implements ProviderInfo {

    public static final AbsParcelableEntity.Creator<ProviderInfoImpl> CREATOR = new AbsParcelableEntity.Creator<>(ProviderInfoImpl.class);

    /**
     * The tag is the simple name of the ProviderInfo interface, taken through Kotlin reflection,
     * and serves the debug log in getImageUrl.
     */
    private static final String TAG = Reflection.getOrCreateKotlinClass(ProviderInfo.class).getSimpleName();

    @Expose
    @SerializedName("sourceId")
    private String sourceId;

    @Expose
    @SerializedName("specialty")
    private final ProviderTypeImpl specialty;

    @Expose
    @SerializedName("rating")
    private int rating;

    @Expose
    @SerializedName("waitingRoomCount")
    private int waitingRoomCount;

    @Expose
    @SerializedName("isNTN")
    private boolean ntn;

    @Expose
    @SerializedName("visibility")
    private final String visibility;

    @Expose
    @SerializedName("practice")
    private PracticeInfoImpl practice;

    @Expose
    @SerializedName("genderEnum")
    private final String genderEnum;

    @Expose
    @SerializedName("localizedGenderDisplayName")
    private String localizedGenderDisplayName;

    @Expose
    @SerializedName("hasImage")
    private boolean hasImage;

    /**
     * Defaults apply until deserialization replaces them: visibility OFFLINE, gender UNKNOWN and
     * an empty specialty, so those getters return no null before then.
     */
    public ProviderInfoImpl() {
        visibility = "OFFLINE";
        specialty = new ProviderTypeImpl();
        genderEnum = "UNKNOWN";
    }

    @Override
    public PracticeInfoImpl getPracticeInfo() {
        return practice;
    }

    @Override
    public ProviderTypeImpl getSpecialty() {
        return specialty;
    }

    @Override
    public String getGender() {
        return genderEnum;
    }

    @Override
    public boolean getHasImage() {
        return hasImage;
    }

    @Override
    public String getImageUrl(String size) {
        // Without an image the method returns null after a debug log and does not ask for the logo
        // link.
        if (!hasImage()) {
            SdkLog.debug(TAG, "Provider has no image. Consider using hasImage() method to check before this call.");
            return null;
        }
        RestLink imageLink = getLink("logo");
        // The size is appended after an ampersand, so a logo URL U with size small gives
        // U&size=small; a missing logo link also yields null.
        return imageLink != null ? imageLink.getUrl() + "&size=" + size : null;
    }

    @Override
    public String getLocalizedGenderName() {
        return localizedGenderDisplayName;
    }

    @Override
    public int getRating() {
        return rating;
    }

    @Override
    public String getSourceId() {
        return sourceId;
    }

    @Override
    public String getVisibility() {
        return visibility;
    }

    @Override
    public int getWaitingRoomCount() {
        return waitingRoomCount;
    }

    @Override
    public boolean hasImage() {
        return getHasImage();
    }

    @Override
    public boolean isNTN() {
        return ntn;
    }
}
