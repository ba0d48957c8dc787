package com.obleto.clh.webservices.model.parseddataholder;

/**
 * Data holder class for storing the information related to the attributes of a
 * provider
 * 
 */
public final class Attributes {
	private String namePlaceHolder;
	private String[] values;

	public Attributes(String namePlaceHolder, String[] values) {
		super();
		this.namePlaceHolder = namePlaceHolder;
		// The array is kept by reference, so later edits by the caller show through getValues.
		this.values = values;
	}

	/**
	 * @return the namePlaceHolder
	 */
	public String getNamePlaceHolder() {
		return namePlaceHolder;
	}

	/**
	 * @return the values
	 */
	public String[] getValues() {
		return values;
	}

	/**
	 * After this call both getters return null.
	 */
	public void clear() {
		namePlaceHolder = null;
		values = null;
	}
}
