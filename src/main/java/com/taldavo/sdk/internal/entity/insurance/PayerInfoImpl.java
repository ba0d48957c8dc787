/*
 * Carries payer rules attached to a health plan: a pattern for subscriber ids, the message key to
 * show when an id fails that pattern, and two flags, one for charging and one for asking about the
 * primary subscriber. Gson fills each field from its JSON key and the getters return the values
 * unchanged; nothing here applies the pattern.
 */
package com.taldavo.sdk.internal.entity.insurance;

import com.taldavo.sdk.entity.insurance.PayerInfo;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PayerInfoImpl extends AbsParcelableEntity implements PayerInfo {
    public static final Companion Companion = new Companion(null);

    public static final AbsParcelableEntity.Creator<PayerInfoImpl> CREATOR = new AbsParcelableEntity.Creator<>(PayerInfoImpl.class);

    @Expose
    @SerializedName("subscriberIdPattern")
    private String subscriberIdPattern;

    /**
     * Both flags are primitives and read false when their keys are absent.
     */
    @Expose
    @SerializedName("suppressCharge")
    private boolean suppressCharge;

    @Expose
    @SerializedName("showPrimarySubscriberQuestion")
    private boolean showPrimarySubscriberQuestion;

    /**
     * Bound to the subscriberIdPatternErrorMessage key but returned by
     * getSubscriberIdPatternMsgKey, so the Java name and the JSON key differ.
     */
    @Expose
    @SerializedName("subscriberIdPatternErrorMessage")
    private String subscriberIdPatternMsgKey;

    @Override
    public String getSubscriberIdPattern() {
        return subscriberIdPattern;
    }

    @Override
    public String getSubscriberIdPatternMsgKey() {
        return subscriberIdPatternMsgKey;
    }

    @Override
    public boolean isSuppressCharge() {
        return suppressCharge;
    }

    @Override
    public boolean isShowPrimarySubscriberQuestion() {
        return showPrimarySubscriberQuestion;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
