/*
 * Carries the filters and paging values for a search of post-visit follow-ups. The nested Builder
 * collects the record type and resolved flag itself and reads page size, start index and the two
 * dates from BaseBuilder's getters when build() runs. The request keeps its own copies of the four
 * paging values beside those handed to the superclass, and its getters return those copies. Only
 * fields marked @Expose are mapped to the JSON names shown; the two dates are transient, which
 * Gson skips by default. CREATOR supplies Parcelable restoration through AbsParcelableEntity.
 */
package com.taldavo.sdk.internal.entity.consumer.search;

import com.taldavo.sdk.entity.consumer.search.PostVisitFollowUpSearchRequest;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

/**
 * Entity/POJO representing a request to search for post-visit follow requests.
 *
 * @see com.taldavo.sdk.entity.consumer.search.PostVisitFollowUpSearchRequest
 */
public final class PostVisitFollowUpSearchRequestImpl extends BasePageRequestImpl implements PostVisitFollowUpSearchRequest {

    /**
     * Private, so Builder.build() is the only way to create an instance.
     */
    private PostVisitFollowUpSearchRequestImpl(final String recordType,
                                               final boolean resolved,
                                               final int pageSize,
                                               final int startIndex,
                                               final Date startDate,
                                               final Date endDate) {
        super(pageSize, startIndex, startDate, endDate);
        this.recordType = recordType;
        this.resolved = resolved;
        // The getters below read these local copies, not superclass state, so they must get the
        // same values that were passed to super.
        this.pageSize = pageSize;
        this.startIndex = startIndex;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public String getRecordType() {
        return recordType;
    }

    /**
     * Sent as "type"; stays null when the builder was made with the no-argument constructor and
     * setType was never called.
     */
    @Expose
    @SerializedName("type")
    private String recordType;

    @Override
    public boolean getResolved() {
        return resolved;
    }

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
     * Transient, so the date range is held for callers but not written by Gson's default handling.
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
    public static final AbsParcelableEntity.Creator<PostVisitFollowUpSearchRequestImpl> CREATOR = new AbsParcelableEntity.Creator<>(PostVisitFollowUpSearchRequestImpl.class);

    /**
     * Builder of {@link PostVisitFollowUpSearchRequestImpl} entities.
     *
     * @see com.taldavo.sdk.entity.consumer.search.PostVisitFollowUpSearchRequest.Builder
     */
    public static final class Builder extends BaseBuilder<PostVisitFollowUpSearchRequest> implements PostVisitFollowUpSearchRequest.Builder {

        private boolean resolved;
        private String recordType;

        /**
         * Defaults to unresolved with no record type.
         */
        public Builder() {
            this(false, null);
        }

        public Builder(final boolean resolved, final String recordType) {
            super();
            this.resolved = resolved;
            this.recordType = recordType;
        }

        @Override
        public Builder setType(final String recordType) {
            updateType(recordType);
            return this;
        }

        /**
         * Same effect as setType but returns nothing; setType delegates here so both paths change
         * state the same way.
         */
        public final void updateType(final String recordType) {
            this.recordType = recordType;
        }

        @Override
        public Builder setResolved(final boolean resolved) {
            updateResolved(resolved);
            return this;
        }

        public final void updateResolved(final boolean resolved) {
            this.resolved = resolved;
        }

        @Override
        public PostVisitFollowUpSearchRequest build() {
            // Reads the builder's state at call time, so setters must run before build(); later
            // builder changes do not reach an already-built request.
            return new PostVisitFollowUpSearchRequestImpl(recordType, resolved, getPageSize(), getStartIndex(), getStartDate(), getEndDate());
        }

        /**
         * Compares only resolved and recordType; paging values held by BaseBuilder are ignored, so
         * builders with different page sizes can be equal. Intrinsics.areEqual treats two nulls as
         * equal.
         */
        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof Builder)) return false;
            final Builder builder = (Builder) o;
            if (resolved != builder.resolved) return false;
            return Intrinsics.areEqual(recordType, builder.recordType);
        }

        @Override
        public int hashCode() {
            // Matches equals by hashing the same two fields. For example, resolved true and a null
            // type give 31 * 1 + 0 = 31.
            int result = (resolved ? 1 : 0);
            result = 31 * result + (recordType == null ? 0 : recordType.hashCode());
            return result;
        }

        @Override
        public String toString() {
            //noinspection StringBufferReplaceableByString
            final StringBuilder result = new StringBuilder();
            // The labels "mResolved" and "mFilterType" do not match the field names; "mFilterType"
            // shows recordType.
            result.append("Builder(");
            result.append("mResolved=").append(resolved);
            result.append(", mFilterType=").append(recordType);
            result.append(")");
            return result.toString();
        }
    }
}
