package com.taldavo.sdk.internal.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A named URL taken from a server response; name and url may be null when the response omits them.
 */
public class RestLink extends AbsHashableEntity {
    public static final AbsParcelableEntity.Creator<RestLink> CREATOR = new AbsParcelableEntity.Creator<>(RestLink.class);

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("url")
    @Expose
    private String url;

    public final String getName() {
        return name;
    }

    public final String getUrl() {
        return url;
    }

    /**
     * For internal use only. Returns the objects that should be used to generate the {@link #hashCode()} for this object.
     *
     * @return the fields to use for generating the value of {@link #hashCode()} for this object.
     */
    @Override
    public Object[] getHashable() {
        // Name and url together form the hash, so links that share a name but differ in url hash
        // apart.
        return new Object[]{
                name,
                url
        };
    }
}
