package com.obleto.clh.webservices.model.parseddataholder;

/**
 * Data holder class for storing the information related to the education of a provider
 * 
 */
public final class Education {
	private String name;
	private String[] values;

	public Education(String name, String[] values) {
		super();
		this.name = name;
		this.values = values;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the values
	 */
	public String[] getValues() {
		return values;
	}

	/**
	 * After this call the getters return null.
	 */
	public void clear() {
		name = null;
		values = null;
	}
}
