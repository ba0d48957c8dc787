/*
 * A key/value entry that writes a nested JSONObject under its key; unlike DefaultingJsonPair, a
 * null value is passed to put unchanged.
 */
package app.security;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPair implements JsonWriter {
    public final String key;
    public final JSONObject value;

    public JsonPair(String key, JSONObject value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void writeTo(JSONObject object) throws JSONException {
        object.put(this.key, this.value);
    }
}
