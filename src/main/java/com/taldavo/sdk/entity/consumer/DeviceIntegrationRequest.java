/*
 * Request that pairs a visit with exam data entries, with a getter and setter for each.
 */
package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.visit.Visit;
import java.util.List;

/**
 * Entity object for device integration request.
 */
public interface DeviceIntegrationRequest extends SDKEntity {
    List<ExamDataRequest> getExamData();
    Visit getVisit();
    /**
     * The wildcard parameter lets callers pass a list of any ExamDataRequest subtype, while
     * getExamData returns the base element type.
     */
    void setExamData(List<? extends ExamDataRequest> examDataEntries);
    void setVisit(Visit visit);
}
