/*
 * Parses a spotlight JSON response into fields for a home image and a clickable detail section,
 * then downloads the home image to a local file and loads it as a drawable. parse() fills fields
 * only when code is success and a non-null clam object exists. Each text field turns an empty
 * string into null, and image links must also pass URL validation before being cleaned. parse()
 * does not reset fields, so clear(), which recycles the home bitmap and nulls every field, should
 * run before an instance is reused. The details image is not held here but read from its file on
 * request.
 */
package com.obleto.clh.webservices.model;

import android.graphics.drawable.BitmapDrawable;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.utils.CLHUtils;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONObject;

/**
 * Model class to hold the spotlight related values, which need to be used for homescreen and provider details section.
 * This will parse the response accordingly as per the specified response format.
 * 
 */
public class CLHSpotlightResult extends CLHWebServiceModel {

	/**
	 * File names for spotlight images on disk; parse writes the home file, while the details file
	 * is only read by this class.
	 */
	public static final String FILE_DETAILS_IMAGE = "detailsspotlight.png";
	public static final String FILE_HOME_IMAGE = "homespotlight.png";

	private BitmapDrawable homeImageBmp;
	private String homeContentHtml;
	private String homeImageUrl;
	private String clickableImageUrl;
	private String headerLabel;
	private String contentHtml;
	private String clickToCall;
	private String clickToMap;
	private String mapLat;
	private String mapLong;
	private String clickToURL;
	private String clam_id;

	/**
	 * Set from clickEnabled when present, forced to false when clamClickProperties is missing, and
	 * otherwise left as it was.
	 */
	private boolean clickableClamEnabled;

	/*
	 * (non-Javadoc)
	 * @see com.obleto.clh.model.CLHWebServiceModel#parse(java.lang.String)
	 */
	@Override
	public void parse(final String responce) throws Exception {
		JSONObject rootObject = null;
		try {
			// Any failure leaves rootObject null, which skips field extraction but still lets the
			// download step below run on a homeImageUrl from an earlier parse.
			rootObject = new JSONObject(responce);
		} catch (Exception e) {
			rootObject = null;
		}
		if (rootObject != null) {
			try {
				String code = CLHWebUtils.getJSONString(rootObject, "code");
				// The comparison ignores case, so SUCCESS also qualifies; any other code leaves
				// every field unchanged.
				if ("success".equalsIgnoreCase(code)) {
					if (!rootObject.isNull("clam")) {
						JSONObject clamJSON = rootObject.getJSONObject("clam");
						clam_id = CLHWebUtils.getJSONString(clamJSON, "id");

						homeImageUrl = CLHWebUtils.getJSONString(clamJSON, "imageLink");
						if (CLHWebUtils.isEmptyString(homeImageUrl)) {
							homeImageUrl = null;
						}
						// Empty links were nulled just above, so only a non-empty string that
						// passes isValidUrl is cleaned; anything else becomes null.
						if (homeImageUrl != null && CLHUtils.isValidUrl(homeImageUrl)) {
							homeImageUrl = CLHWebUtils.getCleanURL(homeImageUrl);
						} else {
							homeImageUrl = null;
						}

						homeContentHtml = CLHWebUtils.getJSONString(clamJSON, "contentHtml");
						if (CLHWebUtils.isEmptyString(homeContentHtml)) {
							homeContentHtml = null;
						}

						if (!clamJSON.isNull("clickEnabled")) {
							clickableClamEnabled = clamJSON.getBoolean("clickEnabled");
						}
						if (!clamJSON.isNull("clamClickProperties")) {
							JSONObject clickableClamJSON = clamJSON.getJSONObject("clamClickProperties");
							headerLabel = CLHWebUtils.getJSONString(clickableClamJSON, "header");
							if (CLHWebUtils.isEmptyString(headerLabel)) {
								headerLabel = null;
							}

							contentHtml = CLHWebUtils.getJSONString(clickableClamJSON, "contentHtml");
							if (CLHWebUtils.isEmptyString(contentHtml)) {
								contentHtml = null;
							}

							clickToCall = CLHWebUtils.getJSONString(clickableClamJSON, "clickToCall");
							if (CLHWebUtils.isEmptyString(clickToCall)) {
								clickToCall = null;
							}

							clickToMap = CLHWebUtils.getJSONString(clickableClamJSON, "clickToMap");
							if (CLHWebUtils.isEmptyString(clickToMap)) {
								clickToMap = null;
							}

							clickToURL = CLHWebUtils.getJSONString(clickableClamJSON, "url");
							if (CLHWebUtils.isEmptyString(clickToURL)) {
								clickToURL = null;
							}

							mapLat = CLHWebUtils.getJSONString(clickableClamJSON, "mapLat");
							if (CLHWebUtils.isEmptyString(mapLat)) {
								mapLat = null;
							}

							mapLong = CLHWebUtils.getJSONString(clickableClamJSON, "mapLong");
							if (CLHWebUtils.isEmptyString(mapLong)) {
								mapLong = null;
							}

							clickableImageUrl = CLHWebUtils.getJSONString(clickableClamJSON, "imageLink");
							if (CLHWebUtils.isEmptyString(clickableImageUrl)) {
								clickableImageUrl = null;
							}
							if (clickableImageUrl != null && CLHUtils.isValidUrl(clickableImageUrl)) {
								clickableImageUrl = CLHWebUtils.getCleanURL(clickableImageUrl);
							} else {
								clickableImageUrl = null;
							}
						} else {
							// Without click properties, the clickable section is turned off even
							// if clickEnabled was true a moment earlier.
							clickableClamEnabled = false;
						}
					}
				}
			} catch (Exception e) {
			}
		}

		// The URL is checked again because this step runs even when JSON parsing failed.
		// downloadImageToFile returns true on error, so the drawable is loaded from the home file
		// only when it returns false.
		if (homeImageUrl != null && CLHUtils.isValidUrl(homeImageUrl)) {
			boolean isError = CLHWebUtils.downloadImageToFile(homeImageUrl, FILE_HOME_IMAGE);
			if (!isError) {
				homeImageBmp = CLHWebUtils.getImageFromDisk(FILE_HOME_IMAGE);
			} else {
				homeImageBmp = null;
			}
		}
	}

