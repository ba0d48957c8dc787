/*
 * Holds one pharmacy's identity, contact details, hours and location, read from the JSON passed to
 * the constructor. Fields stay null, or 0 for active, until parsePharmacy runs. CLHPharmacies
 * calls that method before asking isService24Hour, which reads the flag parsed here.
 */
package com.obleto.clh.webservices.model.pharma;

import com.obleto.clh.webservices.model.parseddataholder.Location;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Pharmacy {
	private JSONObject pharmacy;
	private String id;
	private String ncpdpId;
	private String displayName;
	private String legalBusinessName;
	private String npi;
	private String chainName;
	private String servicePhone;
	private String serviceFax;
	private String serviceEmailAddress;
	/**
	 * Kept as the raw string; isService24Hour turns it into a boolean.
	 */
	private String service24HourFlag;
	private String serviceHours;
	private String serviceLanguage1;
	private int active;
	private Location serviceLocation;
	
	
	public Pharmacy(JSONObject pharmacy) {
		this.pharmacy = pharmacy;
	}
	
	/**
	 * The string fields come from CLHWebUtils.getJSONString. serviceLocation is built only when
	 * its key holds a non-null value, and active keeps 0 when its key is absent or null.
	 */
	public void parsePharmacy() throws JSONException{
		 id = CLHWebUtils.getJSONString(pharmacy, "id");
		 ncpdpId = CLHWebUtils.getJSONString(pharmacy, "ncpdpId");
		 displayName = CLHWebUtils.getJSONString(pharmacy, "displayName");
		 legalBusinessName = CLHWebUtils.getJSONString(pharmacy, "legalBusinessName");
		 npi = CLHWebUtils.getJSONString(pharmacy, "npi");
		 chainName = CLHWebUtils.getJSONString(pharmacy, "chainName");
		 if (!pharmacy.isNull("serviceLocation")) {
			JSONObject location = pharmacy.getJSONObject("serviceLocation");
			serviceLocation = CLHWebUtils.parseLocation(location);
		 }
		 servicePhone = CLHWebUtils.getJSONString(pharmacy, "servicePhone");
		 serviceFax = CLHWebUtils.getJSONString(pharmacy, "serviceFax");
		 serviceEmailAddress = CLHWebUtils.getJSONString(pharmacy, "serviceEmailAddress");
		 service24HourFlag = CLHWebUtils.getJSONString(pharmacy, "service24HourFlag");
		 serviceHours = CLHWebUtils.getJSONString(pharmacy, "serviceHours");
		 serviceLanguage1 = CLHWebUtils.getJSONString(pharmacy, "serviceLanguage1");
		 if (!pharmacy.isNull("active")) {
			active = pharmacy.getInt("active");
		 }
	}

	public final JSONObject getPharmacy() {
		return pharmacy;
	}

	public final String getId() {
		return id;
	}

	public final String getNcpdpId() {
		return ncpdpId;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final String getLegalBusinessName() {
		return legalBusinessName;
	}

	public final String getNpi() {
		return npi;
	}

	public final String getChainName() {
		return chainName;
	}

	public final String getServicePhone() {
		return servicePhone;
	}

	public final String getServiceFax() {
		return serviceFax;
	}

	public final String getServiceEmailAddress() {
		return serviceEmailAddress;
	}
	
	/**
	 * Any non-null flag other than N, compared without regard to case, counts as open all day: Y
	 * and y give true and n gives false. A null flag, including one read before parsing, also
	 * gives false.
	 */
	public final boolean isService24Hour(){
		if(service24HourFlag != null && !"N".equalsIgnoreCase(service24HourFlag)){
			return true;
		}
		return false;
	}
	
	public final String getServiceHours(){
		return serviceHours;
	}
	
	public final String getServiceLanguage1(){
		return serviceLanguage1;
	}

	/**
	 * Returns the raw integer from the JSON. A result of 0 means the key was absent or null, or
	 * that the value was actually 0.
	 */
	public final int getActive() {
		return active;
	}

	public final Location getServiceLocation() {
		return serviceLocation;
	}

}
