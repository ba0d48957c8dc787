/*
 * Holds one feedback question with its text, its response options and a show flag; in this
 * interface, setQuestionAnswer is the only setter.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;
import java.util.List;

/**
 * Entity object for consumer feedback question.
 */
public interface ConsumerFeedbackQuestion extends SDKEntity {
    boolean isShow();
    String getQuestionText();
    List<String> getResponseOptions();
    String getQuestionAnswer();
    void setQuestionAnswer(String questionAnswer);
}
