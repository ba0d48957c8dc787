/*
 * Parses an insurance card response into display-ready strings, then downloads the insurer logo to
 * a fixed file in app storage. Construction deletes that file first, so a logo left by an earlier
 * instance isn't picked up. parse sets each card field to either its value or a fallback,
 * capitalises the member name and adjusts the insurer URL. On a non-success code it records the
 * server's type and message as error details. The logo step runs after the response handling,
 * outside its try block.
 */
package com.obleto.clh.webservices.model;

import android.graphics.drawable.BitmapDrawable;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.R;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CLHInsuranceCardInfo extends CLHWebServiceModel {

	private BitmapDrawable logoBitmap;
	/**
	 * Fixed file name in the app's files directory, shared by every instance: the constructor
	 * deletes the file, and parse writes and reads it.
	 */
	private final String logoFileName = "providerlogo.png";
	/**
	 * Set only when a success response contains an insuranceCard object; clear does not reset it.
	 */
	private boolean isCardAvailable = false;

	// JSON keys of the insurance card response
	private final String INSURANCE_CARD = "insuranceCard";
	private final String COVERAGE_TYPE = "coverageType";
	private final String INSURER_NAME = "insurerName";
	private final String LOGO_URL = "logoURL";
	private final String INSURER_PHONE = "insurerPhone";
	private final String INSURER_URL = "insurerURL";
	private final String MEMBER_NAME = "memberName";
	private final String MEMBER_GROUP_NUM = "groupNumber";
	private final String MEMBER_ID = "memberId";
	private final String PLAN_NAME = "planName";
	private final String EFFECTIVE_DATE = "coverageEffectiveDate";
	private final String EMPLOYER_NAME = "employerName";

	private String code;
	private String coverageType;
	private String insurerName;
	private String logoURL;
	private String insurerPhone;
	private String insurerURL;
	private String memberName;
	private String memberGroupNumber;
	private String planName;
	private String effectiveDate;
	private String memberId;
	private String employerName;

	public CLHInsuranceCardInfo() {
		// Clear the image logo file
		final File imgFile = new File(CLHUtils.appContext.getFilesDir()
				.toString() + "/" + logoFileName);
		// A missing file or a failed delete is ignored; the card simply has no logo until parse
		// downloads one.
		if (null != imgFile) {
			try {
				imgFile.delete();
			} catch (Exception exc) {
			}
		}

	}
	
	public final String getEmployerName() {
		return employerName;
	}

	public boolean isCardAvailable() {
		return isCardAvailable;
	}

	public final BitmapDrawable getLogoBitmap() {

		return logoBitmap;
	}

	public final String getCoverageType() {
		return coverageType;
	}

	public final String getInsurerName() {
		return insurerName;
	}

	public final String getLogoURL() {
		return logoURL;
	}

	public final String getInsurerPhone() {
		return insurerPhone;
	}

	public final String getInsurerURL() {
		return insurerURL;
	}

	public final String getMemberName() {
		return memberName;
	}

	public final String getMemberGroupNumber() {
		return memberGroupNumber;
	}

	public final String getPlanName() {
		return planName;
	}

	public final String getEffectiveDate() {
		return effectiveDate;
	}

	public final String getMemberId() {
		return memberId;
	}

	/**
	 * Reflects the code from the last parse. It is false before any parse and after clear, because
	 * code is then null.
	 */
	public boolean isCodeSuccess() {
		return "success".equalsIgnoreCase(code) ? true : false;
	}

	@Override
	public final void parse(String responce) throws Exception {
		try {
			JSONObject rootObject = new JSONObject(responce);
			code = CLHWebUtils.getJSONString(rootObject, "code");

			if ("success".equalsIgnoreCase(code)) {
				if (!rootObject.isNull(INSURANCE_CARD)
						&& rootObject.getJSONObject(INSURANCE_CARD) != null) {
					isCardAvailable = true;
					// Assign the response to the appropriate elements
					JSONObject insuranceCard = rootObject
							.getJSONObject(INSURANCE_CARD);
					// Every field follows one rule: a present, non-null value that isn't blank
					// after trimming is kept as sent, untrimmed; otherwise a fallback is used. The
					// not-available label is the fallback for this field and for insurer name,
					// member name, group number, member id, effective date and plan name. Logo
					// URL, phone and insurer URL fall back to null, and employer name falls back
					// to "".
					coverageType = (!insuranceCard.isNull(COVERAGE_TYPE)
							&& insuranceCard.getString(COVERAGE_TYPE) != null && insuranceCard
								.getString(COVERAGE_TYPE).trim().length() > 0) ? insuranceCard
							.getString(COVERAGE_TYPE) : CLHUtils.appContext
							.getString(R.string.providerDetailPageTabValueNotAvailLabelText);
					insurerName = (!insuranceCard.isNull(INSURER_NAME)
							&& insuranceCard.getString(INSURER_NAME) != null && insuranceCard
								.getString(INSURER_NAME).trim().length() > 0) ? insuranceCard
							.getString(INSURER_NAME) : CLHUtils.appContext
							.getString(R.string.providerDetailPageTabValueNotAvailLabelText);
					logoURL = (!insuranceCard.isNull(LOGO_URL)
							&& insuranceCard.getString(LOGO_URL) != null && insuranceCard
								.getString(LOGO_URL).trim().length() > 0) ? insuranceCard
							.getString(LOGO_URL) : null;
					insurerPhone = (!insuranceCard.isNull(INSURER_PHONE)
							&& insuranceCard.getString(INSURER_PHONE) != null && insuranceCard
								.getString(INSURER_PHONE).trim().length() > 0) ? insuranceCard
							.getString(INSURER_PHONE) : null;
					insurerURL = (!insuranceCard.isNull(INSURER_URL)
							&& insuranceCard.getString(INSURER_URL) != null && insuranceCard
								.getString(INSURER_URL).trim().length() > 0) ? insuranceCard
							.getString(INSURER_URL) : null;
					// Because this value is never blank, the capitalisation below always has a
					// first character: jane becomes Jane, and the rest is left as is.
					memberName = (!insuranceCard.isNull(MEMBER_NAME)
							&& insuranceCard.getString(MEMBER_NAME) != null && insuranceCard
								.getString(MEMBER_NAME).trim().length() > 0) ? insuranceCard
							.getString(MEMBER_NAME) : CLHUtils.appContext
							.getString(R.string.providerDetailPageTabValueNotAvailLabelText);
					memberGroupNumber = (!insuranceCard.isNull(MEMBER_GROUP_NUM)
							&& insuranceCard.getString(MEMBER_GROUP_NUM) != null && insuranceCard
								.getString(MEMBER_GROUP_NUM).trim().length() > 0) ? insuranceCard
							.getString(MEMBER_GROUP_NUM) : CLHUtils.appContext
							.getString(R.string.providerDetailPageTabValueNotAvailLabelText);
					memberId = (!insuranceCard.isNull(MEMBER_ID)
							&& insuranceCard.getString(MEMBER_ID) != null && insuranceCard
								.getString(MEMBER_ID).trim().length() > 0) ? insuranceCard
							.getString(MEMBER_ID) : CLHUtils.appContext
							.getString(R.string.providerDetailPageTabValueNotAvailLabelText);
					effectiveDate = (!insuranceCard.isNull(EFFECTIVE_DATE)
							&& insuranceCard.getString(EFFECTIVE_DATE) != null && insuranceCard
								.getString(EFFECTIVE_DATE).trim().length() > 0) ? insuranceCard
							.getString(EFFECTIVE_DATE) : CLHUtils.appContext
							.getString(R.string.providerDetailPageTabValueNotAvailLabelText);
					planName = (!insuranceCard.isNull(PLAN_NAME)
							&& insuranceCard.getString(PLAN_NAME) != null && insuranceCard
								.getString(PLAN_NAME).trim().length() > 0) ? insuranceCard
							.getString(PLAN_NAME) : CLHUtils.appContext
							.getString(R.string.providerDetailPageTabValueNotAvailLabelText);

					// capitalize first letter of name
					memberName = memberName.substring(0, 1).toUpperCase()
							+ memberName.substring(1);

					employerName = (!insuranceCard.isNull(EMPLOYER_NAME)
							&& insuranceCard.getString(EMPLOYER_NAME) != null && insuranceCard
								.getString(EMPLOYER_NAME).trim().length() > 0) ? insuranceCard
							.getString(EMPLOYER_NAME) : "";
					
					if (insurerURL != null) {
						if (!insurerURL.toLowerCase().startsWith("http")) {
							// prefix with http
							insurerURL = "http://" + insurerURL;
						}
						// remove the spaces
						insurerURL = insurerURL.replaceAll(" ", "");
					}
				}
			} else {
				// A non-success code records the response type as the reason phrase, and the
				// server message or, when message is absent, the generic error string. The card
				// fields stay unset.
				setError(true);
				// Set the reasonphrase as type
				setReasonPhrase(CLHWebUtils.getJSONString(rootObject, "type"));
				if (!rootObject.isNull("message")) {
					String message = rootObject.getString("message");
					setErrorMessage(message);
				} else {
					setErrorMessage(CLHWebUtils.ERROR_STRING);
				}
			}
		} catch (JSONException | NullPointerException exc) {
			// Only JSON and null-pointer failures become the generic error here; other exceptions
			// reach the caller.
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
		}

		// logoURL is assigned only in the success branch, so on a fresh instance this runs only
		// for a card with a logo. When downloadImageToFile returns false, the file is read back
		// from disk; when it returns true, logoBitmap stays null.
		if (logoURL != null && logoURL.trim().length() > 0) {
			boolean isError = CLHWebUtils.downloadImageToFile(logoURL, logoFileName);
			if (!isError)
				logoBitmap = CLHWebUtils.getImageFromDisk(logoFileName);
			else
				logoBitmap = null;
		}

	}

	@Override
	public final void clear() {
		// Resets the parsed values. isCardAvailable and employerName keep their values, and the
		// logo file on disk is not deleted.
		code = null;
		coverageType = null;
		insurerName = null;
		logoURL = null;
		insurerPhone = null;
		insurerURL = null;
		memberName = null;
		memberGroupNumber = null;
		planName = null;
		logoBitmap = null;
		memberId = null;
		effectiveDate = null;
	}
}
