package com.taldavo.sdk.entity.consumer;

/**
 * Entity object for exam data request.
 */
public interface ExamDataRequest extends AbsExamData {
}
