package com.taldavo.sdk.internal.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * {@link AbsSDKEntity} is the primary SDK implementation of an SDK entity. To avoid "closed world"
 * assumptions alleviate json complications and facilitate extension, these entities are represented
 * as "open" objects which are created as need by the SDK and returned to applications as type
 * {@link SDKEntity}.
 */
public abstract class AbsSDKEntity extends AbsParcelableEntity {

    /**
     * Every serialized entity may carry an href and a list of named links.
     */
    @SerializedName("href") @Expose private String href;

    @SerializedName("links") @Expose private List<? extends RestLink> links;

    /**
     * Not exposed to the API JSON; built on first getLink call and then cached. setLinks resets
     * it.
     */
    private Map<String, ? extends RestLink> linksMap;

    /**
     * Returns the href for this entity or null if n/a.
     *
     * @return The href for this entity or null.s
     */
    public String getHref() {
        return href;
    }

    /**
     * Sets the href for this entity.
     */
    public void setHref(String href) {
        this.href = href;
    }

    /**
     * Returns the links for this entity or null if n/a.
     *
     * @return The links for this entity or null.
     */
    public List<RestLink> getLinks() {
        return (List<RestLink>) links;
    }

    /**
     * Sets the links for this entity.
     */
    public void setLinks(List<? extends RestLink> links) {
        this.links = links;
        this.linksMap = null;
    }

    /**
     * Returns a specific link or null if no link called {@code name} exists.
     *
     * @param name
     *            The name of the link to search for.
     * @return The requested link or {@code null} if no such link exists.
     */
    public final RestLink getLink(String name) {
        // Lazy build from the current links. A null or empty list gives an empty map, so the
        // lookup returns null instead of throwing.
        if (linksMap == null) {
            linksMap = convertLinks(getLinks());
        }
        // Always passes, because convertLinks never returns null.
        Intrinsics.checkNotNull(linksMap);
        return linksMap.get(name);
    }

    private final Map<String, RestLink> convertLinks(List<? extends RestLink> list) {
        HashMap<String, RestLink> map = new HashMap<>();
        if (list != null && !list.isEmpty()) {
            for (RestLink link : list) {
                // With duplicate names the later link wins. A link with a null name is stored
                // under the null key.
                map.put(link.getName(), link);
            }
        }
        return map;
    }
}
