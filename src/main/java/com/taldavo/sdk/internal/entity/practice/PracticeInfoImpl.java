/*
 * Holds the core practice data: name, type, specialty and its color, subtitle, device integration
 * mode, visit modalities, logo flags, an external marker, subcategory ids and two hide flags.
 * Image URLs come from REST links held by the base id entity. getImageUrl maps an image type to a
 * link relation, logs at debug level when the type is unknown or the image is missing, runs a
 * link-supported check, and then returns the link's URL or null. PracticeImpl extends this class
 * with contact and scheduling details.
 */
package com.taldavo.sdk.internal.entity.practice;

import android.text.TextUtils;


import com.taldavo.sdk.entity.VisitModality;
import com.taldavo.sdk.entity.practice.PracticeInfo;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.Id;
import com.taldavo.sdk.internal.entity.RestLink;
import com.taldavo.sdk.internal.entity.VisitModalityImpl;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.util.ValidationUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;

public class PracticeInfoImpl extends AbsIdEntity implements PracticeInfo {

    public static final Companion Companion = new Companion(null);

    /**
     * Takes the simple name of the nested Companion class through Kotlin reflection, so the debug
     * logs carry the tag "Companion".
     */
    private static final String TAG = Reflection.getOrCreateKotlinClass(PracticeInfoImpl.Companion.class).getSimpleName();

    public static final AbsParcelableEntity.Creator<PracticeInfoImpl> CREATOR =
            new AbsParcelableEntity.Creator<>(PracticeInfoImpl.class);

    @SerializedName("name")
    @Expose
    private final String name;

    @SerializedName("practiceType")
    @Expose
    private final String practiceType;

    /**
     * Declared with the implementation type so that Gson, which reads the field's generic type,
     * builds VisitModalityImpl elements; getVisitModalities returns the set as Set<VisitModality>.
     */
    @SerializedName("availableModalities")
    @Expose
    private Set<VisitModalityImpl> availableModalities;

    @SerializedName("hasSmallLogo")
    @Expose
    private boolean hasSmallLogo;

    @SerializedName("hasLogo")
    @Expose
    private boolean hasLogo;

    @SerializedName("specialty")
    @Expose
    private final String specialty;

    @SerializedName("specialtyColor")
    @Expose
    private final String specialtyColor;

    @SerializedName("subtitle")
    @Expose
    private final String subtitle;

    @SerializedName("externalPractice")
    @Expose
    private boolean externalPractice;

    @SerializedName("deviceIntegrationMode")
    @Expose
    private final String deviceIntegrationMode;

    /**
     * A single subcategory id, kept apart from the list below; nothing here merges the two, and
     * only the list has a getter.
     */
    @SerializedName("subCategoryId")
    @Expose
    private Id subCategoryId;

    @SerializedName("subCategoryIds")
    @Expose
    private List<? extends Id> subCategoryIds;

    @SerializedName("hideCancelAppointmentLink")
    @Expose
    private boolean hideCancelAppointmentLink;

    @SerializedName("hideProviderVisitCostEstimate")
    private boolean hideProviderVisitCostEstimate;

    /**
     * The final string fields are set to "" so they are non-null on instances built through this
     * constructor.
     */
    public PracticeInfoImpl() {
        name = "";
        practiceType = "";
        specialty = "";
        specialtyColor = "";
        subtitle = "";
        deviceIntegrationMode = "";
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPracticeType() {
        return practiceType;
    }

    @Override
    public Set<VisitModality> getVisitModalities() {
        // unchecked widening of the element type to the public interface
        return (Set<VisitModality>) (Set) availableModalities;
    }

    @Override
    public String getSpecialityName() {
        return specialty;
    }

    @Override
    public String getSpecialityColor() {
        return specialtyColor;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public boolean isExternal() {
        return externalPractice;
    }

    @Override
    public void setExternal(final boolean external) {
        this.externalPractice = external;
    }

    /** {@inheritDoc} */
    @Override
    public String getDeviceIntegrationMode() {
        return deviceIntegrationMode;
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasSmallLogo() {
        // Delegates to getHasSmallLogo, so both methods report the same hasSmallLogo flag.
        return getHasSmallLogo();
    }

    /** {@inheritDoc} */
    public boolean isHideCancelAppointmentLink() {
        return hideCancelAppointmentLink;
    }

    public boolean isHideProviderVisitCostEstimate() {
        return hideProviderVisitCostEstimate;
    }

    @Override
    public boolean getHasCardOverlay() {
        // Card overlay support is not backed by a JSON boolean; it is true only when the base
        // class holds a link with the relation "cardOverlay".
        return getLink("cardOverlay") != null;
    }

    @Override
    public boolean getHasLogo() {
        return hasLogo;
    }

    @Override
    public boolean getHasSmallLogo() {
        return hasSmallLogo;
    }

    @Override
    public String getImageUrl(String imageType) {
        // errorMessage starts as the missing-image text. Each case clears it only when the image
        // exists, and the default case swaps in the unrecognized-type text.
        String errorMessage = String.format("This practice does not have an image of type:%s", imageType); //$NON-NLS-1$
        // rel stays null unless a case finds the image, and a null rel is still passed to the
        // check and to getLink below.
        String rel = null;
        // A switch on a null String throws NullPointerException, so a null imageType fails here
        // before anything is logged.
        switch (imageType) {
            // Each known type maps to one link relation: CARD_OVERLAY to cardOverlay, LOGO_LARGE
            // to logo and LOGO_SMALL to smallLogo. For example, "LOGO_LARGE" with hasLogo false
            // leaves rel null and keeps the missing-image message.
            case "CARD_OVERLAY":
                if (getHasCardOverlay()) {
                    rel = "cardOverlay";
                    errorMessage = null;
                }
                break;
            case "LOGO_LARGE":
                if (getHasLogo()) {
                    rel = "logo";
                    errorMessage = null;
                }
                break;
            case "LOGO_SMALL":
                if (getHasSmallLogo()) {
                    rel = "smallLogo";
                    errorMessage = null;
                }
                break;
            default:
                errorMessage = String.format("The type of image:`%s` is not recognized", imageType);
                break;
        }
        // Logging does not stop the method, so for a missing or unknown image the check below
        // still runs with a null rel.
        if (!TextUtils.isEmpty(errorMessage)) {
            SdkLog.debug(TAG, errorMessage);
        }
        // Runs whether or not rel was found; how a null rel is handled is left to
        // LinkSupportedCheck and validateAll.
        ValidationUtils.validateAll(new ValidationUtils.LinkSupportedCheck(this, rel));
        // imageUrl stays null when getLink returns no link for rel.
        RestLink link = getLink(rel);
        String imageUrl = null;
        if (link != null)
            imageUrl = link.getUrl();
        return imageUrl;
    }

    /**
     * The unchecked cast returns the stored list itself, or null if none was set.
     */
    public final List<Id> getSubCategoryIds() {
        return (List<Id>) subCategoryIds;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
