/*
 * Holds an exam data entry built on the device for sending, filled by its public constructor with
 * id, time, formatted time text and type.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.ExamDataRequest;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.util.ValidationUtils;

import java.util.Date;
import java.util.TimeZone;

/**
 * Parcelable implementation of an exam data request
 */
public final class ExamDataRequestImpl extends AbsExamDataImpl implements ExamDataRequest {

    /**
     * Private, so other code can build instances only through the constructor that takes id, date
     * and type.
     */
    private ExamDataRequestImpl() {
        super();
    }

    public ExamDataRequestImpl(String id, Date date, String type) {
        setId(id);
        setDateTime(date);
        setIsoDate(date);
        setType(type);
    }

    private void setIsoDate(Date date) {
        // Uses the JVM's default time zone, so the same Date can give different text on devices
        // set to different zones.
        String formattedDate = ValidationUtils.formatDateInZone(date, TimeZone.getDefault());
        setDateTimeText(formattedDate);
    }

    public static final AbsParcelableEntity.Creator<ExamDataRequestImpl> CREATOR = new AbsParcelableEntity.Creator<>(ExamDataRequestImpl.class);

}
