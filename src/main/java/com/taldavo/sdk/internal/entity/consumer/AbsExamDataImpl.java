/*
 * Base for exam data records whose id, type and date-time text are serialized by Gson, while a
 * Date form is kept in a transient field that is not serialized.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.AbsExamData;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public abstract class AbsExamDataImpl extends AbsParcelableEntity implements AbsExamData {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("dateTime")
    private String dateTimeText;

    private transient Date dateTimeValue;

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Starts the serialized strings as empty rather than null, so getId and getType never return
     * null before a setter runs.
     */
    public AbsExamDataImpl() {
        this.id = "";
        this.dateTimeText = "";
        this.type = "";
    }

    /**
     * Updates only the transient Date and leaves dateTimeText untouched; neither setter converts
     * to the other's form.
     */
    public final void setDateTime(final Date value) {
        this.dateTimeValue = value;
    }

    public final void setDateTimeText(final String value) {
        this.dateTimeText = value;
    }

    public void setId(final String value) {
        this.id = value;
    }

    @Override
    public Date getDateTime() {
        return this.dateTimeValue;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getType() {
        return this.type;
    }

    public void setType(final String value) {
        this.type = value;
    }
}
