/*
 * Holds one TURN server entry, with a credential, a username and a list of URLs, which Gson fills
 * from the "turnServerConfiguration" array of the system configuration. It has no setters, so
 * values come only from deserialization. The getters return the stored references, which are null
 * when a key is absent.
 */
package com.taldavo.sdk.internal.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TurnServerConfiguration extends AbsParcelableEntity {
    public static final Companion Companion = new Companion(null);
    @Expose
    @SerializedName("credential")
    private String credential;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("urls")
    private List<String> urls;
    /**
     * CREATOR is the static field the Parcelable contract looks up, built from this class object.
     */
    public static final AbsParcelableEntity.Creator<TurnServerConfiguration> CREATOR = new AbsParcelableEntity.Creator<>(TurnServerConfiguration.class);

    public final String getCredential() {
        return this.credential;
    }

    public final List<String> getUrls() {
        return this.urls;
    }

    public final String getUsername() {
        return this.username;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
