package com.taldavo.sdk.entity.consumer.search;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.practice.PracticeFollowUpItem;
import java.util.List;

/**
 * Entity object for practice follow up search result.
 */
public interface PracticeFollowUpSearchResult extends SDKEntity {
    List<PracticeFollowUpItem> getSearchItems();
}
