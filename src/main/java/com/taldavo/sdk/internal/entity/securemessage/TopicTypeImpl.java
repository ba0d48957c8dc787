/*
 * Describes a secure-message topic by key and display name, both read by Gson, with the key alone
 * making up the array getHashable returns.
 */
package com.taldavo.sdk.internal.entity.securemessage;

import com.taldavo.sdk.entity.securemessage.TopicType;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Describes a topic used for secure messages.
 */
public class TopicTypeImpl extends AbsHashableEntity implements TopicType  {

    public static final AbsParcelableEntity.Creator<TopicTypeImpl> CREATOR = new AbsParcelableEntity.Creator<>(TopicTypeImpl.class);

    @Expose
    @SerializedName("key")
    private String key;

    /**
     * Name defaults to empty text, while key has no default and stays null if the response omits
     * it.
     */
    @Expose
    @SerializedName("name")
    private String name = "";

    @Override
    public String getName() {
        return name;
    }

    /**
     * Get the topic key.
     *
     * @return The topic key.
     */
    public final String getKey() {
        return key;
    }

    @Override
    public Object[] getHashable() {
        // Topics with the same key but different names give equal arrays.
        return new Object[] { key };
    }
}
