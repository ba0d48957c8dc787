/*
 * Carries the resolved filter and paging values for a search of practice follow-ups. The nested
 * Builder holds the resolved flag and, when build() runs, takes page size, start index and dates
 * from BaseBuilder's getters. The request stores its own copies of the paging values beside those
 * given to the superclass, and its getters return those copies. Gson maps resolved, pageSize and
 * startIndex to the JSON names shown, and the transient dates are left out by default. CREATOR
 * supplies Parcelable restoration.
 */
package com.taldavo.sdk.internal.entity.consumer.search;

import com.taldavo.sdk.entity.consumer.search.PracticeFollowUpSearchRequest;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Entity/POJO representing a request to search for practice follow requests.
 *
 * @see PracticeFollowUpSearchRequest
 */
public final class PracticeFollowUpSearchRequestImpl extends BasePageRequestImpl implements PracticeFollowUpSearchRequest {

    /**
     * Private, so instances come only from Builder.build().
     */
    private PracticeFollowUpSearchRequestImpl(final boolean resolved,
                                              final int pageSize,
                                              final int startIndex,
                                              final Date startDate,
                                              final Date endDate) {
        super(pageSize, startIndex, startDate, endDate);
        this.resolved = resolved;
        // The getters read these fields, not the superclass, so each must match the value passed
        // to super.
        this.pageSize = pageSize;
        this.startIndex = startIndex;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public boolean getResolved() {
        return resolved;
    }

    /**
     * Sent as "resolved"; false unless the builder set it.
     */
    @Expose
    @SerializedName("resolved")
    private boolean resolved;

    @Expose
    @SerializedName("pageSize")
    private final int pageSize;

    @Expose
    @SerializedName("startIndex")
    private final int startIndex;

    /**
     * Transient: kept for the getters but left out of Gson output by default.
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
    public static final AbsParcelableEntity.Creator<PracticeFollowUpSearchRequestImpl> CREATOR = new AbsParcelableEntity.Creator<>(PracticeFollowUpSearchRequestImpl.class);

    /**
     * Builder of {@link PracticeFollowUpSearchRequest} entities.
     *
     * @see PracticeFollowUpSearchRequest.Builder
     */
    public static final class Builder extends BaseBuilder<PracticeFollowUpSearchRequest> implements PracticeFollowUpSearchRequest.Builder {
        private boolean resolved;

        /**
         * Defaults to searching unresolved follow-ups.
         */
        public Builder() {
            this(false);
        }

        public Builder(final boolean resolved) {
            super();
            this.resolved = resolved;
        }

        @Override
        public Builder setResolved(final boolean resolved) {
            updateResolved(resolved);
            return this;
        }

        /**
         * Non-chaining form of setResolved, which delegates here.
         */
        public final void updateResolved(final boolean resolved) {
            this.resolved = resolved;
        }

        @Override
        public PracticeFollowUpSearchRequest build() {
            // Reads builder state at the moment of the call, so set everything first.
            return new PracticeFollowUpSearchRequestImpl(resolved, getPageSize(), getStartIndex(), getStartDate(), getEndDate());
        }

        /**
         * Only the resolved flag takes part; page size, start index and dates from BaseBuilder are
         * ignored.
         */
        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof Builder)) return false;
            final Builder builder = (Builder) o;
            return resolved == builder.resolved;
        }

        @Override
        public int hashCode() {
            // Consistent with equals: 1 for resolved, 0 otherwise, so only two hash values occur.
            return (resolved ? 1 : 0);
        }

        @Override
        public String toString() {
            //noinspection StringBufferReplaceableByString
            final StringBuilder result = new StringBuilder();
            result.append("Builder(");
            result.append("mResolved=").append(resolved);
            result.append(")");
            return result.toString();
        }
    }
}
