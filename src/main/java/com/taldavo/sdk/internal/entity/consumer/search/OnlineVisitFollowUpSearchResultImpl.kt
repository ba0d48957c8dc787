/*
 * Page of online visit follow-ups; unlike the other search results here it is parameterized by the
 * generic BasePageRequestImpl, not a dedicated request type, and has a CREATOR for parcels.
 */
package com.taldavo.sdk.internal.entity.consumer.search

import com.taldavo.sdk.entity.consumer.OnlineVisitFollowUp
import com.taldavo.sdk.entity.consumer.search.OnlineVisitFollowUpSearchResult
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.consumer.OnlineVisitFollowUpImpl

internal class OnlineVisitFollowUpSearchResultImpl :
    BasePageResultImpl<BasePageRequestImpl, OnlineVisitFollowUpImpl>(),
    OnlineVisitFollowUpSearchResult {

    /**
     * A null page list becomes an empty list; otherwise the OnlineVisitFollowUpImpl items are
     * returned as OnlineVisitFollowUp.
     */
    override fun getSearchItems(): List<OnlineVisitFollowUp> = (list ?: emptyList<OnlineVisitFollowUp>()) as List<OnlineVisitFollowUp>

    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<OnlineVisitFollowUpSearchResultImpl> =
            AbsParcelableEntity.Creator(OnlineVisitFollowUpSearchResultImpl::class.java)
    }
}
