/*
 * Carries the filters for a matchmaking request: spoken language, specialty id, practice id and a
 * set of provider types, each exposed to Gson under its own key. Callers set the ids and types
 * through the setters before the request is sent on; languageSpoken has no getter or setter in
 * this class.
 */
package com.taldavo.sdk.internal.entity.matchmaker;

import com.taldavo.sdk.entity.provider.ProviderType;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A representation of the request for a Matchmaker operation.
 *
 */
public final class MatchmakerRequest extends AbsSDKEntity {
    public static final Companion Companion = new Companion(null);
    public static final AbsParcelableEntity.Creator<MatchmakerRequest> CREATOR =
            new AbsParcelableEntity.Creator<>(MatchmakerRequest.class);

    @Expose
    @SerializedName("languageSpoken")
    private String languageSpoken;

    @Expose
    @SerializedName("specialtyId")
    private String specialtyId;

    @Expose
    @SerializedName("practiceId")
    private String practiceId;

    /**
     * The wildcard element type lets setProviderTypes accept a set of any ProviderType subtype as
     * it is.
     */
    @Expose
    @SerializedName("providerTypes")
    private Set<? extends ProviderType> providerTypes;

    public final String getPracticeId() {
        return practiceId;
    }

    public final void setSpecialtyId(String specialtyId) {
        this.specialtyId = specialtyId;
    }

    public final void setPracticeId(String practiceId) {
        this.practiceId = practiceId;
    }

    public final String getSpecialtyId() {
        return specialtyId;
    }

    /**
     * The unchecked cast hands back the same set object that setProviderTypes stored, or null if
     * none was set.
     */
    public final Set<ProviderType> getProviderTypes() {
        return (Set<ProviderType>) providerTypes;
    }

    /**
     * Keeps the caller's reference, not a copy, so later changes to that set show up in this
     * request.
     */
    public final void setProviderTypes(Set<? extends ProviderType> providerTypes) {
        this.providerTypes = providerTypes;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
