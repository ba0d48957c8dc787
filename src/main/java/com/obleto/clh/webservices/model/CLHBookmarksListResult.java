/*
 * Parses a bookmark-list response whose code field reads success, in any case, into an array of
 * results plus paging totals. Any other code turns the response into an error whose reason comes
 * from type and whose text comes from message or a default. A successful parse also empties the
 * bookmarked-id list shared through CLHDataModelManager before building results. clear releases
 * each parsed result. Malformed JSON or missing required fields set the inherited error state
 * instead of throwing.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHDataModelManager;
import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.model.parseddataholder.Result;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POJO of Bookmark list.
 * 
 */
public final class CLHBookmarksListResult extends CLHWebServiceModel {
    private String message;
    private int totalResults;
    private Result[] resultArray;

    private int page;
    private String perPage;
    
    /**
     * Used to identify whether this is Shadow Request or normal
     */
    private boolean isShadowRequest;
  
    public String getMessage() {
        return message;
    }

    public Result[] getResultList() {
        return resultArray;
    }

    public int getTotalResults() {
        return totalResults;
    }

    public int getPage() {
        return page;
    }

    public String getPerPage() {
        return perPage;
    }
    
    /**
     * The caller sets the shadow flag, and it is only read back through isShadowRequest; parse and
     * clear leave it unchanged.
     */
    public void setShadowRequest(boolean isShadow) {
		this.isShadowRequest = isShadow;
	}
    
    public boolean isShadowRequest() {
		return isShadowRequest;
	}

    /** overwrite super.parse() method. Parse JSON string into this class
     * @throws Exception
     */
    @Override
    public void parse(String responceString) throws Exception {
        try {
            JSONObject rootObject = new JSONObject(responceString);
            if ("success"
                    .equalsIgnoreCase(CLHWebUtils.getJSONString(rootObject, "code"))) {
                JSONArray resultsJsonArray = rootObject.getJSONArray("results");
                resultArray = new Result[resultsJsonArray.length()];
                
                // The shared list is emptied only on a success response and before any result is
                // parsed, so a failure partway through the results still leaves it empty.
                CLHDataModelManager.getInstant().getBookmarkedIdList().clear();
                
                for (int i = 0; i < resultsJsonArray.length(); i++) {
                    JSONObject resultJsonObject = resultsJsonArray.getJSONObject(i);
                    resultArray[i] = CLHWebUtils.parseResult(resultJsonObject, true);
                }
                // getInt and getString throw JSONException when a key is absent, so a response
                // lacking totalResults, page or perPage is reported as an error even though
                // resultArray is already filled.
                totalResults = rootObject.getInt("totalResults");
                page = rootObject.getInt("page");
                perPage = rootObject.getString("perPage");
            } else {
                setError(true);
                setReasonPhrase(CLHWebUtils.getJSONString(rootObject, "type"));
                if (!rootObject.isNull("message")) {
                    message = rootObject.getString("message");
                    setErrorMessage(message);
                } else {
                    setErrorMessage(CLHWebUtils.ERROR_STRING);
                }
            }
        } catch (JSONException e) {
            setError(true);
            setErrorMessage(CLHWebUtils.ERROR_STRING);
        } catch(NullPointerException e) {
            setError(true);
            setErrorMessage(CLHWebUtils.ERROR_STRING);
        }
    }

    /** overwrite super.clear() method. Releases the holding resources.
     */
    @Override
    public void clear() {
        // Each parsed result is released before the array is dropped; totalResults, page and the
        // shadow flag keep their values.
        if (resultArray != null) {
            for (int i = 0; i < resultArray.length; i++) {
                if (resultArray[i] != null) resultArray[i].clear();
            }
        }
        resultArray = null;
        message = null;
        perPage = null;
    }
}
