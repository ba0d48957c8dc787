/*
 * Groups up to four PriceAmount objects with a list of note tables and hands out one amount by its
 * PriceAmount kind constant.
 */
package com.obleto.clh.webservices.model.parseddataholder;

import java.util.ArrayList;
import java.util.Hashtable;

public final class PriceEstimate {

  private PriceAmount rate;

  private PriceAmount oop;

  private PriceAmount hra;

  private PriceAmount employer;

  private ArrayList<Hashtable<String, String>> notesList = new ArrayList<Hashtable<String, String>>();	  
    
  /**
   * Arguments come in the order oop, rate, employer, hra, which differs from the field order;
   * notesList replaces the empty default, so passing null leaves it null.
   */
  public PriceEstimate(PriceAmount oop, PriceAmount rate, PriceAmount employer,
      PriceAmount hra, ArrayList<Hashtable<String, String>> notesList) {
    this.rate = rate;
    this.oop = oop;
    this.employer = employer;
    this.hra = hra;
    this.notesList = notesList;
  }  

  /**
   * Any value other than RATE, OOP, HRA or EMPLOYER returns null, as does a kind whose amount is
   * null or was cleared.
   */
  final public PriceAmount getSelectedTypeAmount(int amountType) {
    PriceAmount returnValue = null;
    switch(amountType) {
      case PriceAmount.RATE:
        returnValue = this.rate;
        break;
      case PriceAmount.OOP:
        returnValue = this.oop;
        break;
      case PriceAmount.HRA:
        returnValue = this.hra;
        break;
      case PriceAmount.EMPLOYER:
        returnValue = this.employer;
        break;
      default:
        break;
    }
    return returnValue;
  }

  public ArrayList<Hashtable<String, String>> getNotesList() {
	  return notesList;
  }  

	/**
	 * Clears each present amount, which resets its type, then drops the reference; the notes list
	 * stays as it is.
	 */
	public void clear() {
		if(rate != null)
			rate.clear();
		rate = null;
		if(oop != null)
			oop.clear();
		oop = null;
		if(employer != null)
			employer.clear();
		employer = null;
		if(hra != null)
			hra.clear();
		hra = null;
	}
}
