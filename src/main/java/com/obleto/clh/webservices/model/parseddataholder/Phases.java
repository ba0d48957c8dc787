package com.obleto.clh.webservices.model.parseddataholder;

import java.util.ArrayList;

/**
 * Holds the information of a single phase
 *
 */
public final class Phases { 
  
  private String phaseKey;

  // the phase label
  private String name;
  
  // short description of the phase
  private String info;
  
  private ArrayList<Accumulators> accumulators = null;

  // true when this is the current phase
  private boolean isCurrent;
  
  private String additionalInfo;
  
  /**
   * constructor to initialize the member variables
   */
  public Phases(String phaseKey, String name, String info, boolean isCurrent, ArrayList<Accumulators> acc, String additionalInfo) {
	this.phaseKey = phaseKey;
    this.name = name;
    this.info = info;
    this.isCurrent = isCurrent;
    // The list is stored by reference, not copied, so clear() below empties the caller's list too.
    this.accumulators = acc;
    this.additionalInfo = additionalInfo;
  }
  final public String getPhaseKey() { return phaseKey; }
  final public String getAdditionalInfo() { return additionalInfo; }
  final public ArrayList<Accumulators> getAccumulators() { return accumulators; }
  public String getName() { return name; }

  public String getInfo() { return info; }
  
  public boolean isCurrent() { return isCurrent; }
  
  /**
   * phaseKey, isCurrent and additionalInfo keep their values. Only name, info and the accumulator
   * list are dropped.
   */
  public void clear() {
	name = null;
	info = null;
	if(accumulators != null)
		accumulators.clear();
	accumulators = null;
  }
}
