package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Entity object for triage question.
 */
public interface TriageQuestion extends SDKEntity {
    String getAnswer();
    String getQuestion();
    void setAnswer(String answer);
}
