/*
 * Shared base for paged search requests: it stores a page size, a start index and an optional date
 * range, and turns the dates into text once, during construction, through
 * ValidationUtils.formatDate. BaseBuilder holds the same four values while a subclass builder is
 * being filled. It hands them back through final getters, which the subclass's build passes to its
 * own constructor. The chained setters return the builder and delegate to final store methods,
 * which do the same writes and return nothing.
 */
package com.taldavo.sdk.internal.entity.consumer.search;

import com.taldavo.sdk.entity.consumer.search.BasePageRequest;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.util.ValidationUtils;

import java.util.Date;

/**
 * Base implementation of the {@link BasePageRequest}.
 *
 */
public abstract class BasePageRequestImpl extends AbsParcelableEntity implements BasePageRequest {

    private final int pageSize;
    private final int startIndex;
    /**
     * Transient, so Gson skips the Date objects; the text fields below are the serializable forms.
     */
    private final transient Date startDate;
    private final transient Date endDate;
    /**
     * Assigned only in the constructor, from whatever getStartDate returns at that moment; a null
     * result gives null text.
     */
    private String startDateText;
    private String endDateText;

    /**
     * Stores the four arguments as given, with no range check on page size or start index.
     */
    public BasePageRequestImpl(final int pageSize, final int startIndex, final Date startDate, final Date endDate) {
        this.pageSize = pageSize;
        this.startIndex = startIndex;
        this.startDate = startDate;
        this.endDate = endDate;

        this.startDateText = getStartDate() == null ? null : ValidationUtils.formatDate(getStartDate());
        this.endDateText = getEndDate() == null ? null : ValidationUtils.formatDate(getEndDate());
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
     * Base builder impl to be subclassed.
     *
     * @param <R> the return type
     */
    public static abstract class BaseBuilder<R extends BasePageRequest> implements BasePageRequest.Builder<R> {

        /**
         * The builders of DocumentRecordSearchRequestImpl and LabOrderSearchRequestImpl start from
         * null dates, page size 100 and start index 0, and so do the builders that pass nothing.
         */
        private Date startDate;
        private Date endDate;
        private int pageSize;
        private int startIndex;

        public BaseBuilder() {
            this(null, null, 100, 0);
        }

        /**
         * Lets a subclass builder choose its own starting values; they are stored as given.
         */
        public BaseBuilder(final Date startDate, final Date endDate, final int pageSize, final int startIndex) {
            this.startDate = startDate;
            this.endDate = endDate;
            this.pageSize = pageSize;
            this.startIndex = startIndex;
        }

        @Override
        public BaseBuilder<R> setPageSize(final int pageSize) {
            // Goes through storePageSize so that the chained setter and the store method share one
            // write.
            storePageSize(pageSize);
            return this;
        }

        /**
         * Final, so a subclass cannot change how the value is written; unlike setPageSize, it
         * returns nothing.
         */
        public final void storePageSize(final int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Read by subclass build methods to pass the collected page size into the request
         * constructor.
         */
        public final int getPageSize() {
            return pageSize;
        }

        @Override
        public BaseBuilder<R> setStartIndex(final int startIndex) {
            storeStartIndex(startIndex);
            return this;
        }

        public final void storeStartIndex(final int startIndex) {
            this.startIndex = startIndex;
        }

        public final int getStartIndex() {
            return startIndex;
        }

        @Override
        public BaseBuilder<R> setStartDate(final Date startDate) {
            storeStartDate(startDate);
            return this;
        }

        public final void storeStartDate(final Date startDate) {
            this.startDate = startDate;
        }

        public final Date getStartDate() {
            return startDate;
        }

        @Override
        public BaseBuilder<R> setEndDate(final Date endDate) {
            storeEndDate(endDate);
            return this;
        }

        public final void storeEndDate(final Date endDate) {
            this.endDate = endDate;
        }

        public final Date getEndDate() {
            return endDate;
        }
    }

}
