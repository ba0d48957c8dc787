package com.obleto.clh.webservices.model.parseddataholder;

/**
 * This class holds pricing information that tells the user
 * what is included and excluded
 *
 */
public final class PricingSummary { 

  // what is included
  private String includedText;
  
  // what is excluded
  private String excludedText;
  
  /**
   * Both texts are stored as given, and either may be null.
   */
  public PricingSummary(String includedText, String excludedText) {
	    this.includedText = includedText;
	    this.excludedText = excludedText;
  }

  final public String getIncludedText() { return this.includedText; }

  final public String getExcludedText() { return this.excludedText; }

	/**
	 * Afterwards both getters return null.
	 */
	public void clear() {
		includedText = null;
		excludedText = null;
	}
}
