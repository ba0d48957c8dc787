/*
 * Page of document records from a document search, typed by its request and item classes, with a
 * CREATOR for rebuilding it from a parcel.
 */
package com.taldavo.sdk.internal.entity.consumer.search

import com.taldavo.sdk.entity.consumer.DocumentRecord
import com.taldavo.sdk.entity.consumer.search.DocumentRecordSearchResult
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.consumer.DocumentRecordImpl

internal class DocumentRecordSearchResultImpl :
    BasePageResultImpl<DocumentRecordSearchRequestImpl, DocumentRecordImpl>(), DocumentRecordSearchResult {

    /**
     * A null page list yields an empty list; otherwise the DocumentRecordImpl list is cast to the
     * interface type.
     */
    override fun getSearchItems(): List<DocumentRecord> = (list ?: emptyList<DocumentRecord>()) as List<DocumentRecord>

    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<DocumentRecordSearchResultImpl> =
            AbsParcelableEntity.Creator(DocumentRecordSearchResultImpl::class.java)
    }
}
