/*
 * Turns one priced amount into display values. The constructor matches type without regard to case
 * and picks from it the "You pay" label, the value for a pie chart and a formatted amount string;
 * for index types it also clamps the index values. The getters later wrap that string in Android
 * spans. Index types are drawn as four dollar signs, with the first N in the default colour and
 * the rest light. PriceEstimate stores one instance per amount kind and selects it by the int
 * constants here.
 */
package com.obleto.clh.webservices.model.parseddataholder;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import com.obleto.clh.custom.CustomTypefaceSpan;
import com.obleto.clh.utils.CLHFactoryUtils;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.R;

public final class PriceAmount {

  /**
   * Amount kinds; PriceEstimate.getSelectedTypeAmount switches on these to pick its rate, oop, hra
   * or employer field.
   */
  public static final int EMPLOYER = 3;
  public static final int HRA = 2;
  public static final int OOP = 1;
  public static final int RATE = 0;

  /**
   * Accepted values of type, always compared with equalsIgnoreCase, so "EXACT" matches too.
   */
  public static final String TYPE_EXACT = "exact";
  public static final String TYPE_MAX = "max";
  public static final String TYPE_RANGE = "range";
  public static final String TYPE_INDEX = "index";
  public static final String TYPE_RANGE_INDEX = "index_range";

  private String type;
  private int min;
  private int max;
  private int sort;
  private int expected;
  
  // for index types the value is clamped to -1..4
  private int index;
  private int amountType;
  /**
   * Stays -1 for index types and for an unknown type.
   */
  private int pieChartVal;

  /**
   * Null when type matched none of the constants.
   */
  private String amountString;
  private String youPayText;
  
  private boolean includesCopay;
  
  private boolean isAbovePricePoint;

  public PriceAmount(String type, int min, int max, int sort, int expected, int index,
                     int amountType, boolean addDecimalPrecision) {
    this.type = type;
    this.min = min;
    this.max = max;
    this.sort = sort;
    this.expected = expected;
    this.index = index;
    this.amountType = amountType;
    pieChartVal = -1;

    StringBuffer snippet = new StringBuffer();
    if(this.TYPE_EXACT.equalsIgnoreCase(this.type)) {
      youPayText = "You pay ";
      pieChartVal = this.expected;
      // The decimal formatter is used only when asked for and the value is not a multiple of 100,
      // e.g. 1250 goes to getPastcarePricing while 1200 goes to toUSCurrency.
      if(addDecimalPrecision && isDecimalPrecision(this.expected))
    	  snippet.append(CLHUtils.getPastcarePricing(this.expected));
      else
    	  snippet.append(CLHUtils.toUSCurrency(this.expected, true));
    }
    else if(this.TYPE_MAX.equalsIgnoreCase(this.type)) {
      youPayText = "You pay up to ";
      pieChartVal = this.max;
      if(addDecimalPrecision && isDecimalPrecision(this.max))
    	  snippet.append(CLHUtils.getPastcarePricing(this.max));
      else
    	  snippet.append(CLHUtils.toUSCurrency(this.max, true));
    }
    else if(this.TYPE_RANGE.equalsIgnoreCase(this.type)) {
      youPayText = "You pay ";
      pieChartVal = this.max;
      // Each end is checked on its own, so min 1000 and max 2550 format the first with
      // toUSCurrency and the second with getPastcarePricing, joined by " - ".
      if(addDecimalPrecision)
    	  snippet.append(((isDecimalPrecision(this.min)) ? CLHUtils.getPastcarePricing(this.min) : CLHUtils.toUSCurrency(this.min, true)) + " - "
        		+ ((isDecimalPrecision(this.max)) ? CLHUtils.getPastcarePricing(this.max) : CLHUtils.toUSCurrency(this.max, true)));
      else
    	  snippet.append((CLHUtils.toUSCurrency(this.min, true)) + " - " 
        		 + (CLHUtils.toUSCurrency(this.max, true)));
    }
    else if (this.TYPE_INDEX.equalsIgnoreCase(this.type)) {
      youPayText = "You pay ";
      snippet.append("$$$$");
      // Clamps index to -1..4, e.g. 7 becomes 4 and -3 becomes -1.
      this.index = (this.index > -1) ? this.index : -1;
      this.index = (this.index >= 4) ? 4 : this.index;
    }
    else if (this.TYPE_RANGE_INDEX.equalsIgnoreCase(this.type)) {
      youPayText = "";
      // Both ends get the same -1..4 clamp, so min 6 and max -2 become 4 and -1.
      this.min = (this.min <= -1) ? -1 : this.min;
      this.min = (this.min >= 4) ? 4 : this.min;
      this.max = (this.max > -1) ? this.max : -1;
      this.max = (this.max < 4) ? this.max : 4;
      snippet.append("$$$$");
    }
    // An unmatched type leaves the buffer empty, so amountString and youPayText both stay null.
    this.amountString = (snippet.length() > 0) ? snippet.toString() : null;
  }
  
  /**
   * True only when val leaves a positive remainder by 100; a multiple of 100 or a negative value
   * gives false.
   */
  private boolean isDecimalPrecision(int val) {
	  return (val%100 > 0);
  }

  final public String getAmountString() { return this.amountString; }
  
