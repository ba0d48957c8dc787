/*
 * Read-only integration record with an encrypted id, a type, and exam data as a list of ExamData
 * or any subtype.
 */
package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;
import java.util.List;

/**
 * Entity object for device integration.
 */
public interface DeviceIntegration extends SDKEntity {
    String getEncryptedId();
    List<? extends ExamData> getExamData();
    String getType();
}
