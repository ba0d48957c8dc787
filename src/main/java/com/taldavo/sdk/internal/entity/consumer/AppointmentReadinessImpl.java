/*
 * Holds the result of a device and connection readiness check for an appointment, mapped to and
 * from JSON through Gson's Expose and SerializedName annotations. Hardware results, device names,
 * network measurements and the source id are set one by one. Enrollment, tech-check enablement,
 * overall readiness and platform details have getters only. The tech-check date is serialized as
 * epoch milliseconds in a Long and exposed as a Date that is built lazily and cached in a
 * transient field. setAppointment reduces an appointment to its encrypted id, which
 * AppointmentReadinessRequest copies along with other fields.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.AppointmentReadiness;
import com.taldavo.sdk.entity.visit.Appointment;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.Id;
import com.taldavo.sdk.internal.entity.visit.AppointmentImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public final class AppointmentReadinessImpl extends AbsSDKEntity implements AppointmentReadiness {

    public static final class Companion {
        private Companion() {
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static final Companion COMPANION = new Companion();

    @SuppressWarnings("WeakerAccess")
    public static final AbsParcelableEntity.Creator<AppointmentReadinessImpl> CREATOR = new AbsParcelableEntity.Creator<>(AppointmentReadinessImpl.class);

    /**
     * No setter in this class writes this field, or techCheckEnabled, readyForAppointment,
     * platformType or platformVersion. Their values are whatever the entity was built or
     * deserialized with.
     */
    @Expose
    @SerializedName("enrolled")
    private boolean enrolled;

    @Expose
    @SerializedName("techCheckEnabled")
    private boolean techCheckEnabled;

    @Expose
    @SerializedName("techCheckPassed")
    private boolean techCheckPassed;

    @Expose
    @SerializedName("readyForAppointment")
    private boolean readyForAppointment;

    /**
     * Epoch milliseconds, or null when no tech check has been passed. hasPreviousTechCheck tests
     * this field, not the cached Date.
     */
    @Expose
    @SerializedName("datePassedTechCheck")
    private Long datePassedTechCheck;

    /**
     * Transient cache of the field above. It is filled either by setDatePassedTechCheck or on
     * first read by getDatePassedTechCheck.
     */
    private transient Date datePassedTechCheckDate;

    @Expose
    @SerializedName("microphonePassed")
    private boolean microphonePassed;

    @Expose
    @SerializedName("speakerPassed")
    private boolean speakerPassed;

    @Expose
    @SerializedName("cameraPassed")
    private boolean cameraPassed;

    @Expose
    @SerializedName("downloadSpeedMbps")
    private double downloadSpeedMbps;

    @Expose
    @SerializedName("uploadSpeedMbps")
    private double uploadSpeedMbps;

    @Expose
    @SerializedName("latencyMs")
    private long latencyMs;

    @Expose
    @SerializedName("jitter")
    private long jitter;

    @Expose
    @SerializedName("microphoneDeviceName")
    private String microphoneDeviceName;

    @Expose
    @SerializedName("speakerDeviceName")
    private String speakerDeviceName;

    @Expose
    @SerializedName("cameraDeviceName")
    private String cameraDeviceName;

    @Expose
    @SerializedName("sourceId")
    private String sourceId;

    /**
     * Deserialized straight into PlatformTypeImpl, and getPlatformType returns that concrete type.
     */
    @Expose
    @SerializedName("platformType")
    private PlatformTypeImpl platformType;

    @Expose
    @SerializedName("platformVersion")
    private String platformVersion;

    @Expose
    @SerializedName("engagementId")
    private String engagementId;

    public AppointmentReadinessImpl() {
    }

    /**
     * Sets the engagementId field.
     *
     * @param value the appointment whose encrypted id becomes the engagementId
     */
    @Override
    public void setAppointment(final Appointment value) {
        // The cast requires an AppointmentImpl; any other Appointment implementation throws
        // ClassCastException. A null value passes the cast and leaves engagementId null, as does
        // an entity whose id is null.
        final AbsIdEntity entity = (AppointmentImpl) value;
        final Id id = entity == null ? null : entity.getId();
        this.engagementId = id == null ? null : id.getEncryptedId();
    }

    /**
     * Sets the cameraDeviceName field.
     *
     * @param value the cameraDeviceName value
     */
    @Override
    public void setCameraDeviceName(final String value) {
        this.cameraDeviceName = value;
    }

    /**
     * Sets the cameraPassed field.
     *
     * @param value the cameraPassed value
     */
    @Override
    public void setCameraPassed(final boolean value) {
        this.cameraPassed = value;
    }

    /**
     * Sets the date the tech check was passed.
     *
     * @param value the datePassedTechCheck value
     */
    @Override
    public void setDatePassedTechCheck(final Date value) {
        // The cached Date and the millisecond field change together, so hasPreviousTechCheck and
        // serialization follow the new value.
        this.datePassedTechCheckDate = value;
        this.datePassedTechCheck = value == null ? null : value.getTime();
    }

    /**
     * Not part of the interface; AppointmentReadinessRequest reads it to fill its own
     * engagementId.
     */
    public String getEngagementId() {
        return this.engagementId;
    }

    @Override
    public PlatformTypeImpl getPlatformType() {
        return this.platformType;
    }

    @Override
    public String getCameraDeviceName() {
        return this.cameraDeviceName;
    }

    @Override
    public Date getDatePassedTechCheck() {
        // After deserialization only the Long is set, so the Date is built here once and then
        // reused. For example, datePassedTechCheck 1000 yields a Date one second after the epoch,
        // and later calls return that same Date object.
        if (this.datePassedTechCheckDate == null && this.datePassedTechCheck != null) {
            this.datePassedTechCheckDate = new Date(this.datePassedTechCheck);
        }

        return this.datePassedTechCheckDate;
    }

    @Override
    public double getDownloadSpeedMbps() {
        return this.downloadSpeedMbps;
    }

    @Override
    public long getJitter() {
        return this.jitter;
    }

    @Override
    public long getLatencyMs() {
        return this.latencyMs;
    }

    @Override
    public String getMicrophoneDeviceName() {
        return this.microphoneDeviceName;
    }

    @Override
    public String getPlatformVersion() {
        return this.platformVersion;
    }

    @Override
    public String getSourceId() {
        return this.sourceId;
    }

    @Override
    public String getSpeakerDeviceName() {
        return this.speakerDeviceName;
    }

    @Override
    public boolean getTechCheckPassed() {
        return this.techCheckPassed;
    }

    @Override
    public double getUploadSpeedMbps() {
        return this.uploadSpeedMbps;
    }

    @Override
    public boolean hasPreviousTechCheck() {
        // True even when the stored millisecond value is 0, since only null means no previous
        // check.
        return this.datePassedTechCheck != null;
    }

    @Override
    public boolean isCameraPassed() {
        return this.cameraPassed;
    }

    @Override
    public boolean isEnrolled() {
        return this.enrolled;
    }

    @Override
    public boolean isMicrophonePassed() {
        return this.microphonePassed;
    }

    @Override
    public boolean isReadyForAppointment() {
        return this.readyForAppointment;
    }

    @Override
    public boolean isSpeakerPassed() {
        return this.speakerPassed;
    }

    @Override
    public boolean isTechCheckEnabled() {
        return this.techCheckEnabled;
    }

    @Override
    public void setDownloadSpeedMbps(final double value) {
        this.downloadSpeedMbps = value;
    }

    @Override
    public void setJitter(final long value) {
        this.jitter = value;
    }

    @Override
    public void setLatencyMs(final long value) {
        this.latencyMs = value;
    }

    @Override
    public void setMicrophoneDeviceName(final String value) {
        this.microphoneDeviceName = value;
    }

    @Override
    public void setMicrophonePassed(final boolean value) {
        this.microphonePassed = value;
    }

    @Override
    public void setSourceId(final String value) {
        this.sourceId = value;
    }

    @Override
    public void setSpeakerDeviceName(final String value) {
        this.speakerDeviceName = value;
    }

    @Override
    public void setSpeakerPassed(final boolean value) {
        this.speakerPassed = value;
    }

    @Override
    public void setTechCheckPassed(final boolean value) {
        this.techCheckPassed = value;
    }

    @Override
    public void setUploadSpeedMbps(final double value) {
        this.uploadSpeedMbps = value;
    }
}
