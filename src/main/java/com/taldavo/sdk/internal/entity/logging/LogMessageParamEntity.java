/*
 * Describes one parameter that goes with a log message, carrying an encrypted id and a type string
 * that Gson writes under the keys "encryptedId" and "type". Instances are filled through the two
 * setters and then passed to LogMessageEntity.addParam.
 */
package com.taldavo.sdk.internal.entity.logging;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LogMessageParamEntity extends AbsSDKEntity {
    public static final Companion Companion = new Companion(null);
    public static final AbsParcelableEntity.Creator<LogMessageParamEntity> CREATOR =
            new AbsParcelableEntity.Creator<>(LogMessageParamEntity.class);

    @Expose
    @SerializedName("encryptedId")
    private String encryptedId = "";

    /**
     * Has no initializer, so it stays null until setType is called, unlike encryptedId, which
     * starts as an empty string.
     */
    @Expose
    @SerializedName("type")
    private String type;

    public final void setEncryptedId(final String encryptedId) {
        this.encryptedId = encryptedId;
    }

    public final void setType(final String type) {
        this.type = type;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
