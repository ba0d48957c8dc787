/*
 * Holds one feedback question. Its visibility flag, text and response options come from JSON,
 * while the answer is set locally through setQuestionAnswer. getHashable supplies the values that
 * the hashable base class works from.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.ConsumerFeedbackQuestion;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link ConsumerFeedbackQuestion}.
 */

public class ConsumerFeedbackQuestionImpl extends AbsHashableEntity implements ConsumerFeedbackQuestion {

    public static final Defaults DEFAULTS = new Defaults();

    public static final AbsParcelableEntity.Creator<ConsumerFeedbackQuestionImpl> CREATOR
            = new AbsParcelableEntity.Creator<>(ConsumerFeedbackQuestionImpl.class);

    public static final class Defaults {
        private Defaults() {
        }
    }

    @Expose
    @SerializedName("show")
    private boolean show;

    @Expose
    @SerializedName("questionText")
    private String questionText;

    /**
     * Starts as an empty ArrayList, and getResponseOptions returns this list itself rather than a
     * copy.
     */
    @Expose
    @SerializedName("responseOptions")
    private final List<String> responseOptions = new ArrayList<>();

    /**
     * The only field without Gson annotations. It holds the chosen answer and starts as null.
     */
    private String questionAnswer;

    /**
     * Includes only the question text and the options. show and questionAnswer are left out, so
     * two questions that differ only in their answers give equal arrays.
     */
    @Override
    public Object[] getHashable() {
        return new Object[]{ getQuestionText(), getResponseOptions() };
    }

    @Override
    public boolean isShow() {
        return show;
    }

    @Override
    public String getQuestionText() {
        return questionText;
    }

    @Override
    public List<String> getResponseOptions() {
        return responseOptions;
    }

    @Override
    public String getQuestionAnswer() {
        return questionAnswer;
    }

    @Override
    public void setQuestionAnswer(String questionAnswer) {
        this.questionAnswer = questionAnswer;
    }
}
