/*
 * Parses the home-screen image list response into image URLs and file names derived from them,
 * then has CLHWebUtils delete unused images and save the name list. When the error code is not
 * 200, the body is read as a JSON error instead. Any exception becomes the generic error.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class CLHHomeImageResult extends CLHWebServiceModel {
	// Number of images downloaded
	public static int downloadCount = 0;
	// Collection of URL's of all the images
	private List<String> imageUrls = new ArrayList<String>();
	//Collection of image names of all the images
	private ArrayList<String> imageNames = new ArrayList<String>();

	// flag to enable or disable the welcome image
	private boolean enableWelcomeImage = false;
	private int urlVersion;

	public CLHHomeImageResult(boolean isEnable) {
		this.enableWelcomeImage = isEnable;
	}

	public final void setImageUrlList(List<String> imageList) {
		this.imageUrls = imageList;
	}

	public final List<String> getImageUrlList() {
		return imageUrls;
	}

	public final void setUrlVersion(int version) {
		this.urlVersion = version;
	}

	public final int getUrlVersion() {
		return urlVersion;
	}
	
	public final List<String> getImageNames() {
		return imageNames;
	}

	@Override
	public final void parse(String responce) throws Exception {

		try {
			if (200 == getErrorCode()) {
				// The array is parsed as text: brackets and quotes are stripped and the rest is
				// split on commas, so a value containing a comma becomes two entries. For example,
				// ["x/a-b.png","x/c.png"] gives x/a-b.png and x/c.png. Entries are appended to the
				// existing list.
				String[] resArray = responce.replace("[", "").replace("]", "")
						.replace("\"", "").split(",");

				for (String corrStr : resArray) {
					imageUrls.add(corrStr);
				}
				
				// When the welcome image is disabled, the first URL in the response is dropped.
				if (!enableWelcomeImage && imageUrls.size() > 0) {
					imageUrls.remove(0);
				}
				// Extract the image names from the image URL string
				for (String imgStr : imageUrls) {
					int i = imgStr.lastIndexOf("/");
					// The name is the text after the last slash, with hyphens turned into
					// underscores and trimmed, so x/a-b.png becomes a_b.png. A string with no
					// slash is kept whole.
					String name = (-1 != i) ? imgStr.substring(i + 1).replace("-", "_").trim() : imgStr;
					imageNames.add(name);
				}
				
				CLHWebUtils.deleteUnusedImages(imageNames);
				CLHWebUtils.saveImageNames(imageNames);

			} else {
				JSONObject rootObject = new JSONObject(responce);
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

		} catch (Exception exc) {
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);

		}
	}

	@Override
	public void clear() {

		if (this.imageNames != null) {
			this.imageNames.clear();
		}
		this.imageNames = null;

		if (this.imageUrls != null) {
			this.imageUrls.clear();
		}
		this.imageUrls = null;
	}
}
