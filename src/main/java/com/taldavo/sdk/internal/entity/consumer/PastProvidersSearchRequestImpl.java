/*
 * Holds the options for a past-providers search: a result cap, a practice and a practice search
 * type, each written to JSON under its own serialized name. In this code, BuilderImpl is the only
 * writer. It collects values through chained setters and copies them into a new object in build,
 * and no method changes them after that.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.PastProvidersSearchRequest;
import com.taldavo.sdk.entity.practice.Practice;
import com.taldavo.sdk.entity.practice.PracticeSearchType;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of <code>PastProvidersSearchRequest</code> entity
 */
public final class PastProvidersSearchRequestImpl extends AbsParcelableEntity implements PastProvidersSearchRequest {

    public static final Companion Companion = new Companion();

    /**
     * Android's Parcelable mechanism looks up this public static CREATOR field by name to rebuild
     * instances of this class from a parcel.
     */
    @SuppressWarnings("unused")
    public static final AbsParcelableEntity.Creator<PastProvidersSearchRequestImpl> CREATOR = new AbsParcelableEntity.Creator<>(PastProvidersSearchRequestImpl.class);

    /**
     * Boxed, so it is null when setMaxResults was never called or was given null.
     */
    @SerializedName("maxResults")
    @Expose
    private Integer maxResults;

    @SerializedName("practice")
    @Expose
    private Practice practice;

    @SerializedName("practiceSearchType")
    @Expose
    private PracticeSearchType practiceSearchType;

    @Override
    public PracticeSearchType getType() {
        // Returns the value the builder stored through setType; only the field and its JSON key
        // use the longer name practiceSearchType.
        return practiceSearchType;
    }

    @Override
    public Practice getPractice() {
        return practice;
    }

    @Override
    public Integer getMaxResults() {
        return maxResults;
    }

    /**
     * Impl of the Builder used to create {@link PastProvidersSearchRequest} entities.
     */
    public static final class BuilderImpl implements PastProvidersSearchRequest.Builder {

        private Integer maxResults;

        private Practice practice;

        /**
         * Copied into practiceSearchType by build.
         */
        private PracticeSearchType type;

        @Override
        public Builder setMaxResults(final Integer maxResults) {
            this.maxResults = maxResults;
            return this;
        }

        @Override
        public Builder setPractice(final Practice practice) {
            this.practice = practice;
            return this;
        }

        @Override
        public Builder setType(final PracticeSearchType practiceSearchType) {
            this.type = practiceSearchType;
            return this;
        }

        @Override
        public PastProvidersSearchRequest build() {
            // Each call makes a fresh instance, so one builder can produce several requests, and
            // later setter calls do not change requests already built.
            final PastProvidersSearchRequestImpl searchRequest = new PastProvidersSearchRequestImpl();
            searchRequest.maxResults = maxResults;
            searchRequest.practice = practice;
            searchRequest.practiceSearchType = type;
            return searchRequest;
        }


    }

    /**
     * Companion holder with no members of its own.
     */
    public static final class Companion {
        private Companion() {}
    }

}
