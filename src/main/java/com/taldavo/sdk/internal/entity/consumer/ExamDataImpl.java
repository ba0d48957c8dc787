/*
 * Holds one exam data entry as received, adding to AbsExamDataImpl a url field read from JSON and
 * returned unchanged by getUrl.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.ExamData;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Parcelable implementation of exam data
 */
public final class ExamDataImpl extends AbsExamDataImpl implements ExamData {

    @Expose
    @SerializedName("url")
    private String url;

    @Override
    public String getUrl() {
        return url;
    }

    public static final AbsParcelableEntity.Creator<ExamDataImpl> CREATOR = new AbsParcelableEntity.Creator<>(ExamDataImpl.class);

}
