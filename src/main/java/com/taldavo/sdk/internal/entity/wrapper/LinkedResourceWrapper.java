/*
 * Keeps a resource's REST links as Gson reads them and builds a by-name index of them on first
 * use. Subclasses supply the wrapped content through getContent.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.RestLink;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Base wrapper class that has helper methods for wrapping up linked resources.
 */

public abstract class LinkedResourceWrapper<T> {

    @Expose
    @SerializedName("links")
    private List<? extends RestLink> links;

    /**
     * Stays empty until getLinkMap finds links to index. Gson never fills it because it has no
     * Expose annotation.
     */
    private Map<String, ? extends RestLink> linkMap = MapsKt.emptyMap();

    public abstract T getContent();

    public final Map<String, RestLink> getLinkMap() {
        // An empty map is rebuilt on every call, so null or empty links are never cached. Among
        // duplicate names the later link wins, and a null name is stored under the empty string.
        if (linkMap.isEmpty()) {
            linkMap = buildLinkMap(links);
        }
        return (Map<String, RestLink>) linkMap;
    }

    private Map<String, RestLink> buildLinkMap(final List<? extends RestLink> links) {
        Map<String, RestLink> result = null;

        if (links != null) {
            // Example: 30 links give a capacity of 41, while 3 links give 5, which is raised to
            // 16.
            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(links, 10));
            // never start with fewer than 16 buckets
            result = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            for (RestLink link : links) {
                String name = link.getName();
                if (name == null) {
                    name = "";
                }
                result.put(name, link);
            }
        }

        return result == null ? new HashMap<String, RestLink>() : result;
    }

}
