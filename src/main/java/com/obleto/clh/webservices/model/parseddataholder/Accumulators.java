package com.obleto.clh.webservices.model.parseddataholder;

/**
 * Data holder class for storing the information related to one accumulator of a plan phase
 * 
 */
public final class Accumulators {
	private String label;
	private String value;

	public Accumulators(String label, String value) {
		super();
		this.label = label;
		this.value = value;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}
}
