/*
 * Pairs a label with a list of feature strings and hands the features back as one string separated
 * by HTML line breaks.
 */
package com.obleto.clh.webservices.model.parseddataholder;

import java.util.ArrayList;

/**
 * Holds the features available for a phase.
 *
 */
public final class PhaseFeatures {
  
  private String label;
  private ArrayList<String> features;

  final public String getLabel() { return label; }
  /**
   * Puts "<br>" between items, e.g. ["A","B","C"] gives "A<br>B<br>C"; a null or empty list gives
   * an empty string.
   */
  final public String getFeatures() {
	  StringBuffer sb = new StringBuffer();
	  if(features != null && !features.isEmpty()) {
		  sb.append(features.get(0));
		  for(int i = 1;i < features.size();i++)
			  sb.append("<br>" + features.get(i));
	  }
	  return sb.toString();
  }
  
  public PhaseFeatures(String label, ArrayList<String> features) {
    this.label = label;
    this.features = features;
  }

}
