/*
 * Mutable filter for a visit search: a date range, a source id, a set of disposition strings, a
 * page size and a flag for dropping reconnected visits, each serialized under its own key. Callers
 * use plain setters in any order. No setter checks or copies its argument, and every field except
 * pageSize starts at null or false.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.consumer.VisitSearchRequest;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

/**
 * Impl of the {@link VisitSearchRequest} model.
 *
 */
public final class VisitSearchRequestImpl extends AbsSDKEntity implements VisitSearchRequest {

    public static final Companion Companion = new Companion();

    public static final AbsParcelableEntity.Creator<VisitSearchRequestImpl> CREATOR = new AbsParcelableEntity.Creator<>(VisitSearchRequestImpl.class);
    private final int defaultPageSize = 10;
    @Expose
    @SerializedName("startDate")
    private SDKLocalDate startDate;
    @Expose
    @SerializedName("endDate")
    private SDKLocalDate endDate;
    @Expose
    @SerializedName("sourceId")
    private String sourceId;
    @Expose
    @SerializedName("dispositions")
    private Set<String> dispositions;
    /**
     * Starts at 10 from defaultPageSize; setPageSize stores any int unchanged, including 0 or
     * negative values.
     */
    @Expose
    @SerializedName("pageSize")
    private int pageSize = defaultPageSize;
    @Expose
    @SerializedName("removeReconnectedVisits")
    private boolean removeReconnectedVisits;

    public VisitSearchRequestImpl() {

    }

    @Override
    public SDKLocalDate getStartDate() {
        return startDate;
    }

    @Override
    public void setStartDate(final SDKLocalDate startDate) {
        // Nothing compares the start date with the end date; either one may be null or later than
        // the other.
        this.startDate = startDate;
    }

    @Override
    public SDKLocalDate getEndDate() {
        return endDate;
    }

    @Override
    public void setEndDate(final SDKLocalDate endDate) {
        this.endDate = endDate;
    }

    @Override
    public String getSourceId() {
        return sourceId;
    }

    @Override
    public void setSourceId(final String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public Set<String> getDispositions() {
        return dispositions;
    }

    @Override
    public void setDispositions(final Set<String> dispositions) {
        // Keeps the caller's own set, so later changes the caller makes to that set show up in
        // this request.
        this.dispositions = dispositions;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public boolean getRemoveReconnectedVisits() {
        return removeReconnectedVisits;
    }

    @Override
    public void setRemoveReconnectedVisits(boolean doRemoveReconnectedSessions) {
        this.removeReconnectedVisits = doRemoveReconnectedSessions;
    }

    /**
     * Companion holder with no members of its own.
     */
    public static final class Companion {
        private Companion() {}
    }
}
