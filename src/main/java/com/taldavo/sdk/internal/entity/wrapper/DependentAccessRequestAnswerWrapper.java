/*
 * Gson decodes a dependent access request answer envelope into this object, and getContent returns
 * the decoded DependentAccessRequestAnswerImpl.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.consumer.DependentAccessRequestAnswerImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope: {"data": DependentAccessRequestAnswerImpl, "links": [...]}.
 */
public class DependentAccessRequestAnswerWrapper extends LinkedResourceWrapper<DependentAccessRequestAnswerImpl> {

    /**
     * Stays null if the JSON carries no "data" value.
     */
    @Expose
    @SerializedName("data")
    private DependentAccessRequestAnswerImpl data;

    @Override
    public DependentAccessRequestAnswerImpl getContent() {
        return data;
    }
}
