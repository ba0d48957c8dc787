/*
 * Adds no getters to BasePageRequest. Its Builder takes a vendor name and nullable Boolean
 * resolved and reviewed filters.
 */
package com.taldavo.sdk.entity.consumer.search;

/**
 * Entity object for lab order search request.
 */
public interface LabOrderSearchRequest extends BasePageRequest {

    interface Builder extends BasePageRequest.Builder<LabOrderSearchRequest> {
        Builder setVendorName(String vendorName);
        Builder setResolved(Boolean resolved);
        Builder setReviewed(Boolean reviewed);
    }
}
