/*
 * Reports the state of a matchmaking attempt as read from JSON: a status string, a flag for
 * whether matchmaking is under way, and the provider found, if any. Only read access is offered,
 * and getHashable hands the base class the values it works from.
 */
package com.taldavo.sdk.internal.entity.matchmaker;

import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.provider.ProviderImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MatchmakingStatus extends AbsHashableEntity {
    public static final Companion Companion = new Companion(null);
    public static final AbsParcelableEntity.Creator<MatchmakingStatus> CREATOR =
            new AbsParcelableEntity.Creator<>(MatchmakingStatus.class);

    @Expose
    @SerializedName("status")
    private String status;

    /**
     * A primitive, so it reads false when the JSON does not supply it.
     */
    @Expose
    @SerializedName("matchmaking")
    private boolean matchmaking;

    @Expose
    @SerializedName("provider")
    private ProviderImpl provider;

    public final String getStatus() {
        return status;
    }

    public final boolean isMatchmaking() {
        return matchmaking;
    }

    public final ProviderImpl getProvider() {
        return provider;
    }

    /**
     * Returns status and provider only; the matchmaking flag is not among the values given to the
     * base class.
     */
    @Override
    public Object[] getHashable() {
        return new Object[] { status, provider };
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
