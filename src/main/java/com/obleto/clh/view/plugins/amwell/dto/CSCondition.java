/*
 * Adapts an SDK Condition, or JSON, into a CSHealthItem. The condition's name becomes displayName,
 * and the id is whatever the caller passes, since none is read from the condition.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.health.Condition;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CSCondition extends CSHealthItem {

	@JsonCreator
    public CSCondition(
    		@JsonProperty("displayName") String displayName,
    		@JsonProperty("isCurrent") boolean isCurrent,
    		@JsonProperty("id") Integer id) {
    	
    	super(displayName, isCurrent, id);
    }
	
	public CSCondition(Condition condition, Integer id) {
		this(condition.getName(), condition.isCurrent(), id);
	}
	
}
