/*
 * Writes one of two JSON arrays into a target object, chosen by kind. One is a plain array of the
 * int values; the other is an array of section objects, each filled by letting the section's
 * entries write themselves. Each constructor sets kind and payload together, so the casts in
 * writeTo match what was stored. The key of the array differs by kind and comes from a decoded
 * string.
 */
package app.security;

import codec.StringDecoder;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPayload implements JsonWriter {

    // 0: payload is an int array, otherwise a set of sections
    public final int kind;
    /**
     * An int[] when kind is 0, a LinkedHashSet of JsonSection when kind is 1, which keeps sections
     * in the order they were added.
     */
    public final Object payload;

    public JsonPayload(LinkedHashSet sections) {
        this.kind = 1;
        this.payload = sections;
    }

    public JsonPayload(int[] values) {
        this.kind = 0;
        StringDecoder.decode(StringDecoder.unpack("46AD25097E5E073EFD56AD7B9254FA32BE2678E5BA5F53"));
        this.payload = values;
    }

    @Override
    public final void writeTo(JSONObject object) throws JSONException {
        switch (this.kind) {
            case 0: {
                StringDecoder.decode(StringDecoder.unpack("4ABB2B13"));
                JSONArray jSONArray = new JSONArray();
                for (int i : (int[]) this.payload) {
                    jSONArray.put(i);
                }
                object.put(StringDecoder.decode(StringDecoder.unpack("48A9373B6E4D161FEA408D778F47DA32BA0B7DF4B5")), jSONArray);
                return;
            }
            default: {
                StringDecoder.decode(StringDecoder.unpack("4ABB2B13"));
                JSONArray jSONArray = new JSONArray();
                Set sections = (Set) this.payload;
                // A null set still writes an empty array under the key.
                if (sections != null) {
                    for (JsonSection section : (Iterable<JsonSection>) sections) {
                        if (section != null) {
                            LinkedHashSet entries = section.entries;
                            JSONObject sectionObject;
                            // A section with no entries produces no object. For example, three
                            // sections with 2, 0 and 1 entries give an array of two objects.
                            if (entries.isEmpty()) {
                                sectionObject = null;
                            } else {
                                sectionObject = new JSONObject();
                                // Entries are applied in set order, so a later entry with the same
                                // key replaces an earlier one in this section's object, since
                                // JSONObject.put overwrites.
                                Iterator iterator = entries.iterator();
                                while (iterator.hasNext()) {
                                    ((JsonWriter) iterator.next()).writeTo(sectionObject);
                                }
                            }
                            if (sectionObject != null) {
                                jSONArray.put(sectionObject);
                            }
                        }
                    }
                }
                object.put(StringDecoder.decode(StringDecoder.unpack("4DA9280A6A5E073AF946B2739B56C0")), jSONArray);
                return;
            }
        }
    }
}
