/*
 * Triage question whose answer is supplied by the caller; neither field carries Gson annotations.
 * getHashable uses the question text alone, so setting an answer leaves the hashable values
 * unchanged.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.entity.visit.TriageQuestion;
import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * {@link TriageQuestion} implementation.
 */
public final class TriageQuestionImpl extends AbsHashableEntity implements TriageQuestion {

    @SuppressWarnings("unused")
    public static final PrivateConstructorTag constructorTag = new PrivateConstructorTag(null);
    public static final AbsParcelableEntity.Creator<TriageQuestionImpl> CREATOR = new AbsParcelableEntity.Creator<>(TriageQuestionImpl.class);

    private String answer;
    /**
     * Defaults to "", so a question that was never set gives the hashable array {""}; answer
     * starts null.
     */
    private String question = "";

    @Override
    public Object[] getHashable() {
        return new Object[] { getQuestion() };
    }

    @Override
    public String getAnswer() {
        return answer;
    }

    @Override
    public String getQuestion() {
        return question;
    }

    @Override
    public void setAnswer(final String answer) {
        this.answer = answer;
    }

    public void setQuestion(final String question) {
		this.question = question;
	}

    public static final class PrivateConstructorTag {

        public PrivateConstructorTag(DefaultConstructorMarker marker) {
            this();
        }

        private PrivateConstructorTag() {

        }

    }
}
