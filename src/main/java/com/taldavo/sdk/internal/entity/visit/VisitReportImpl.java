/*
 * Describes one visit report read from JSON: names, disposition, specialty, a date held as numeric
 * text, completion, schedule and end reason. Most getters return a field. The two date getters
 * parse the text on every call: one into an SDKLocalDate in the device's default time zone, the
 * other into a raw long. getHashable supplies the names, raw date text, disposition and completion
 * flag to the AbsHashableEntity base.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.visit.VisitReport;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.provider.ProviderTypeImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.TimeZone;

public final class VisitReportImpl extends AbsHashableEntity implements VisitReport {

    @SuppressWarnings("unused")
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    // custom creator
    public static final AbsParcelableEntity.Creator<VisitReportImpl> CREATOR = new AbsParcelableEntity.Creator<>(VisitReportImpl.class);

    @Expose
    @SerializedName("providerName")
    private String providerName;

    @Expose
    @SerializedName("memberName")
    private final String memberName;

    @Expose
    @SerializedName("memberProxyName")
    private String memberProxyName;

    @Expose
    @SerializedName("disposition")
    private String disposition;

    @Expose
    @SerializedName("specialty")
    private ProviderTypeImpl specialty;

    /**
     * Text that holds a long; getDate and getRawDate parse it each time they are called.
     */
    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("completed")
    private boolean completed;

    @Expose
    @SerializedName("schedule")
    private VisitScheduleImpl schedule;

    @Expose
    @SerializedName("endReason")
    private String endReason;

    /**
     * memberName is final and starts empty, so getConsumerName returns a non-null default when
     * this constructor is used and the JSON omits memberName.
     */
    public VisitReportImpl() {
        memberName = "";
    }

    @Override
    public String getConsumerName() {
        return memberName;
    }

    @Override
    public String getProviderName() {
        return providerName;
    }

    @Override
    public SDKLocalDate getDate() {
        // Only a null date returns null; any other text goes straight to Long.parseLong. Using
        // TimeZone.getDefault means the same stored value can give different local dates on
        // devices set to different zones.
        return date == null ? null : SDKLocalDate.Companion.valueOf(Long.parseLong(date), TimeZone.getDefault());
    }

    @Override
    public long getRawDate() {
        // Returns -1 for a null or empty date and otherwise the parsed long; for example, "42"
        // gives 42.
        return (date == null || date.length() == 0) ? -1 : Long.parseLong(date);
    }

    @Override
    public String getDisposition() {
        return disposition;
    }

    @Override
    public String getConsumerProxyName() {
        return memberProxyName;
    }

    @Override
    public ProviderTypeImpl getSpecialty() {
        return specialty;
    }
    
    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public String getEndReason() {
        return endReason;
    }

    @Override
    public Object[] getHashable() {
        // Uses the raw date text rather than a parsed value. It leaves out specialty, schedule and
        // end reason, so reports that differ only in those give equal arrays.
        return new Object[]{getProviderName(), getConsumerName(), getConsumerProxyName(), date, getDisposition(), isCompleted()};
    }

    @Override
    public VisitScheduleImpl getSchedule() {
        return schedule;
    }
}
