/*
 * Extends the basic practice info with contact details, opening hours, a welcome message, display
 * flags, a rank, a source id and payment settings for scheduled visits. The external URL is stored
 * as a string and converted to and from android.net.Uri only in its accessors, with an empty
 * string treated the same as no URL. The flag for first-available configurations is read from the
 * JSON key hasOnDemandSpecialties, so its public name and its JSON key differ.
 */
package com.taldavo.sdk.internal.entity.practice;

import android.net.Uri;

import com.taldavo.sdk.entity.practice.Practice;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AddressImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class PracticeImpl extends PracticeInfoImpl implements Practice {
    public static final Companion Companion = new Companion(null);
    public static final AbsParcelableEntity.Creator<PracticeImpl> CREATOR =
            new AbsParcelableEntity.Creator<>(PracticeImpl.class);

    /**
     * The JSON key is hasOnDemandSpecialties, but the value is returned through
     * getHasFirstAvailableConfigurations.
     */
    @SerializedName("hasOnDemandSpecialties")
    @Expose
    private boolean hasOnDemandSpecialties;

    @SerializedName("address")
    @Expose
    private AddressImpl address;

    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("formattedPhone")
    @Expose
    private String formattedPhone;

    @SerializedName("fax")
    @Expose
    private String fax;

    /**
     * Starts as an empty string rather than null, though setExternalNotification can still set it
     * to null.
     */
    @SerializedName("externalNotification")
    @Expose
    private String externalNotification = "";

    /**
     * Kept as plain text; the Uri form exists only in getExternalURL and setExternalURL.
     */
    @SerializedName("externalURL")
    @Expose
    private String externalURL;

    @SerializedName("hours")
    @Expose
    private String hours;

    @SerializedName("welcomeMessage")
    @Expose
    private String welcomeMessage;

    @SerializedName("showScheduling")
    @Expose
    private boolean showScheduling;

    @SerializedName("showAvailableNow")
    @Expose
    private boolean showAvailableNow;

    /**
     * A primitive int that reads 0 when the JSON does not supply a rank.
     */
    @SerializedName("rank")
    @Expose
    private int rank;

    @SerializedName("sourceId")
    @Expose
    private String sourceId;

    @SerializedName("paymentRequiredForScheduledVisits")
    @Expose
    private boolean paymentRequiredForScheduledVisits;

    @SerializedName("paymentRequiredForScheduledVisitsText")
    @Expose
    private String paymentRequiredForScheduledVisitsText;

    /** {@inheritDoc} */
    @Override
    public Uri getExternalURL() {
        // Null and "" both give null. Any other text goes to Uri.parse, which does not validate
        // it, so a malformed string still yields a Uri object.
        return externalURL == null || externalURL.equals("") ? null : Uri.parse(externalURL);
    }

    /** {@inheritDoc} */
    @Override
    public void setExternalURL(final Uri externalURL) {
        // A null Uri sets the field to null. Otherwise the Uri's toString text is stored, and
        // getExternalURL parses that text again.
        this.externalURL = externalURL == null ? null : externalURL.toString();
    }

    /** {@inheritDoc} */
    @Override
    public String getExternalNotification() {
        return externalNotification;
    }

    /** {@inheritDoc} */
    @Override
    public void setExternalNotification(String externalNotification) {
        this.externalNotification = externalNotification;
    }

    /** {@inheritDoc} */
    @Override
    public AddressImpl getAddress() {
        return address;
    }

    /** {@inheritDoc} */
    @Override
    public String getPhone() {
        return phone;
    }

    /** {@inheritDoc} */
    @Override
    public String getFormattedPhone() {
        return formattedPhone;
    }

    /** {@inheritDoc} */
    @Override
    public String getFax() {
        return fax;
    }

    /** {@inheritDoc} */
    @Override
    public String getHours() {
        return hours;
    }

    /** {@inheritDoc} */
    @Override
    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isShowAvailableNow() {
        return showAvailableNow;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isShowScheduling() {
        return showScheduling;
    }

    /** {@inheritDoc} */
    @Override
    public boolean getHasFirstAvailableConfigurations() {
        // Returns the value stored under hasOnDemandSpecialties; there is no separate field for
        // first-available configurations.
        return hasOnDemandSpecialties;
    }

    /** {@inheritDoc} */
    @Override
    public String getSourceId() {
        return sourceId;
    }

    @Override
    public int getRank() {
        return rank;
    }

    @Override
    public boolean isPaymentRequiredForScheduledVisits() {
        return paymentRequiredForScheduledVisits;
    }

    @Override
    public String getPaymentRequiredForScheduledVisitsText() {
        return paymentRequiredForScheduledVisitsText;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
