/*
 * Page of lab orders returned for a lab order search request, with a class-based CREATOR for
 * parcel reconstruction.
 */
package com.taldavo.sdk.internal.entity.consumer.search

import com.taldavo.sdk.entity.consumer.search.LabOrderSearchResult
import com.taldavo.sdk.entity.visit.LabOrder
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.visit.LabOrderImpl

internal class LabOrderSearchResultResultImpl :
    BasePageResultImpl<LabOrderSearchRequestImpl, LabOrderImpl>(),
    LabOrderSearchResult {

    /**
     * Returns an empty list when the page has no list, else the LabOrderImpl list viewed as
     * LabOrder.
     */
    override fun getSearchItems(): List<LabOrder> = (list ?: emptyList<LabOrder>()) as List<LabOrder>

    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<LabOrderSearchResultResultImpl> =
            AbsParcelableEntity.Creator(LabOrderSearchResultResultImpl::class.java)
    }
}
