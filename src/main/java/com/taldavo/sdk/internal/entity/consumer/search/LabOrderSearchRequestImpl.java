/*
 * Paged search request for lab orders, filtered by vendor name and by optional reviewed and
 * resolved flags on top of the base page size, start index and dates. BuilderImpl collects the
 * filters through chained setters, each of which delegates to a final store method, and collects
 * paging values through BaseBuilder. build passes all seven values to the private constructor.
 * That constructor gives the paging values to the base class and keeps its own copies, so page
 * size and start index are exposed to Gson while the dates stay transient.
 */
package com.taldavo.sdk.internal.entity.consumer.search;

import com.taldavo.sdk.entity.consumer.search.LabOrderSearchRequest;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

/**
 * Impl of LabOrderSearchRequest.
 *
 */
public final class LabOrderSearchRequestImpl extends BasePageRequestImpl implements LabOrderSearchRequest {

    public static final Companion Companion = new Companion();

    public static final AbsParcelableEntity.Creator<LabOrderSearchRequestImpl> CREATOR = new AbsParcelableEntity.Creator<>(LabOrderSearchRequestImpl.class);

    @Expose
    @SerializedName("pageSize")
    private final int pageSize;
    @Expose
    @SerializedName("startIndex")
    private final int startIndex;
    @Expose
    @SerializedName("vendorName")
    private final String vendorName;
    /**
     * Boxed Boolean, so each flag has three states: true, false, or null when never set.
     */
    @Expose
    @SerializedName("resolved")
    private final Boolean resolved;
    @Expose
    @SerializedName("reviewed")
    private final Boolean reviewed;
    private final transient Date startDate;
    private final transient Date endDate;

    /**
     * Argument order is reviewed, resolved, vendor name, then paging; the two flags share a type,
     * so swapping them in build would still compile.
     */
    private LabOrderSearchRequestImpl(final Boolean reviewed, final Boolean resolved, final String vendorName, final int pageSize, final int startIndex, final Date startDate, final Date endDate) {
        super(pageSize, startIndex, startDate, endDate);
        this.reviewed = reviewed;
        this.resolved = resolved;
        this.vendorName = vendorName;
        this.pageSize = pageSize;
        this.startIndex = startIndex;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public Date getStartDate() {
        return startDate;
    }

    @Override
    public Date getEndDate() {
        return endDate;
    }

    /**
     * Builder for a LabOrderSearchRequest.
     */
    public static final class BuilderImpl extends BaseBuilder<LabOrderSearchRequest> implements LabOrderSearchRequest.Builder {

        private String vendorName;
        private Boolean resolved;
        private Boolean reviewed;

        public BuilderImpl() {
            // All three filters start as null.
            this(null, null, null);
        }

        public BuilderImpl(final Boolean inReviewed, final Boolean inResolved, final String inVendorName) {
            super(null, null, 100, 0);
            this.reviewed = inReviewed;
            this.resolved = inResolved;
            this.vendorName = inVendorName;
        }

        /**
         * Writes the field without returning the builder; setResolved wraps it for chaining, and
         * the other two store methods work the same way.
         */
        public final void storeResolved(final Boolean resolved) {
            this.resolved = resolved;
        }

        public final void storeReviewed(final Boolean reviewed) {
            this.reviewed = reviewed;
        }

        public final void storeVendorName(final String vendorName) {
            this.vendorName = vendorName;
        }

        @Override
        public LabOrderSearchRequest build() {
            return new LabOrderSearchRequestImpl(reviewed, resolved, vendorName, getPageSize(), getStartIndex(), getStartDate(), getEndDate());
        }

        @Override
        public BuilderImpl setVendorName(final String vendorName) {
            storeVendorName(vendorName);
            return this;
        }

        @Override
        public BuilderImpl setResolved(final Boolean resolved) {
            storeResolved(resolved);
            return this;
        }

        @Override
        public BuilderImpl setReviewed(final Boolean reviewed) {
            storeReviewed(reviewed);
            return this;
        }

        /**
         * Compares the three filters only and ignores paging values and dates; Intrinsics.areEqual
         * treats two nulls as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof BuilderImpl)) {
                return false;
            }
            BuilderImpl other = (BuilderImpl) o;
            if (!Intrinsics.areEqual(reviewed, other.reviewed)) {
                return false;
            }
            if (!Intrinsics.areEqual(resolved, other.resolved)) {
                return false;
            }
            if (!Intrinsics.areEqual(vendorName, other.vendorName)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Computes ((reviewed * 31) + resolved) * 31 + vendorName, with 0 for each null and
            // silent int wraparound on overflow; for example, reviewed TRUE (hash 1231) with the
            // rest null gives 1231 times 31 = 38161, then 38161 times 31 = 1182991.
            int result = (reviewed == null ? 0 : reviewed.hashCode()) * 31;
            result = (result + (resolved == null ? 0 : resolved.hashCode())) * 31;
            return result + (vendorName != null ? vendorName.hashCode() : 0);
        }

        @Override
        public String toString() {
            // Lists the three filters under m-prefixed labels and leaves out the paging values and
            // dates.
            return "Builder(mReviewed=" + reviewed + ", mResolved=" + resolved + ", mVendorName=" + vendorName + ")";
        }
    }

    /**
     * Companion holder with no members of its own.
     */
    public static final class Companion {
        private Companion() {}
    }

}
