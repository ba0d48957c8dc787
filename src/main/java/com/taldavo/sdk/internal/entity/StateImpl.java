package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.State;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A state parsed from a server response; code alone determines its hash.
 */
public class StateImpl extends AbsHashableEntity implements State {
    public static final AbsParcelableEntity.Creator<StateImpl> CREATOR = new AbsParcelableEntity.Creator<>(StateImpl.class);

    @SuppressWarnings({"unused", "RedundantSuppression"})
    @SerializedName("code")
    @Expose
    private String code;

    @SuppressWarnings({"unused", "RedundantSuppression"})
    @SerializedName("name")
    @Expose
    private String name;

    @SuppressWarnings({"unused", "RedundantSuppression"})
    @SerializedName("country")
    @Expose
    private CountryImpl country;

    /**
     * Backs isSupportedForCurrentLocation; remains false when the response omits it.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    @SerializedName("legalResidence")
    @Expose
    private boolean legalResidence;

    {
        // Runs before any constructor body, so instances start with an empty code and name rather
        // than null unless parsing overwrites them.
        code = "";
        name = "";
    }

    @Override
    public CountryImpl getCountry() {
        return country;
    }




    @Override
    public String getCode() {
        return code;
    }




    /**
     * For internal use only. Returns the objects that should be used to generate the {@link #hashCode()} for this object.
     *
     * @return the fields to use for generating the value of {@link #hashCode()} for this object.
     */
    @Override
    public Object[] getHashable() {
        // Only code feeds the hash, so states sharing a code but differing in name or country hash
        // alike.
        return new Object[]{
                getCode()
        };
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Determines if the legalResidence flag for this state is <code>true</code>.
     *
     * @return whether state is currently supported
     */
    @Override
    public boolean isSupportedForCurrentLocation() {
        return legalResidence;
    }

}
