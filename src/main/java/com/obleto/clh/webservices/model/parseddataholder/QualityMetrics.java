/*
 * Holds a named quality measure with its value and its national average.
 */
package com.obleto.clh.webservices.model.parseddataholder;

public final class QualityMetrics{ 
	
	private String name;
	
	private double value;
	
	private double nationalAverage;
	
	public QualityMetrics(String name, double value, double nationalAverage) {
	    this.name = name;
		this.value = value;
		this.nationalAverage = nationalAverage;
	}
	
	public String getName() {
		return name;
	}
	
	public double getValue() {
		return value;
	}
	
	public double getNationalAverage() {
		return nationalAverage;
	}
	
	/**
	 * Only the name is reset; value and national average keep their numbers.
	 */
	public void clear() {
		name = null;
	}
}
