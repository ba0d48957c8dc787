/*
 * Carries the filters and paging values for a search of visit reports: a scheduled-only flag and a
 * set of disposition strings. The nested Builder holds those two values and combines them with
 * BaseBuilder's page size, start index and dates when build() runs. The request keeps its own
 * copies of the paging values, which its getters return. Gson maps scheduledOnly, dispositions,
 * pageSize and startIndex to the JSON names shown, and the transient dates are left out by
 * default. CREATOR supplies Parcelable restoration.
 */
package com.taldavo.sdk.internal.entity.consumer.search;

import com.taldavo.sdk.entity.consumer.search.VisitReportSearchRequest;
import com.taldavo.sdk.entity.visit.Disposition;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Set;

/**
 * Entity/POJO representing a request to search for visit reports.
 *
 * @see VisitReportSearchRequest
 */
public final class VisitReportSearchRequestImpl extends BasePageRequestImpl implements VisitReportSearchRequest {

    /**
     * Private, so only Builder.build() creates instances; the dispositions set is stored as the
     * same reference, not copied.
     */
    private VisitReportSearchRequestImpl(final boolean isScheduledOnly,
                                         @Disposition final Set<String> dispositions,
                                         final int pageSize,
                                         final int startIndex,
                                         final Date startDate,
                                         final Date endDate) {
        super(pageSize, startIndex, startDate, endDate);
        this.scheduledOnly = isScheduledOnly;
        // A caller that changes its set after build() also changes this request's filter.
        this.dispositions = dispositions;
        this.pageSize = pageSize;
        this.startIndex = startIndex;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public boolean isScheduledOnly() {
        return scheduledOnly;
    }

    @Expose
    @SerializedName("scheduledOnly")
    private boolean scheduledOnly;

    @Override
    public Set<String> getDispositions() {
        return dispositions;
    }

    /**
     * Null when setDispositions was never called on the builder.
     */
    @Expose
    @SerializedName("dispositions")
    private Set<String> dispositions;

    @Expose
    @SerializedName("pageSize")
    private final int pageSize;

    @Expose
    @SerializedName("startIndex")
    private final int startIndex;

    /**
     * Transient: held for the getters but left out of Gson output by default.
     */
    private final transient Date startDate;

    private final transient Date endDate;

    @Override
    public Date getEndDate() {
        return endDate;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public Date getStartDate() {
        return startDate;
    }

    @Override
    public int getStartIndex() {
        return startIndex;
    }

    /**
     * Creator for the entity to support the Parcelable interface.
     */
    public static final AbsParcelableEntity.Creator<VisitReportSearchRequestImpl> CREATOR = new AbsParcelableEntity.Creator<>(VisitReportSearchRequestImpl.class);

    /**
     * Builder of {@link VisitReportSearchRequestImpl} entities.
     *
     * @see VisitReportSearchRequest.Builder
     */
    public static final class Builder extends BaseBuilder<VisitReportSearchRequest> implements VisitReportSearchRequest.Builder {

        /**
         * No constructor is declared, so these start as false and null.
         */
        private boolean scheduledOnly;
        private Set<String> dispositions;

        @Override
        public Builder setIsScheduledOnly(final boolean isScheduledOnly) {
            updateScheduledOnly(isScheduledOnly);
            return this;
        }

        public final void updateScheduledOnly(final boolean scheduledOnly) {
            this.scheduledOnly = scheduledOnly;
        }

        @Override
        public Builder setDispositions(@Disposition final Set<String> dispositions) {
            updateDispositions(dispositions);
            return this;
        }

        public final void updateDispositions(final Set<String> dispositions) {
            this.dispositions = dispositions;
        }

        @Override
        public VisitReportSearchRequest build() {
            // Snapshot of builder state at call time; the dispositions reference is shared with
            // the builder.
            return new VisitReportSearchRequestImpl(scheduledOnly, dispositions, getPageSize(), getStartIndex(), getStartDate(), getEndDate());
        }
    }
}
