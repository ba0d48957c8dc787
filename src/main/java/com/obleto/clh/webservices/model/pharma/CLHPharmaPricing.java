/*
 * Parses drug pricing either from a full response string, checking its code and error fields
 * first, or directly from a pricing JSON object, as CLHPharmaDrugResults does. An OTC entry, when
 * present, is parsed on its own. Otherwise the branded and generic CLHDrugInfo objects and the
 * specialty tier flag are read. enableInbuiltError must be called before parse for failures to
 * report ERROR_MESSAGE instead of the server's text or the generic string.
 */
package com.obleto.clh.webservices.model.pharma;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.view.R;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** Model to handle the data for Find Medicine web-service */

public class CLHPharmaPricing extends CLHWebServiceModel {

	public static final String ERROR_MESSAGE = CLHUtils.appContext
			.getString(R.string.pharmacyOptionsDrugNotAvailableErrorMessageText);

	private CLHDrugInfo brandedDrugInfo, genericDrugInfo, otcDrugInfo;
	private String errorMessage;
	private boolean isInbuiltError = false, isSpecialtyDrugTierType = false;

	@Override
	public void parse(String responce) throws Exception {
		try {
			JSONObject rootObject = new JSONObject(responce);
			// A response is read only when its code is "success" in any case. A missing code
			// throws JSONException, which the catch turns into an error.
			if ("success".equalsIgnoreCase(rootObject.getString("code"))) {
				// A success response may still carry an errorMessage. That marks the model as
				// failed, and the base class gets either the server text or ERROR_MESSAGE.
				if (!rootObject.isNull("errorMessage")) {
					this.errorMessage = rootObject.getString("errorMessage");
					setError(true);
					setErrorMessage(isInbuiltError ? ERROR_MESSAGE : this.errorMessage);
				} else if(!rootObject.isNull("pricing")){
					JSONObject pricingObj = rootObject.getJSONObject("pricing");
					parse(pricingObj);
				}
			} else {
				setError(true);
				setReasonPhrase(CLHWebUtils.getJSONString(rootObject, "type"));
				if (!this.isInbuiltError) {
					if (!rootObject.isNull("message")) {
						setErrorMessage(rootObject.getString("message"));
					} else {
						setErrorMessage(CLHWebUtils.ERROR_STRING);
					}
				} else {
					setErrorMessage(ERROR_MESSAGE);
				}
			}
		} catch (JSONException | NullPointerException e) {
			setError(true);
			setErrorMessage(isInbuiltError ? ERROR_MESSAGE : CLHWebUtils.ERROR_STRING);
		}
	}

	public void parse(JSONObject rootObject) throws Exception {
		if (!rootObject.isNull("otcDrugInfo")) {
			this.otcDrugInfo = new CLHDrugInfo(rootObject.getJSONObject("otcDrugInfo"), CLHDrugInfo.PARENT_OTC);
			this.otcDrugInfo.parseDrugInfo();
		} else {
			if (!rootObject.isNull("brandedDrugInfo")) {
				this.brandedDrugInfo = new CLHDrugInfo(rootObject.getJSONObject("brandedDrugInfo"), CLHDrugInfo.PARENT_BRANDED);
				this.brandedDrugInfo.parseDrugInfo();
			}
			if (!rootObject.isNull("genericDrugInfo")) {
				this.genericDrugInfo = new CLHDrugInfo(rootObject.getJSONObject("genericDrugInfo"), CLHDrugInfo.PARENT_GENERIC);
				this.genericDrugInfo.parseDrugInfo();
			}
			if (!rootObject.isNull("drugTierType")) {
				this.isSpecialtyDrugTierType = ("specialty").equalsIgnoreCase(CLHWebUtils.getJSONString(rootObject, "drugTierType")) ? true : false;
			}
		}
	}

	/**
	 * clear does nothing, so when setPharmaPricing calls it, the only effect is that the reference
	 * is dropped.
	 */
	@Override
	public void clear() {
	}

	public final boolean isSpecialtyDrugTierType() {
		return isSpecialtyDrugTierType;
	}

	public final CLHDrugInfo getBrandedDrugInfo() {
		return brandedDrugInfo;
	}

	public final CLHDrugInfo getOtcDrugInfo() {
		return otcDrugInfo;
	}

	public String getBrandedDrugName() {
		return brandedDrugInfo != null ? brandedDrugInfo.getDrugName() : null;
	}

	public String getGenericDrugName() {
		return genericDrugInfo != null ? genericDrugInfo.getDrugName() : null;
	}

	/**
	 * Puts the branded name in parentheses after the generic name, so generic "A" and branded "B"
	 * give "A (B)". With only one name present, that name is returned. An empty generic name
	 * yields just the branded name, and with neither name the result is null.
	 */
	public String getCombinedDrugName() {
		String nameText = null;
		if (getGenericDrugName() != null) {
			nameText = getGenericDrugName();
		}
		if (getBrandedDrugName() != null) {
			if ((getGenericDrugName() != null) && (!"".equals(getGenericDrugName()))) {
				nameText = nameText + " (" + getBrandedDrugName() + ")";
			} else {
				nameText = getBrandedDrugName();
			}
		}
		return nameText;
	}

	public final CLHDrugInfo getGenericDrugInfo() {
		return genericDrugInfo;
	}

	public void enableInbuiltError() {
		this.isInbuiltError = true;
	}
}
