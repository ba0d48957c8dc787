/*
 * Pharmacy value object with two ways in. Jackson builds it from JSON through the eleven-parameter
 * constructor, and the SDK constructor copies a Pharmacy field by field, substituting nulls and
 * zeros when the pharmacy is null. The static buildAddress turns an SDK Address into a CSAddress
 * only when both state and country are present, and CSPaymentMethod uses it as well. The id always
 * comes from the caller, not from the pharmacy.
 */
package com.obleto.clh.view.plugins.amwell.dto;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.pharmacy.Pharmacy;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A pharmacy for JSON. The id is the position the caller gives it. A visit report may have no
 * pharmacy; then every field but the id is empty.
 */
public class CSPharmacy {

	private final Integer id;
	private final String name;
	private final String type;
	private final String phone;
	private final String formattedPhone;
	private final String fax;
	private final String email;
	private final CSAddress address;
	/**
	 * Latitude and longitude are zero when no pharmacy was given, the same value as a real
	 * coordinate of 0.
	 */
	private final float latitude;
	private final float longitude;
	/**
	 * Distance as the SDK reports it, or 0 without a pharmacy.
	 */
	private final double distance;

	@JsonCreator
	public CSPharmacy(@JsonProperty("id") Integer id,
					  @JsonProperty("name") String name,
					  @JsonProperty("type") String type,
					  @JsonProperty("phone") String phone,
					  @JsonProperty("formattedPhone") String formattedPhone,
					  @JsonProperty("fax") String fax,
					  @JsonProperty("email") String email,
					  @JsonProperty("address") CSAddress address,
					  @JsonProperty("latitude") float latitude,
					  @JsonProperty("longitude") float longitude,
					  @JsonProperty("distance") double distance) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.phone = phone;
		this.formattedPhone = formattedPhone;
		this.fax = fax;
		this.email = email;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
		this.distance = distance;
	}

	/**
	 * Delegates to the JSON constructor so both paths fill the same fields. Each argument checks
	 * pharmacy for null on its own because this(...) must be the first statement and cannot follow
	 * an if.
	 */
	public CSPharmacy(Pharmacy pharmacy, Integer id) {
		this(id,
			 pharmacy != null ? pharmacy.getName() : null,
			 pharmacy != null ? pharmacy.getType() : null,
			 pharmacy != null ? pharmacy.getPhone() : null,
			 pharmacy != null ? pharmacy.getFormattedPhone() : null,
			 pharmacy != null ? pharmacy.getFax() : null,
			 pharmacy != null ? pharmacy.getEmail() : null,
			 pharmacy != null ? buildAddress(pharmacy.getAddress()) : null,
			 pharmacy != null ? pharmacy.getLatitude() : 0f,
			 pharmacy != null ? pharmacy.getLongitude() : 0f,
			 pharmacy != null ? pharmacy.getDistance() : 0d);
	}

	/**
	 * CSAddress needs a state and a country, so an address missing either is left out.
	 */
	static CSAddress buildAddress(Address address) {
		// The checks run in this order, so a null address never has its getters called. For
		// example, an address with a state but a null country yields null.
		if (address == null || address.getState() == null || address.getCountry() == null) {
			return null;
		}
		// Reached only when state and country are both non-null.
		return new CSAddress(address);
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getPhone() {
		return phone;
	}

	public String getFormattedPhone() {
		return formattedPhone;
	}

	public String getFax() {
		return fax;
	}

	public String getEmail() {
		return email;
	}

	public CSAddress getAddress() {
		return address;
	}

	public float getLatitude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public double getDistance() {
		return distance;
	}
}
