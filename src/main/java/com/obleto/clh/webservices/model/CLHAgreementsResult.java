/*
 * Parses the agreements reply into an array of Agreements records, each holding id, type, content
 * and version. On a success code, parse hands off to parseAgreementsArray. Any other code, or
 * malformed JSON, records an error along with the server's message or the shared fallback text.
 * clear releases each record and drops the array so the object can take another parse.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.model.parseddataholder.Agreements;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CLHAgreementsResult extends CLHWebServiceModel {
    private final String CONTENT="content";
    /**
     * Null unless a success reply held at least one agreement; an empty list also leaves it null,
     * not a zero-length array. The getter returns this same array.
     */
    private Agreements[] agreementsArray;
    private String message;

    public Agreements[] getAgreementsArray() {
        return agreementsArray;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void parse(String responce) throws Exception {
        try {
            JSONObject rootObject = new JSONObject(responce);
            String code = CLHWebUtils.getJSONString(rootObject, "code");
            // An error reply does not reset an array left from an earlier parse, so call clear
            // before reusing the object.
            if ("success".equalsIgnoreCase(code)) {
                parseAgreementsArray(rootObject);
            } else {
                setError(true);
                setReasonPhrase(CLHWebUtils.getJSONString(rootObject, "type"));
                if (Boolean.FALSE == rootObject.isNull("message")) {
                    message = rootObject.getString("message");
                    setErrorMessage(message);
                } else {
                    setErrorMessage(CLHWebUtils.ERROR_STRING);
                }
            }
        } catch (JSONException | NullPointerException e) {
            setError(true);
            setErrorMessage(CLHWebUtils.ERROR_STRING);
        }
    }

    private void parseAgreementsArray(JSONObject rootObject)
            throws JSONException {
        // getJSONArray throws JSONException when "agreements" is missing or is not an array, and
        // parse turns that into an error.
        JSONArray agreementsJsonArray = rootObject.getJSONArray("agreements");
        if (agreementsJsonArray != null && agreementsJsonArray.length() > 0) {
            // Sized to the JSON length and filled index by index, so entry i matches JSON element
            // i: three elements give a length of 3.
            agreementsArray = new Agreements[agreementsJsonArray.length()];
            for (int i = 0; i < agreementsJsonArray.length(); i++) {
                // An element that is not an object throws here, failing the parse and leaving the
                // array partly filled.
                JSONObject agreementObject = agreementsJsonArray
                        .getJSONObject(i);
                String id = CLHWebUtils.getJSONString(agreementObject, "id");
                String type = CLHWebUtils.getJSONString(agreementObject, "type");
                String content = CLHWebUtils.getJSONString(agreementObject,
                        CONTENT);
                String version = CLHWebUtils.getJSONString(agreementObject,
                        "version");
                agreementsArray[i] = new Agreements(id, type, content, version);
            }
        }
    }

    @Override
    public void clear() {
        // Null entries are skipped, and each record is cleared before the array is dropped.
        if (null != agreementsArray) {
            for (int itr = 0; itr < agreementsArray.length; ++itr) {
                Agreements currentAgreemt = agreementsArray[itr];
                if (null != currentAgreemt)
                    currentAgreemt.clear();
            }
        }
        this.message = null;
        this.agreementsArray = null;
    }
}
