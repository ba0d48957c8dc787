package com.obleto.clh.webservices.model.parseddataholder;

/**
 * This class is the holder class for location, which usually has information about one locations.
 *
 */
public final class Location {

	private String state;
	private String zip;
	private String streetAddress;
	private String streetAddress2;
	private String city;
	/**
	 * Coordinates are stored as received strings without parsing, so a malformed value only shows
	 * up when someone converts it.
	 */
	private String latitude;
	private String longitude;
	private String locationId;

	/**
	 * @param state
	 * @param zip
	 * @param streetAddress
	 * @param streetAddress2
	 * @param city
	 * @param latitude
	 * @param longitude
	 * @param id
	 */
	public Location(String state, String zip, String streetAddress, String streetAddress2, String city,
			String latitude, String longitude, String id) {
		super();
		this.state = state;
		this.zip = zip;
		this.streetAddress = streetAddress;
		this.streetAddress2 = streetAddress2;
		this.city = city;
		this.latitude = latitude;
		this.longitude = longitude;
		locationId = id;
	}

	/**
	 * @return the locationId
	 */
	public String getLocationId() {
		return locationId;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @return the zip
	 */
	public String getZip() {
		return zip;
	}

	/**
	 * @return the streetAddress
	 */
	public String getStreetAddress() {
		return streetAddress;
	}

	/**
	 * @return the streetAddress2
	 */
	public String getStreetAddress2() {
		return streetAddress2;
	}

	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @return the latitude
	 */
	public String getLatitude() {
		return latitude;
	}

	/**
	 * @return the longitude
	 */
	public String getLongitude() {
		return longitude;
	}

	/**
	 * locationId survives clear, while every other field is set to null.
	 */
	public void clear() {
		city = null;
		latitude = null;
		longitude = null;
		state = null;
		streetAddress = null;
		streetAddress2 = null;
		zip = null;
	}
}
