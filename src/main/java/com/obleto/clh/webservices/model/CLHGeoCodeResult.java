/*
 * Reads a geocoding response from a JSON string. It keeps latitude and longitude as strings when
 * `code` is "success", and otherwise records the server's error type and message through inherited
 * setters. Malformed JSON or a null-pointer failure becomes the generic error string.
 */
package com.obleto.clh.webservices.model;

import com.obleto.clh.model.CLHWebServiceModel;
import com.obleto.clh.webservices.utils.CLHWebUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CLHGeoCodeResult extends CLHWebServiceModel {
    private String message;

    private String latitude;

    private String longitude;

    @Override
    public void parse(String responce) throws Exception {
        try {
            JSONObject rootObject = new JSONObject(responce);
            if ("success".equalsIgnoreCase(CLHWebUtils.getJSONString(rootObject, "code"))) {
                // Both keys are required. A missing one makes `getString` throw `JSONException`
                // and the result becomes an error, even though `latitude` may already be set.
                latitude = rootObject.getString("lat");
                longitude = rootObject.getString("lon");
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
        } catch (NullPointerException e) {
            setError(true);
            setErrorMessage(CLHWebUtils.ERROR_STRING);
        }
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void clear() {
        latitude = null;
        longitude = null;
        message = null;
    }
}