  /**
   * Returns null when amountString is null; otherwise a plain builder for the exact, max and range
   * types, a coloured four-sign string for index, and two coloured groups joined by " - " for
   * range index.
   */
  final public SpannableStringBuilder getSpannableAmountString() {
	  SpannableStringBuilder amountSSB = null;
	  if(this.amountString != null) {  
		  if(!this.TYPE_INDEX.equalsIgnoreCase(this.type) && !this.TYPE_RANGE_INDEX.equalsIgnoreCase(this.type)) {
			  amountSSB = new SpannableStringBuilder(this.amountString);
		  }
		  else if (this.TYPE_INDEX.equalsIgnoreCase(this.type)) {
			  amountSSB = getSpannableIndexString(this.index, this.amountString);
		  }
		  else if (this.TYPE_RANGE_INDEX.equalsIgnoreCase(this.type)) {
			  // With min 1 and max 3 this yields one dark "$" then three light, " - ", then three
			  // dark and one light; passing "$$$$" keeps each group four characters long, so the
			  // clamped ends fit the setSpan bounds.
			  amountSSB = new SpannableStringBuilder(TextUtils.concat(getSpannableIndexString(this.min, "$$$$"), " - ", getSpannableIndexString(this.max, "$$$$")));
		  }
	  }
	  return amountSSB;
  }
  
  /**
   * Colours the first indexVal characters in the default colour and the rest light. 0 or below is all light
   * and 4 is all dark. For example, with 2, "$$" is dark and "$$" is light. setSpan needs indexVal
   * within 0..indexString.length().
   */
  private SpannableStringBuilder getSpannableIndexString(int indexVal, String indexString) {
	  SpannableStringBuilder indexSSB = new SpannableStringBuilder(indexString); 
	  if(indexVal <= 0) {
		  indexSSB.setSpan(new ForegroundColorSpan(CLHUtils.TEXT_COLOR_LIGHT), 0, indexString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
	  }
	  else if(indexVal == 4) {
		  indexSSB.setSpan(new ForegroundColorSpan(CLHUtils.DEFAULT_TEXT_COLOR), 0, indexString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
	  }
	  else {
		  indexSSB.setSpan(new ForegroundColorSpan(CLHUtils.DEFAULT_TEXT_COLOR), 0, indexVal, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		  indexSSB.setSpan(new ForegroundColorSpan(CLHUtils.TEXT_COLOR_LIGHT), indexVal, indexString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
	  }
	  return indexSSB;
  }
  
  /**
   * For the max type, the pdpUptoSpaceText resource plus a space goes first in the normal font,
   * followed by the amount in bold. Every other type reuses getSpannableAmountString with one bold
   * span over the whole text, or returns null if that is null.
   */
  final public SpannableStringBuilder getAmountTypeMaxString() {
	  TypefaceSpan boldSpan = new CustomTypefaceSpan("", CLHFactoryUtils.defaultFontBold);
	  SpannableStringBuilder returnStr = null;
	  if(this.TYPE_MAX.equalsIgnoreCase(this.type)) {
		  TypefaceSpan normalSpan = new CustomTypefaceSpan("", CLHFactoryUtils.defaultFontNormal);
		  String amountTypeMaxHdrString = null;
		  if (CLHUtils.appContext != null) {
			  amountTypeMaxHdrString = CLHUtils.appContext.getString(R.string.pdpUptoSpaceText) + " ";
		  }
		  
		  returnStr = new SpannableStringBuilder();
		  returnStr.append(amountTypeMaxHdrString);
		  returnStr.append(amountString);
		  returnStr.setSpan(normalSpan, 0, amountTypeMaxHdrString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		  returnStr.setSpan(boldSpan, amountTypeMaxHdrString.length(), amountTypeMaxHdrString.length() + amountString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	  }
	  else {
		  returnStr = getSpannableAmountString();
		  if (returnStr != null)
			  returnStr.setSpan(boldSpan, 0, returnStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	  }
	  return returnStr;
  }

  final public String getYoupayLabelText() { return this.youPayText; }

  /**
   * For range index types this reports the clamped upper end rather than the index field.
   */
  final public int getIndex() { return (this.TYPE_RANGE_INDEX.equalsIgnoreCase(this.type)) ? this.max : this.index; }

  final public String getType() { return this.type; }

  final public boolean isTypeMax(){
    return this.TYPE_MAX.equalsIgnoreCase(this.type);
  }

  final public int getMin() { return this.min; }

  final public int getMax() { return this.max; }

  final public int getSort() { return this.sort; }

  final public int getExpected() { return this.expected; }

  public boolean isTypeIndex() {
    return this.TYPE_INDEX.equalsIgnoreCase(this.type) || this.TYPE_RANGE_INDEX.equalsIgnoreCase(this.type);
  }

  /**
   * Only type is reset, after which every type check fails: isTypeMax and isTypeIndex return
   * false, and getSpannableAmountString returns "$$$$" without colour spans.
   */
  final public void clear() {
	this.type = null;
  }

  public int getPieChartValue() {
    return this.pieChartVal;
  }
  
  final public boolean isIncludesCopay() { return this.includesCopay; }
  
  final public void setIncludesCopay(boolean includesCopay) { this.includesCopay = includesCopay; }

  final public void setIsAbovePricePoint(boolean aboveAveragePrice) {
	  isAbovePricePoint = aboveAveragePrice;
  }
  
  final public boolean isAbovePricePoint() 
  { 
	  return isAbovePricePoint;
  }
}
