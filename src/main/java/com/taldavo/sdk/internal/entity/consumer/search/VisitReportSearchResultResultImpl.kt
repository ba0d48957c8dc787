/*
 * Page of visit reports matching a visit report search request, with a class-based CREATOR for
 * parcel reconstruction.
 */
package com.taldavo.sdk.internal.entity.consumer.search

import com.taldavo.sdk.entity.consumer.search.VisitReportSearchResult
import com.taldavo.sdk.entity.visit.VisitReport
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.visit.VisitReportImpl

internal class VisitReportSearchResultResultImpl :
    BasePageResultImpl<VisitReportSearchRequestImpl, VisitReportImpl>(),
    VisitReportSearchResult {

    /**
     * An absent page list yields an empty list; otherwise the VisitReportImpl list is cast to
     * List<VisitReport>.
     */
    override fun getSearchItems(): List<VisitReport> = (list ?: emptyList<VisitReport>()) as List<VisitReport>

    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<VisitReportSearchResultResultImpl> =
            AbsParcelableEntity.Creator(VisitReportSearchResultResultImpl::class.java)
    }
}
