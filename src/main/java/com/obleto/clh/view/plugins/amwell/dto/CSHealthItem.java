/*
 * Base for health entries such as allergies and conditions, holding a display name, a current flag
 * and an id chosen by the caller, which may be null.
 */
package com.obleto.clh.view.plugins.amwell.dto;

/**
 * Super class for health entities.
 *
 */
public class CSHealthItem {
	private final String displayName;
	private final boolean isCurrent;
	/**
	 * Unlike the other fields, id is not final.
	 */
	private Integer id;
	
	 public CSHealthItem(String displayName,
			 			 boolean isCurrent,
			 			 Integer id) {
    		this.displayName = displayName;
    		this.isCurrent = isCurrent;
    		this.id = id;
    }

	public String getDisplayName() {
		return displayName;
	}

	public Integer getId() {
		return id;
	}

	public boolean getIsCurrent() {
		return isCurrent;
	}
}
