package com.obleto.clh.webservices.model.parseddataholder;

/**
 * Data holder class for storing the information related to one participant of the plan
 * 
 */
public final class Participants {
	private String id;
	private String name;
	private boolean selected;

	public Participants(String id, String name, boolean selected) {
		super();
		this.id = id;
		this.name = name;
		this.selected = selected;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * After this call the getters return null (false for isSelected).
	 */
	public void clear() {
		id = null;
		name = null;
		selected = false;
	}
}
