/*
 * Holds an original query string and its corrected form; clear() nulls both.
 */
package com.obleto.clh.webservices.model.parseddataholder;

public final class Query { 
	
	private String original;
	
	private String corrected;
	
	public Query(String original, String corretcted) {
	    this.original = original;
		this.corrected = corretcted;
	}
	
	public String getOriginal() {
		return original;
	}
	
	public String getCorrected() {
		return corrected;
	}
	
	public void clear() {
		corrected = null;
		original = null;
	}
}
