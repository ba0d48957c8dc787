package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;
import java.util.Date;

/**
 * Entity object for abs exam data.
 */
public interface AbsExamData extends SDKEntity {
    Date getDateTime();
    String getId();
    String getType();
}
