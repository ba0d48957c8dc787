/*
 * A key/value entry that writes itself into a JSONObject, with a fixed decoded placeholder in
 * place of a null value, so its key is always written with a string. Equality and hashing use both
 * key and value, so a set of these keeps only one of any exactly equal pairs.
 */
package app.security;

import codec.StringDecoder;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class DefaultingJsonPair implements JsonWriter {
    public final String key;
    public final String value;

    public DefaultingJsonPair(String key, String value) {
        this.key = key;
        if (value == null) {
            this.value = StringDecoder.decode(StringDecoder.unpack("4EBD2811"));
        } else {
            this.value = value;
        }
    }

    @Override
    public final void writeTo(JSONObject object) throws JSONException {
        object.put(this.key, this.value);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || DefaultingJsonPair.class != obj.getClass()) {
            return false;
        }
        DefaultingJsonPair other = (DefaultingJsonPair) obj;
        return Objects.equals(this.key, other.key) && Objects.equals(this.value, other.value);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.key, this.value);
    }
}
