/*
 * Builds the request body for saving a readiness check by copying a subset of an
 * AppointmentReadinessImpl's fields once, in the constructor. Later changes to the source
 * readiness do not reach the copied fields. Enrollment, network measurements and platform details
 * are not copied at all.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AppointmentReadinessRequest extends AbsSDKEntity {

    public static final class Companion {
        private Companion() {
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static final Companion COMPANION = new Companion();

    @SuppressWarnings("WeakerAccess")
    public static final AbsParcelableEntity.Creator<AppointmentReadinessRequest> CREATOR = new AbsParcelableEntity.Creator<>(AppointmentReadinessRequest.class);

    @Expose
    @SerializedName("techCheckPassed")
    private boolean techCheckPassed;

    /**
     * Stays null unless the source reports a previous tech check.
     */
    @Expose
    @SerializedName("datePassedTechCheck")
    private Long datePassedTechCheck;

    @Expose
    @SerializedName("microphonePassed")
    private final boolean microphonePassed;

    @Expose
    @SerializedName("speakerPassed")
    private final boolean speakerPassed;

    @Expose
    @SerializedName("cameraPassed")
    private final boolean cameraPassed;

    @Expose
    @SerializedName("microphoneDeviceName")
    private final String microphoneDeviceName;

    @Expose
    @SerializedName("speakerDeviceName")
    private final String speakerDeviceName;

    @Expose
    @SerializedName("cameraDeviceName")
    private final String cameraDeviceName;

    @Expose
    @SerializedName("sourceId")
    private final String sourceId;

    @Expose
    @SerializedName("engagementId")
    private final String engagementId;

    private final AppointmentReadinessImpl readiness;

    @SuppressWarnings("WeakerAccess")
    public AppointmentReadinessRequest(final AppointmentReadinessImpl appointmentReadiness) {
        super();
        this.readiness = appointmentReadiness;
        // appointmentReadiness must not be null, or this first getter call throws
        // NullPointerException.
        this.techCheckPassed = appointmentReadiness.getTechCheckPassed();

        if (appointmentReadiness.hasPreviousTechCheck()) {
            // hasPreviousTechCheck means the source's Long is set. getDatePassedTechCheck then
            // returns a Date built from it, or the one given to its setter, so getTime gives the
            // same milliseconds back. The first call may create and cache the Date in the source.
            this.datePassedTechCheck = appointmentReadiness.getDatePassedTechCheck() == null ? null : appointmentReadiness.getDatePassedTechCheck().getTime();
        }

        this.microphonePassed = appointmentReadiness.isMicrophonePassed();
        this.speakerPassed = appointmentReadiness.isSpeakerPassed();
        this.cameraPassed = appointmentReadiness.isCameraPassed();
        this.microphoneDeviceName = appointmentReadiness.getMicrophoneDeviceName();
        this.speakerDeviceName = appointmentReadiness.getSpeakerDeviceName();
        this.cameraDeviceName = appointmentReadiness.getCameraDeviceName();
        this.sourceId = appointmentReadiness.getSourceId();
        // The source's setAppointment derived this value earlier from the appointment's encrypted
        // id.
        this.engagementId = appointmentReadiness.getEngagementId();
    }
}
