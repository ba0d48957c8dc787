package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;
import java.util.Date;

/**
 * Entity object for the fields shared by exam data and exam data requests.
 */
public interface AbsExamData extends SDKEntity {
    Date getDateTime();
    String getId();
    String getType();
}
