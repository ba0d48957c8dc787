package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.SDKResponseSuggestion;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A SDKResponseSuggestionImpl is returned by the SDK when an error occurs, can be interrogated for suggestions as to how to handle the
 * exception.
 */
public final class SDKResponseSuggestionImpl extends AbsHashableEntity implements SDKResponseSuggestion {
    /**
     * Parsed from the "responseSuggestion" object of an error response; every field stays null
     * when its key is absent.
     */
    public static final AbsParcelableEntity.Creator<SDKResponseSuggestionImpl> CREATOR = new AbsParcelableEntity.Creator<>(SDKResponseSuggestionImpl.class);

    @SuppressWarnings({"unused", "RedundantSuppression"})
    @SerializedName("description")
    @Expose
    private String description;

    /**
     * The Java name differs from the JSON key "value"; SDKErrorImpl.toString prints it in
     * parentheses beneath the suggestion.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    @SerializedName("value")
    @Expose
    private String sdkSuggestion;

    @SuppressWarnings({"unused", "RedundantSuppression"})
    @SerializedName("suggestion")
    @Expose
    private String suggestion;

    @SuppressWarnings({"unused", "RedundantSuppression"})
    @SerializedName("title")
    @Expose
    private String title;

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * For internal use only. Returns the objects that should be used to generate the {@link #hashCode()} for this object.
     *
     * @return the fields to use for generating the value of {@link #hashCode()} for this object.
     */
    @Override
    public Object[] getHashable() {
        // All four strings feed the hash, so suggestions differing only in description hash apart.
        return new Object[]{
                getSDKSuggestion(),
                getTitle(),
                getDescription(),
                getSuggestion()
        };
    }

    @Override
    public String getSDKSuggestion() {
        return sdkSuggestion;
    }

    @Override
    public String getSuggestion() {
        return suggestion;
    }

    @Override
    public String getTitle() {
        return title;
    }




}
