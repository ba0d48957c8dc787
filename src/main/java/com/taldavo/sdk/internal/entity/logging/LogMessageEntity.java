/*
 * Holds one log record for serialization with Gson: a message text, a level string and a list of
 * parameter entities, each field marked with @Expose and written under its own key. Callers fill
 * it through setMessage, setLevel and addParam, so a record is built up step by step rather than
 * in one call.
 */
package com.taldavo.sdk.internal.entity.logging;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LogMessageEntity extends AbsSDKEntity {
    public static final Companion Companion = new Companion(null);
    public static final AbsParcelableEntity.Creator<LogMessageEntity> CREATOR =
            new AbsParcelableEntity.Creator<>(LogMessageEntity.class);

    @Expose
    @SerializedName("message")
    private String message = "";

    /**
     * level starts as "INFO" until setLevel is called; setLevel stores any string, including null,
     * with no check.
     */
    @Expose
    @SerializedName("level")
    private String level = "INFO";

    /**
     * Final and created empty, so the list is never replaced; addParam appends in call order and
     * keeps duplicates.
     */
    @Expose
    @SerializedName("params")
    private final List<LogMessageParamEntity> params = new ArrayList<>();

    public final void setLevel(final String level) {
        this.level = level;
    }

    /**
     * Appends to the shared list held by this record; there is no way here to remove or reorder
     * entries.
     */
    public final void addParam(final LogMessageParamEntity param) {
        params.add(param);
    }

    public final void setMessage(final String message) {
        this.message = message;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
