/*
 * Holds the results of a device and network check tied to an appointment. These cover camera,
 * microphone and speaker outcomes, download and upload speed, latency and jitter measurements, and
 * the date the check passed. Many values can be set. getPlatformType, getPlatformVersion,
 * isEnrolled, isReadyForAppointment and hasPreviousTechCheck are read only, and setAppointment has
 * no getter here.
 */
package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.visit.Appointment;
import java.util.Date;

/**
 * Entity object for appointment readiness.
 */
public interface AppointmentReadiness extends SDKEntity {
    void setAppointment(Appointment value);
    void setCameraDeviceName(String value);
    /**
     * The camera, microphone and speaker pass flags are set one by one, and nothing in this
     * interface ties them to getTechCheckPassed, which has its own setter.
     */
    void setCameraPassed(boolean value);
    void setDatePassedTechCheck(Date value);
    PlatformType getPlatformType();
    String getCameraDeviceName();
    Date getDatePassedTechCheck();
    double getDownloadSpeedMbps();
    long getJitter();
    long getLatencyMs();
    String getMicrophoneDeviceName();
    String getPlatformVersion();
    String getSourceId();
    String getSpeakerDeviceName();
    boolean getTechCheckPassed();
    double getUploadSpeedMbps();
    boolean hasPreviousTechCheck();
    boolean isCameraPassed();
    boolean isEnrolled();
    boolean isMicrophonePassed();
    boolean isReadyForAppointment();
    boolean isSpeakerPassed();
    boolean isTechCheckEnabled();
    void setDownloadSpeedMbps(double value);
    void setJitter(long value);
    void setLatencyMs(long value);
    void setMicrophoneDeviceName(String value);
    void setMicrophonePassed(boolean value);
    void setSourceId(String value);
    void setSpeakerDeviceName(String value);
    void setSpeakerPassed(boolean value);
    void setTechCheckPassed(boolean value);
    void setUploadSpeedMbps(double value);
}
