/*
 * Builds one promoted search result directly from a JSON object. The constructor runs parse, which
 * copies id, distance and phone, and fills the estimate, location, appointment and opening hours
 * only when their keys are present and not null. Nested parsing is handed to CLHWebUtils, and the
 * getters return the stored values. Fields whose keys are absent stay null, including
 * hoursOfOperation.
 */
package com.obleto.clh.webservices.model.parseddataholder;

import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotedListing {
	
	private String resultId;

	private String distance;

	private String phoneNumber;

	private String appointmentMessage;

	private String appointmentURL;
	
	private PriceEstimate estimate;
	
	private Location location;
	
	private ArrayList<OperationHours> hoursOfOperation;
	
	public PromotedListing(JSONObject jObj) throws JSONException {
		parse(jObj);
	}

	private void parse(JSONObject rootObject) throws JSONException
	{
		this.resultId = CLHWebUtils.getJSONString(rootObject, "id");
		this.distance = CLHWebUtils.getJSONString(rootObject, "distance");
		this.phoneNumber = CLHWebUtils.getJSONString(rootObject, "phone");
		// isNull is true for both a missing key and a JSON null, so either case leaves the field
		// null; a value that is present but not an object makes getJSONObject throw JSONException.
		if (!rootObject.isNull("estimate")) {
			this.estimate = CLHWebUtils.parseEstimateJSON(rootObject.getJSONObject("estimate"), false);
		}
		if (!rootObject.isNull("location")) {
			this.location = CLHWebUtils.parseLocation(rootObject.getJSONObject("location"));
		}
		if (!rootObject.isNull("appointment")) {
			JSONObject appointmentJSON = rootObject.getJSONObject("appointment");
			this.appointmentMessage = CLHWebUtils.getJSONString(appointmentJSON, "message");
			this.appointmentURL = CLHWebUtils.getCleanURL(CLHWebUtils.getJSONString(appointmentJSON, "url"));
		}
		if (!rootObject.isNull("schedule")) 
		{
			JSONObject scheduleJSON = rootObject.getJSONObject("schedule");
			if (!scheduleJSON.isNull("entries")) 
			{
				JSONArray entriesJSON = scheduleJSON.getJSONArray("entries");
				// The list is created only when entries exists, so an empty array gives an empty
				// list while a missing one leaves it null.
				hoursOfOperation = new ArrayList<OperationHours>();
				for (int i = 0; i < entriesJSON.length(); i++) {
					JSONObject operationObj = entriesJSON.getJSONObject(i);
					hoursOfOperation.add(new OperationHours(CLHWebUtils.getJSONString(operationObj, "label"), CLHWebUtils.getJSONString(operationObj, "hours")));
						
				}
			}
		}
	}

	final public String getResultId() { return this.resultId; }

	final public String getDistance() { return this.distance; }

	final public String getPhoneNumber() { return this.phoneNumber; }

	final public String getAppointmentMessage() { return appointmentMessage; }

	final public String getAppointmentURL() { return appointmentURL; }

	final public PriceEstimate getEstimate() { return estimate; }

	final public Location getLocation() { return location; }
	
	public ArrayList<OperationHours> getHoursOfOperation() {
		return hoursOfOperation;
				
	}
	
	 
	/**
	 * Inner class to hold the operating hours of a schedule entry
	 *
	 */
	public class OperationHours { 

		public String day;
		
		public String[] hours = null;

		/**
		 * Splits hours on ";", e.g. "8-12;13-17" gives two strings; a null hours leaves the array
		 * null.
		 */
		public OperationHours(String day, String hours) {
			this.day = day;
			if(hours != null)
				this.hours = hours.split(";");
		}

	}
	
}
