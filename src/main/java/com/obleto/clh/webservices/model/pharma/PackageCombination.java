/*
 * Holds one package option parsed from JSON: days of supply, reference NDC, label, a basic value
 * string, a default quantity and a common-package flag. Parsing happens inside the constructor, so
 * a bad value surfaces there as an exception.
 */
package com.obleto.clh.webservices.model.pharma;

import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONObject;

public class PackageCombination {
	
	private String commonDaysOfSupply;

	private String referenceNDC;

	private String dosePackageLabel;

	private String basicValue;
	
	private int defaultSelectedQuantity;
	
	private boolean commonPackage;
	
	private JSONObject rootObject;
	
	public PackageCombination(JSONObject packageCombinationJSON) throws Exception {
		rootObject = packageCombinationJSON;
		parsePackageCombination();
	}

	private void parsePackageCombination() throws Exception {
		
		if (!rootObject.isNull("commonPackage")) {
			commonPackage = rootObject.getBoolean("commonPackage");
		}
		
		commonDaysOfSupply = CLHWebUtils.getJSONString(rootObject, "commonDaysOfSupply") ;
		referenceNDC = CLHWebUtils.getJSONString(rootObject, "referenceNDC");
		dosePackageLabel = CLHWebUtils.getJSONString(rootObject, "dosePackageLabel");
		basicValue = CLHWebUtils.getJSONString(rootObject, "basicValue");
		if (!rootObject.isNull("defaultSelectedQuantity")) {
			defaultSelectedQuantity = rootObject.getInt("defaultSelectedQuantity");
		}
	}

	public final String getCommonDaysOfSupply() {
		return commonDaysOfSupply;
	}

	public final String getReferenceNDC() {
		return referenceNDC;
	}

	public final String getDosePackageLabel() {
		return dosePackageLabel;
	}

	public final String getBasicValue() {
		return basicValue;
	}

	/**
	 * Returns one less than the stored value when it is positive: 3 gives 2 and 1 gives 0. A value
	 * of 0, which is also the default when the key is absent, stays 0, and negative values pass
	 * through unchanged.
	 */
	public final int getDefaultSelectedQuantity() {
		return (defaultSelectedQuantity > 0) ? (defaultSelectedQuantity - 1) : defaultSelectedQuantity;
	}

	public final boolean isCommonPackage() {
		return commonPackage;
	}

}
