package com.taldavo.sdk.entity.consumer;

/**
 * Entity object for exam data.
 */
public interface ExamData extends AbsExamData {
    String getUrl();
}
