/*
 * Read-only follow-up linking a consumer, a referring provider and an assigned practice, with
 * notes and a creation date.
 */
package com.taldavo.sdk.entity.practice;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.provider.Provider;
import java.util.Date;

/**
 * Entity object for practice follow up item.
 */
public interface PracticeFollowUpItem extends SDKEntity {
    /**
     * Unlike the other accessors it has no get prefix, so implementations and callers must use
     * this exact name.
     */
    Date createdDate();
    Consumer getConsumer();
    Provider getReferringProvider();
    Practice getAssignedPractice();
    String getNotes();
}