	@Override
	public void clear() {
		// Recycling frees the bitmap's pixel memory, so any view still drawing this drawable can
		// no longer use it.
		if (homeImageBmp != null && homeImageBmp.getBitmap() != null) {
			homeImageBmp.getBitmap().recycle();
		}
		homeImageBmp = null;
		homeImageUrl = null;
		clickableImageUrl = null;
		headerLabel = null;
		contentHtml = null;
		clickToCall = null;
		clickToMap = null;
		mapLat = null;
		mapLong = null;
		clickToURL = null;
		homeContentHtml = null;
		clam_id = null;
		clickableClamEnabled = false;
	}

	public final String getClickToUrl() {
		return clickToURL;
	}

	public final String getHomeContentHtml() {
		return homeContentHtml;
	}

	public final String getClickableImageUrl() {
		return clickableImageUrl;
	}

	public final String getHeaderLabel() {
		return headerLabel;
	}

	public final String getContentHtml() {
		return contentHtml;
	}

	public final String getClickToCall() {
		return clickToCall;
	}

	public final String getClickToMap() {
		return clickToMap;
	}

	public final String getMapLat() {
		return mapLat;
	}

	public final String getMapLon() {
		return mapLong;
	}

	public final boolean isClickableClamEnabled() {
		return clickableClamEnabled;
	}

	public final BitmapDrawable getHomeImageBmp() {
		return homeImageBmp;
	}

	/**
	 * Calls getImageFromDisk on every call; nothing is cached in this object.
	 */
	public final BitmapDrawable getDetailsImageBmp() {
		return CLHWebUtils.getImageFromDisk(FILE_DETAILS_IMAGE);
	}

	/**
	 * @return the clam_id
	 */
	public final String getClam_id() {
		return clam_id;
	}

}
