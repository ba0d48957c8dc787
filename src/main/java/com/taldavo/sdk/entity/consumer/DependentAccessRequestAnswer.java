package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;
import java.util.List;

/**
 * Entity object for dependent access request answer.
 */
public interface DependentAccessRequestAnswer extends SDKEntity {
    Consumer getGuardian();
    Consumer getRequester();
    List<Consumer> getDependents();
}
