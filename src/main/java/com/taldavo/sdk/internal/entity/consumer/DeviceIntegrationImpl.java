/*
 * Gives a read-only view of one device integration parsed from JSON: its type, its encrypted id
 * and the exam data entries recorded through it.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.DeviceIntegration;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parcelable implementation of a device integration
 */
public final class DeviceIntegrationImpl extends AbsSDKEntity implements DeviceIntegration {

    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("encryptedId")
    private String encryptedId;
    @Expose
    @SerializedName("examData")
    private List<ExamDataImpl> examData;

    @Override
    public String getEncryptedId() {
        return encryptedId;
    }

    /**
     * Returns the parsed list itself, typed as ExamDataImpl; it is null when the JSON had no
     * examData.
     */
    @Override
    public List<ExamDataImpl> getExamData() {
        return examData;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * Android uses this to recreate instances from a Parcel.
     */
    public static final AbsParcelableEntity.Creator<DeviceIntegrationImpl> CREATOR = new AbsParcelableEntity.Creator<>(DeviceIntegrationImpl.class);

}
