package app.security;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interface for JSON field writing
 */
public interface JsonWriter {
    /**
     * Implementations add their field to the given object and may throw JSONException.
     */
    void writeTo(final JSONObject jsonObject) throws JSONException;
}
