/*
 * Holds one visit topic (title, description, selected flag) as an immutable value. Jackson can
 * build it from JSON, or it can be copied from an SDK Topic; the context and report-detail classes
 * in this package keep lists of these.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.visit.Topic;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CSTopic {

    private final String title;
    private final String topicDescription;
    private final Boolean selected;

    @JsonCreator
    public CSTopic(
            @JsonProperty("title") String title,
            @JsonProperty("topicDescription") String topicDescription,
            @JsonProperty("selected") Boolean selected) {
        this.title = title;
        this.topicDescription = topicDescription;
        this.selected = selected;
    }

    public CSTopic(Topic topic) {
        // Delegates to the JSON constructor, so both ways of creating a topic set the same three
        // fields.
        this(topic.getTitle(), topic.getDescription(), topic.isSelected());
    }

    public Boolean getSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicDescription() {
        return topicDescription;
    }

}
