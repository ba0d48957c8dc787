/*
 * Base for one page of results read from JSON: the page size under "limit", the start index,
 * requests for the previous and next pages typed as R, and the list of items. The getters are
 * final and only read fields that no code here assigns.
 */
package com.taldavo.sdk.internal.entity.consumer.search;

import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Base impl for a paginated return.
 *
 */
public abstract class BasePageResultImpl<R extends BasePageRequestImpl, T> extends AbsSDKEntity {

    @Expose
    @SerializedName("limit")
    private int limit;

    @Expose
    @SerializedName("startIndex")
    private int startIndex;

    @Expose
    @SerializedName("previousPageRequest")
    private R previousPageRequest;

    @Expose
    @SerializedName("nextPageRequest")
    private R nextPageRequest;

    @Expose
    @SerializedName("list")
    private List<? extends T> list;

    public final int getPageSize() {
        return limit;
    }

    public final int getStartIndex() {
        return startIndex;
    }

    public final R getPreviousPageRequest() {
        return previousPageRequest;
    }

    public final R getNextPageRequest() {
        return nextPageRequest;
    }

    /**
     * Unchecked cast from a list of some subtype of T to List<T>; it returns the same list object,
     * not a copy.
     */
    public final List<T> getList() {
        //noinspection unchecked
        return (List<T>) list;
    }

}
