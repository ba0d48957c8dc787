/*
 * Holds a status and an optional timestamp and writes them into a new JSONObject under two decoded
 * keys, leaving out the timestamp when it is null.
 */
package app.security;

import com.aheaditec.talsec.security.c0$a;

import strings.StringDecoder;
import util.HeaderUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScanResult {
    public c0$a status;
    public Long timestamp;

    static {
        HeaderUtil.decodePair("53BC25097E5F", "54A12918465F");
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();
        // status must be set before toJson is called, since a null status throws
        // NullPointerException at toString.
        result.put(StringDecoder.decode(StringDecoder.fromHex("53BC25097E5F")), this.status.toString());
        if (this.timestamp != null) {
            result.put(StringDecoder.decode(StringDecoder.fromHex("54A12918465F")), this.timestamp);
        }
        return result;
    }

}
