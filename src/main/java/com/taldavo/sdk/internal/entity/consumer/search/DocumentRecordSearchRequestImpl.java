/*
 * Paged search request for document records that adds a sort order to the base page size, start
 * index and dates. BuilderImpl gathers the shared values through BaseBuilder and keeps the sort
 * order itself. build passes everything to the private constructor, which hands the paging values
 * to the base class and keeps its own copies. The constructor also derives the serialized sortAsc
 * flag from the sort order; the sort order string is transient, so only the flag goes through
 * Gson.
 */
package com.taldavo.sdk.internal.entity.consumer.search;

import com.taldavo.sdk.entity.consumer.search.DocumentRecordSearchRequest;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

/**
 * Implementation of <code>DocumentRecordSearchRequest</code> entity
 */
public final class DocumentRecordSearchRequestImpl extends BasePageRequestImpl implements DocumentRecordSearchRequest {

    public static final Companion Companion = new Companion();

    public static final AbsParcelableEntity.Creator<DocumentRecordSearchRequestImpl> CREATOR = new AbsParcelableEntity.Creator<>(DocumentRecordSearchRequestImpl.class);

    @Expose
    @SerializedName("pageSize")
    private final int pageSize;

    @Expose
    @SerializedName("startIndex")
    private final int startIndex;

    /**
     * Not final, but only the constructor writes it in this code.
     */
    @Expose
    @SerializedName("sortAsc")
    private boolean sortAscending;

    private final transient Date startDate;
    private final transient Date endDate;
    private transient final String sortOrder;

    private DocumentRecordSearchRequestImpl(final String sortOrder, final int pageSize, final int startIndex, final Date startDate, final Date endDate) {
        super(pageSize, startIndex, startDate, endDate);
        this.sortOrder = sortOrder;
        this.pageSize = pageSize;
        this.startIndex = startIndex;
        this.startDate = startDate;
        this.endDate = endDate;

        // Exact, case-sensitive match on the stored order: "asc" gives true, while "ASC", "desc"
        // or null give false.
        this.sortAscending = "asc".equals(getSortOrder());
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
    public String getSortOrder() {
        return sortOrder;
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
     * Builder for creating DocumentRecordSearchRequests.
     */
    public static final class BuilderImpl extends BaseBuilder<DocumentRecordSearchRequest> implements DocumentRecordSearchRequest.Builder {

        private String sortOrder;

        public BuilderImpl() {
            // Starts with a null sort order, which build turns into sortAscending false.
            this(null);
        }

        public BuilderImpl(final String inSortOrder) {
            super(null, null, 100, 0);
            this.sortOrder = inSortOrder;
        }

        @Override
        public BuilderImpl setSortOrder(final String sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }

        @Override
        public DocumentRecordSearchRequest build() {
            return new DocumentRecordSearchRequestImpl(sortOrder, getPageSize(), getStartIndex(), getStartDate(), getEndDate());
        }

        /**
         * Compares only the sort order, so two builders that differ in page size, start index or
         * dates still count as equal; Intrinsics.areEqual treats two nulls as equal.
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
            if (!Intrinsics.areEqual(sortOrder, other.sortOrder)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Hashes the sort order alone, with 0 for null, to match equals.
            return sortOrder == null ? 0 : sortOrder.hashCode();
        }

        @Override
        public String toString() {
            // Shows only the sort order, under the label mSortOrder.
            return "Builder(mSortOrder=" + sortOrder + ")";
        }

    }

    /**
     * Companion holder with no members of its own.
     */
    public static final class Companion {
        private Companion() {}
    }
}
