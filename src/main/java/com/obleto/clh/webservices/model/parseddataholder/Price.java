package com.obleto.clh.webservices.model.parseddataholder;

/**
 * This class holds pricing information for a phase
 *
 */
public final class Price { 
  
  // out of pocket value
  private int outOfPocket;
  
  // total price
  private int totalCost;
  
  private int minTotalCost;
  
  private int maxTotalCost;
  
  /**
   * All four amounts are stored as passed. Nothing here checks that minTotalCost is at most
   * totalCost or that totalCost is at most maxTotalCost.
   */
  public Price(int outOfPocket, int totalCost, int minTotalCost, int maxTotalCost) {
	  super();
	  
	  this.outOfPocket = outOfPocket;
	  this.totalCost = totalCost;
	  this.minTotalCost = minTotalCost;
	  this.maxTotalCost = maxTotalCost;
  }
  
  public int getOutOfPocket() {
	  return outOfPocket;
  }

  public int getTotalCost() { return totalCost; }
  
  public int getMinTotalCost() { return minTotalCost; }
  
  public int getMaxTotalCost() { return maxTotalCost; }

	// intentionally leaves the values untouched
	public void clear() {
	}
}
