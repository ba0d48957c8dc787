/*
 * A new JSONArray is built on every writeTo call, so later changes to the list show up in the next
 * write; equality and hashing use the key and the list's contents.
 */
package app.security;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a list of strings as a JSON array under its key.
 */
public final class StringListField implements JsonWriter {
    public final String key;
    public final List values;

    public StringListField(final String key, final List values) {
        super();
        this.key = key;
        this.values = values;
    }

    @Override
    public void writeTo(final JSONObject jsonObject) throws JSONException {
        // An empty list writes an empty array; a null list throws NullPointerException at
        // iterator().
        final JSONArray jsonArray = new JSONArray();
        final Iterator<String> iterator = this.values.iterator();
        while (iterator.hasNext()) {
            jsonArray.put(iterator.next());
        }
        // JSONObject.put replaces any value already stored under the key.
        jsonObject.put(this.key, jsonArray);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            if (StringListField.class == o.getClass()) {
                final StringListField stringListField = (StringListField)o;
                return Objects.equals(this.key, stringListField.key) && Objects.equals(this.values, stringListField.values);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null key or list is allowed; Objects.hash combines both.
        return Objects.hash(new Object[] { this.key, this.values });
    }
}
