/*
 * Page of practice follow-up items for a practice follow-up search request, with a CREATOR that
 * rebuilds it from a parcel.
 */
package com.taldavo.sdk.internal.entity.consumer.search

import com.taldavo.sdk.entity.consumer.search.PracticeFollowUpSearchResult
import com.taldavo.sdk.entity.practice.PracticeFollowUpItem
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.practice.PracticeFollowUpItemImpl

internal class PracticeFollowUpSearchResultImpl :
    BasePageResultImpl<PracticeFollowUpSearchRequestImpl, PracticeFollowUpItemImpl>(),
    PracticeFollowUpSearchResult {

    /**
     * A null page list gives an empty list; otherwise the PracticeFollowUpItemImpl items are
     * returned through the interface type.
     */
    override fun getSearchItems(): List<PracticeFollowUpItem> = (list ?: emptyList<PracticeFollowUpItem>()) as List<PracticeFollowUpItem>

    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<PracticeFollowUpSearchResultImpl> =
            AbsParcelableEntity.Creator(PracticeFollowUpSearchResultImpl::class.java)
    }
}
