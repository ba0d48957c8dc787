/*
 * Parses a JSON array of stage entries, each with stageName, stageUrl and tier, into one list of
 * all entries plus two lists split by tier. Malformed JSON or a missing key sets the base-class
 * error flag and message. The getters for the full list and for tier 1 substitute a single
 * Production entry when their list is null or empty, while the tier 2 getter can return null.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.model.parseddataholder.StageUrlInfo;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder class which will have all the stage url related information which is required for loading the UI.
 * 
 */
public final class CLHStageUrlsResult extends CLHWebServiceModel {

	private ArrayList<StageUrlInfo> stageUrlInfo;
	private ArrayList<StageUrlInfo> tier1StageUrlList;
	private ArrayList<StageUrlInfo> tier2StageUrlList;

	/*
	 * (non-Javadoc)
	 * @see com.obleto.clh.model.CLHWebServiceModel#parse(java.lang.String)
	 */
	@Override
	public final void parse(final String responce) throws Exception {
		try {
			JSONArray stageInfoList = new JSONArray(responce);
			if (stageInfoList != null && stageInfoList.length() > 0) {
				String stageName = null;
				String stageUrl = null;
				int tier = 0;
				// Lists are rebuilt only for a non-empty array; an empty array leaves lists from
				// an earlier parse in place.
				stageUrlInfo = new ArrayList<StageUrlInfo>();
				tier1StageUrlList = new ArrayList<StageUrlInfo>();
				tier2StageUrlList = new ArrayList<StageUrlInfo>();
				// A missing key or wrong value type makes getString or getInt throw JSONException,
				// ending the loop with the entries read so far kept.
				for (int i = 0, length = stageInfoList.length(); i < length; i++) {
					JSONObject obj = (JSONObject) stageInfoList.get(i);
					stageName = obj.getString("stageName");
					stageUrl = obj.getString("stageUrl");
					tier = obj.getInt("tier");
					stageUrlInfo.add(new StageUrlInfo(stageName, stageUrl, tier));
					// Any tier other than 1 goes to the tier 2 list, so tier 0 or 3 entries land
					// there too; each list gets its own StageUrlInfo instance.
					if (tier == 1) {
						tier1StageUrlList.add(new StageUrlInfo(stageName, stageUrl, tier));
					} else {
						tier2StageUrlList.add(new StageUrlInfo(stageName, stageUrl, tier));
					}
				}
			}
		} catch (JSONException e) {
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
		} catch (NullPointerException e) {
			setError(true);
			setErrorMessage(CLHWebUtils.ERROR_STRING);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.obleto.clh.model.CLHWebServiceModel#clear()
	 */
	@Override
	public void clear() {
		if (stageUrlInfo != null) {
			stageUrlInfo.clear();
		}
		stageUrlInfo = null;

		if (tier1StageUrlList != null) {
			tier1StageUrlList.clear();
		}
		tier1StageUrlList = null;

		if (tier2StageUrlList != null) {
			tier2StageUrlList.clear();
		}
		tier2StageUrlList = null;
	}

	/**
	 * @return the stageUrllst
	 */
	public ArrayList<StageUrlInfo> getStageInfoList() {
		// The fallback is stored in the field, so later calls return that same list until clear()
		// or a new parse replaces it.
		if (stageUrlInfo == null || stageUrlInfo.size() == 0) {
			stageUrlInfo = new ArrayList<StageUrlInfo>();
			stageUrlInfo.add(new StageUrlInfo("Production", "https://api.health-portal.example", 1));
		}
		return stageUrlInfo;
	}

	/**
	 * @return the tier1StageUrlList
	 */
	public ArrayList<StageUrlInfo> getTier1StageUrlList() {
		if (tier1StageUrlList == null || tier1StageUrlList.size() == 0) {
			tier1StageUrlList = new ArrayList<StageUrlInfo>();
			tier1StageUrlList.add(new StageUrlInfo("Production", "https://api.health-portal.example/", 1));
		}
		return tier1StageUrlList;
	}

	/**
	 * @return the tier2StageUrlList
	 */
	public ArrayList<StageUrlInfo> getTier2StageUrlList() {
		return tier2StageUrlList;
	}
}
