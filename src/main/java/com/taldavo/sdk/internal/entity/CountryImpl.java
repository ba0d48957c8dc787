/*
 * Country entity compared by its code alone. Both equals and getHashable use only the code, so two
 * countries with the same code but different names or state lists are equal and hash alike.
 */
package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.State;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implementation class for {@link com.taldavo.sdk.entity.Country}s.
 */
public class CountryImpl extends AbsHashableEntity implements Country {

    public static final Companion Companion = new Companion(null);

    public static final AbsParcelableEntity.Creator<CountryImpl> CREATOR = new AbsParcelableEntity.Creator<>(CountryImpl.class);
    
    @SerializedName("code") @Expose private String code = "";

    @SerializedName("name") @Expose private String name = "";

    @SerializedName("states") @Expose private List<? extends StateImpl> states;

    

    /**
     * Unlike the inherited equals, this requires a CountryImpl. For example, two entries with code
     * "US" match even when their names differ.
     */
    @Override public boolean equals(Object obj) {
        return obj instanceof CountryImpl && Intrinsics.areEqual(getCode(), ((CountryImpl) obj).getCode());
    }

    @Override public String getCode() { return code; }

    @Override public Object[] getHashable() {
        return new Object[] { getCode()};
    }

    @Override public String getName() {
        return name;
    }

    @Override
    public List<State> getStates() {
        // The field's own list is cast through a wildcard to the interface type without being
        // copied, so it is null when the JSON had no states.
        return (List<State>) (List<?>) states;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
