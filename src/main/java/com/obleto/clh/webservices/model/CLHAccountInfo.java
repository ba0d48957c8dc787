/*
 * Holds the account profile parsed from the account reply, and as side effects of parsing it makes
 * further service calls and updates app-wide static state. parse reads the flags, employer, policy
 * and identity_patient sections into fields, geocodes the preferred address into defaultLat and
 * defaultLon, then checks which languages the employer supports and syncs the account's language
 * preference. It writes CLHWebUtils.USER_ID, the CLHWebUtils coordinates (through getAddress) and
 * may reset CLHUtils.CURRENT_APP_LANGUAGE, so its results reach code that never holds this object.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.impl.CLHWebServices;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CLHAccountInfo extends CLHWebServiceModel {
	private String streetAddress, city, state, lightspeed, zipCode,
			lastQueryAddress = null, homeAddress = null, employerKey,
			employerName, static_hra, uhcKey, rbbName, rbbPlanConfigurationKey,
			defaultLat, defaultLon;
	/**
	 * -1 means the id was absent from the reply; each one is overwritten only when its JSON key is
	 * present and non-null.
	 */
	private int insurancePlanId = -1, patientId = -1, userId = -1;
	private int policyId = -1;

	private String brand_id;
	private String language_preference;
	private String employerId;
	private String langNotSupportedErrMessage = null;
	/**
	 * Starts out as supported until the locale check in parse decides otherwise.
	 */
	private boolean isMultiLanguageSupport = true;
	private boolean isShowSpanishLangErrorMessage = false;

	private String userFirstName;
	private String userLastName;
	private String userBirthDate;
	private String userEmailId;
	private String isPushServiceEnabled;

	private boolean isDemoProfile = false;

	public boolean isDemoProfile() {
		return this.isDemoProfile;
	}

	public void setLastQueriedAddress(String lastQuery) {
		this.lastQueryAddress = lastQuery;
	}

	/**
	 * Every call also copies the current defaultLat and defaultLon into the CLHWebUtils statics.
	 * The preference order is last queried address, then zip, then state: with the first two null
	 * and state "TX" it returns "TX". It returns null only when all three are null.
	 */
	public final String getAddress() {
		CLHWebUtils.LATTITUDE = defaultLat;
		CLHWebUtils.LONGITUDE = defaultLon;
		return lastQueryAddress != null ? lastQueryAddress
				: zipCode != null ? zipCode : state;
	}

	public final String getZipCode() {
		return zipCode;
	}

	public final int getPatientId() {
		return patientId;
	}

	public final int getUserId() {
		return userId;
	}

	public final int getPolicyId() {
		return policyId;
	}

	public boolean isShowSpanishLangErrorMessage() {
		return this.isShowSpanishLangErrorMessage;
	}

	public boolean isMultiLanguageSupported() {
		return this.isMultiLanguageSupport;
	}

	public final String getLangNotSupportedErrMessage() {
		return langNotSupportedErrMessage;
	}

	/**
	 * Sets the fields only; the CLHWebUtils statics pick up the new values on the next getAddress
	 * call.
	 */
	public final void setDefaultLatLon(String defaultLat, String defaultLon) {
		this.defaultLat = defaultLat;
		this.defaultLon = defaultLon;
	}

	public final String getDefaultLat() {
		return defaultLat;
	}

	public final String getDefaultLon() {
		return defaultLon;
	}

	public String getEmployerKey() {
		return employerKey;
	}

	public String getEmployerName() {
		return employerName;
	}

	public String getEmployerId() {
		return employerId;
	}

	public String getStatic_HRA() {
		return static_hra;
	}

	public int getInsurancePlanId() {
		return insurancePlanId;
	}

	public String getPastCareTabValue() {
		return lightspeed;
	}

	/**
	 * Both this and isPastCareDisabled test the lightspeed value from the insurance plan flags.
	 * When those flags were absent the value is null, so both return false.
	 */
	public boolean isPastcareRxOnly() {
		return "on_with_rx".equalsIgnoreCase(lightspeed);
	}

	public boolean isPastCareDisabled() {
		return "on".equalsIgnoreCase(lightspeed);
	}

	public boolean isUHCEnabled() {
		return "uhc".equalsIgnoreCase(uhcKey);
	}

	public final String getRbbName() {
		return rbbName;
	}

	public final String getRbbPlanConfigurationKey() {
		// A blank or whitespace-only key becomes null, for example "  " gives null.
		return rbbPlanConfigurationKey != null
				&& rbbPlanConfigurationKey.trim().length() != 0 ? rbbPlanConfigurationKey
				: null;
	}

	public final String isPushServiceEnabled() {
		return isPushServiceEnabled;
	}

	public final String getUserFirstName() {
		return userFirstName;
	}

	public final String getUserLastName() {
		return userLastName;
	}

	public final String getUserBirthDate() {
		return userBirthDate;
	}

	public final String getUserEmailId() {
		// Trimmed on each read; the stored value is not changed.
		return userEmailId != null ? userEmailId.trim() : userEmailId;
	}

	public final String getLanguagePreference() {
		return language_preference;
	}

	public int getBrand_id() {
		return -1;
	}

	@Override
	public void parse(String responce) throws Exception {
		try {

			JSONObject rootObject = new JSONObject(responce);

			// A non-success code skips all section parsing without setting an error, so the fields
			// keep their previous values; the geocode and locale steps below still run.
			if ("success".equalsIgnoreCase(CLHWebUtils.getJSONString(
					rootObject, "code"))) {

				// getJSONObject throws JSONException when "account" is missing, and the catch
				// turns that into an error.
				JSONObject accountObject = rootObject.getJSONObject("account");
				lastQueryAddress = CLHWebUtils.getJSONString(accountObject,
						"last_queried_address");

				// Each optional section is guarded with isNull, so an absent or JSON-null section
				// leaves its fields alone instead of failing the whole parse.
				if (false == accountObject.isNull("flags")) {
					JSONObject flagsJSONObj = accountObject
							.getJSONObject("flags");
					brand_id = CLHWebUtils.getJSONString(flagsJSONObj,
							"brand_id");

					// if flags is an json object
					language_preference = CLHWebUtils.getJSONString(
							flagsJSONObj, "language_preference");

					// Exact, case-sensitive match, and isDemoProfile changes only when flags is
					// present.
					if ("demo_profile".equals(CLHWebUtils.getJSONString(
							flagsJSONObj, "role"))) {
						isDemoProfile = true;
					} else {
						isDemoProfile = false;
					}

				}

				if (false == accountObject.isNull("employer")) {
					JSONObject employerJSON = accountObject
							.getJSONObject("employer");
					employerKey = CLHWebUtils
							.getJSONString(employerJSON, "key");

					employerName = CLHWebUtils.getJSONString(employerJSON,
							"name");

					employerId = CLHWebUtils.getJSONString(employerJSON, "id");

					if (Boolean.FALSE == employerJSON.isNull("flags")) {
						rbbName = CLHWebUtils.getJSONString(
								employerJSON.getJSONObject("flags"), "rbb_name");

						isPushServiceEnabled = CLHWebUtils
								.getJSONString(employerJSON
										.getJSONObject("flags"),
										"is_push_service_enabled");

					}

				}

				if (Boolean.FALSE == accountObject.isNull("policy")) {

					JSONObject policy = accountObject.getJSONObject("policy");

					// getInt throws JSONException for a non-numeric id, which turns the whole
					// parse into an error.
					if (Boolean.FALSE == policy.isNull("id"))
						policyId = policy.getInt("id");

					if (Boolean.FALSE == policy.isNull("insurance_plan")) {
						JSONObject ins_plan = policy
								.getJSONObject("insurance_plan");

						if (Boolean.FALSE == ins_plan.isNull("id")) {
							insurancePlanId = ins_plan.getInt("id");
						}

						if (Boolean.FALSE == ins_plan.isNull("flags")) {
							static_hra = CLHWebUtils
									.getJSONString(
											ins_plan.getJSONObject("flags"),
											"static_hra");

							lightspeed = CLHWebUtils
									.getJSONString(
											ins_plan.getJSONObject("flags"),
											"lightspeed");
						}
						if (Boolean.FALSE == ins_plan
								.isNull("insurance_company")) {
							uhcKey = CLHWebUtils.getJSONString(
									ins_plan.getJSONObject("insurance_company"),
									"key");
						}

						rbbPlanConfigurationKey = CLHWebUtils.getJSONString(
								ins_plan, "rbbPlanConfigurationKey");

					}
				}

				if (Boolean.FALSE == accountObject.isNull("identity_patient")) {

					JSONObject identity = accountObject
							.getJSONObject("identity_patient");

					if (Boolean.FALSE == identity.isNull("user_id")) {
						userId = identity.getInt("user_id");

						// Set to null when identity_patient has no user_id, and left unchanged
						// when identity_patient is absent.
						CLHWebUtils.USER_ID = ("" + userId);
					} else {
						CLHWebUtils.USER_ID = null;
					}

					if (Boolean.FALSE == identity.isNull("id")) {
						patientId = identity.getInt("id");
					}

					userFirstName = CLHWebUtils.getJSONString(identity,
							"first_name");

					userLastName = CLHWebUtils.getJSONString(identity,
							"last_name");

					userBirthDate = CLHWebUtils.getJSONString(identity,
							"date_of_birth");

					userEmailId = CLHWebUtils.getJSONString(identity, "email");

					// The home address joins street, city and state with ", " and appends zip
					// after a space, skipping null parts. "1 Main St", "Springfield", "IL",
					// "62701" gives "1 Main St, Springfield, IL 62701"; without a street, the city
					// starts the string.
					streetAddress = CLHWebUtils.getJSONString(identity,
							"street_address");
					if (streetAddress != null)
						homeAddress = streetAddress;

					city = CLHWebUtils.getJSONString(identity, "city");

					if (city != null) {

						if (homeAddress != null
								&& homeAddress.trim().length() > 0)
							homeAddress = homeAddress + ", " + city;
						else
							homeAddress = city;
					}

					state = CLHWebUtils.getJSONString(identity, "state");
					if (state != null) {

						if (homeAddress != null
								&& homeAddress.trim().length() > 0)
							homeAddress = homeAddress + ", " + state;
						else
							homeAddress = state;
					}

					zipCode = CLHWebUtils.getJSONString(identity, "zip");
					if (zipCode != null) {

						if (homeAddress != null
								&& homeAddress.trim().length() > 0)
							homeAddress = homeAddress + " " + zipCode;
						else
							homeAddress = zipCode;

					}

					if (homeAddress != null)
						homeAddress = homeAddress.trim();

				}// user data parse ends

			}

		} catch (JSONException | NullPointerException e) {
			// After a JSON error or NPE the object is marked failed, but execution goes on into
			// the geocode and locale steps.
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
		}

		// These getAddress calls write the pre-geocode coordinates into the CLHWebUtils statics;
		// the new coordinates reach them only on a later getAddress call.
		if (this.getAddress() != null) {

			CLHGeoCodeResult result = new CLHWebServices()
					.getGeoCode(this.getAddress());
			// On a geocode error, defaultLat and defaultLon keep their previous values.
			if (false == result.isError()) {
				this.defaultLat = result.getLatitude();
				this.defaultLon = result.getLongitude();
			}
		}
		// Parse and check if app is multi language supported or not.
		try {
			// Whether Spanish is available for the employer decides multi-language support, and an
			// error's message is kept for display. Any exception in this block is swallowed,
			// leaving the language fields as they were set up to that point.
			CLHLocaleKeyResult langResult = new CLHWebServices()
					.getLocaleKey("ES", this.employerId);

			if (langResult.isError()) {
				isMultiLanguageSupport = false;
				langNotSupportedErrMessage = langResult.getErrorMessage();
			} else {
				isMultiLanguageSupport = true;
				langNotSupportedErrMessage = null;
			}

			// 0 maps to "EN" and any other value to "ES"; on success the returned locale key is
			// sent back to the account.
			langResult = new CLHWebServices().getLocaleKey(
					CLHUtils.CURRENT_APP_LANGUAGE == 0 ? "EN"
							: "ES", this.employerId);

			if (false == langResult.isError()) {
				new CLHWebServices().updateAccountLangPreferences(langResult
						.getLocale_key());
			}

			// When Spanish is unsupported and the app is not on language 0, the app falls back to
			// 0 and the UI is flagged to show the message. Nothing here sets the flag back to
			// false.
			if (langNotSupportedErrMessage != null
					&& CLHUtils.CURRENT_APP_LANGUAGE != 0) {
				isShowSpanishLangErrorMessage = true;
				CLHUtils.CURRENT_APP_LANGUAGE = 0;
			}

		} catch (Exception e) {
		}
	}

	@Override
	public final void clear() {
		// Resets only the address, plan and employer strings. Ids, user fields, employerId,
		// coordinates and language fields are left as they are.
		lastQueryAddress = null;
		streetAddress = null;
		city = null;
		state = null;
		zipCode = null;
		homeAddress = null;
		lightspeed = null;
		employerKey = null;
		employerName = null;
		static_hra = null;
		uhcKey = null;

	}

}
