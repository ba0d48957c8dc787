/*
 * Extends a JsonReport's JSON with one nested object that holds a label and up to two groups of
 * entries. toJson takes the parent's object, writes each non-null primary entry into one JSON
 * object and each non-null secondary entry into another through JsonWriter.writeTo, and puts these
 * and the label into a nested object under a decoded key. When the label is null, or both lists
 * are null or empty, it throws JSONException instead.
 */
package app.security;

import com.google.android.gms.internal.measurement.r1_2;

import reporting.ReportRunner;
import strings.StringDecoder;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportPayload extends JsonReport {
    public final String label;
    /**
     * Raw list whose elements toJson casts to JsonWriter, so any other element type fails there
     * with ClassCastException.
     */
    public final List primaryEntries;
    public final List secondaryEntries;

    static {
        StringDecoder.decode(StringDecoder.fromHex("49A627146F490C1ECA40A97D8E47"));
        StringDecoder.decode(StringDecoder.fromHex("54B13418"));
        StringDecoder.decode(StringDecoder.fromHex("49A62212"));
        StringDecoder.decode(StringDecoder.fromHex("46AD25097E5E073EFD56AD7B9254FA3BB3206EE5B0"));
    }

    public ReportPayload(ServiceFactory serviceFactory, r1_2 store, String label, List primaryEntries, List secondaryEntries, ReportRunner runner, boolean b) {
        super(serviceFactory, store, runner, b);
        this.label = label;
        this.primaryEntries = primaryEntries;
        this.secondaryEntries = secondaryEntries;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject result = super.toJson();

        String label = this.label;
        List primary = this.primaryEntries;
        List secondary = this.secondaryEntries;

        // For example, a set label with an empty primary list and a one-entry secondary list
        // passes, and only the secondary group and the label are written.
        if (label != null && (primary != null && !primary.isEmpty() || secondary != null && !secondary.isEmpty())) {
            JSONObject object = new JSONObject();
            if (primary != null && !primary.isEmpty()) {
                JSONObject json = new JSONObject();
                for (Iterator iterator = primary.iterator(); iterator.hasNext(); ) {
                    JsonWriter entry = (JsonWriter)iterator.next();
                    // Null elements are skipped. Entries that write the same name into json
                    // replace earlier ones, because JSONObject.put overwrites.
                    if (entry != null) {
                        entry.writeTo(json);
                    }
                }
                object.put(StringDecoder.decode(StringDecoder.fromHex("49A62212")), json);
            }
            if (secondary != null && !secondary.isEmpty()) {
                JSONObject json = new JSONObject();
                for (Iterator iterator = secondary.iterator(); iterator.hasNext(); ) {
                    JsonWriter entry = (JsonWriter)iterator.next();
                    if (entry != null) {
                        entry.writeTo(json);
                    }
                }
                object.put(StringDecoder.decode(StringDecoder.fromHex("46AD25097E5E073EFD56AD7B9254FA3BB3206EE5B0")), json);
            }
            // The label is always written, even when only one of the two groups is present.
            object.put(StringDecoder.decode(StringDecoder.fromHex("54B13418")), label);
            result.put(StringDecoder.decode(StringDecoder.fromHex("49A627146F490C1ECA40A97D8E47")), object);
            return result;
        } else {
            throw new JSONException(StringDecoder.decode(StringDecoder.fromHex("62A9205D6A5E051FF540B766DC5ADD7C973C73EE")));

        }
    }

}
