/*
 * Page of post-visit follow-up items produced by a post-visit follow-up search, rebuildable from a
 * parcel through its CREATOR.
 */
package com.taldavo.sdk.internal.entity.consumer.search

import com.taldavo.sdk.entity.consumer.search.PostVisitFollowUpSearchResult
import com.taldavo.sdk.entity.visit.PostVisitFollowUpItem
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.visit.PostVisitFollowUpItemImpl

internal class PostVisitFollowUpSearchResultImpl :
    BasePageResultImpl<PostVisitFollowUpSearchRequestImpl, PostVisitFollowUpItemImpl>(),
    PostVisitFollowUpSearchResult {

    /**
     * Gives an empty list when the page list is null, otherwise the PostVisitFollowUpItemImpl list
     * cast to PostVisitFollowUpItem.
     */
    override fun getSearchItems(): List<PostVisitFollowUpItem> = (list ?: emptyList<PostVisitFollowUpItem>()) as List<PostVisitFollowUpItem>

    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<PostVisitFollowUpSearchResultImpl> =
            AbsParcelableEntity.Creator(PostVisitFollowUpSearchResultImpl::class.java)
    }
}
