/*
 * Thin PreferenceFileLocator subclass that passes the caller's file label and key array straight
 * to the superclass and adds no behavior of its own. The static block decodes two names and builds
 * a shared array of 37 key strings, which is available to callers as StringKeyPreferences.keys.
 */
package app.security;

import android.content.Context;

import strings.StringDecoder;

public class StringKeyPreferences extends PreferenceFileLocator {
    /**
     * Filled once at class load. The constructor takes its own keys parameter, so callers wanting
     * this set must pass StringKeyPreferences.keys explicitly.
     */
    public static final String[] keys;

    static {
        StringDecoder.decode(StringDecoder.fromHex("74A9280E6E4F3D2FE051BC609252DF"));
        StringDecoder.decode(StringDecoder.fromHex("45B0301879420306C74CBD"));
        // Each entry comes from one four-byte hex input, giving 37 entries in the order listed.
        keys = new String[]{StringDecoder.decode(StringDecoder.fromHex("6C981048")), StringDecoder.decode(StringDecoder.fromHex("4CB8304B")), StringDecoder.decode(StringDecoder.fromHex("6CB8304B")),
                StringDecoder.decode(StringDecoder.fromHex("4C98304B")), StringDecoder.decode(StringDecoder.fromHex("6C98304B")), StringDecoder.decode(StringDecoder.fromHex("4CB8104B")),
                StringDecoder.decode(StringDecoder.fromHex("6CB8104B")), StringDecoder.decode(StringDecoder.fromHex("4C98104B")), StringDecoder.decode(StringDecoder.fromHex("6C98104B")),
                StringDecoder.decode(StringDecoder.fromHex("6C98104B")), StringDecoder.decode(StringDecoder.fromHex("4CB8304A")), StringDecoder.decode(StringDecoder.fromHex("6CB8304A")),
                StringDecoder.decode(StringDecoder.fromHex("4C98304A")), StringDecoder.decode(StringDecoder.fromHex("6C98304A")), StringDecoder.decode(StringDecoder.fromHex("4CB8104A")),
                StringDecoder.decode(StringDecoder.fromHex("6CB8104A")), StringDecoder.decode(StringDecoder.fromHex("4C98104A")), StringDecoder.decode(StringDecoder.fromHex("6C98104A")),
                StringDecoder.decode(StringDecoder.fromHex("6C98104A")), StringDecoder.decode(StringDecoder.fromHex("4CB83045")), StringDecoder.decode(StringDecoder.fromHex("6CB83045")),
                StringDecoder.decode(StringDecoder.fromHex("4C983045")), StringDecoder.decode(StringDecoder.fromHex("6C983045")), StringDecoder.decode(StringDecoder.fromHex("4CB81045")),
                StringDecoder.decode(StringDecoder.fromHex("6CB81045")), StringDecoder.decode(StringDecoder.fromHex("4C981045")), StringDecoder.decode(StringDecoder.fromHex("6C981045")),
                StringDecoder.decode(StringDecoder.fromHex("6C981045")), StringDecoder.decode(StringDecoder.fromHex("4CB83044")), StringDecoder.decode(StringDecoder.fromHex("6CB83044")),
                StringDecoder.decode(StringDecoder.fromHex("4C983044")), StringDecoder.decode(StringDecoder.fromHex("6C983044")), StringDecoder.decode(StringDecoder.fromHex("4CB81044")),
                StringDecoder.decode(StringDecoder.fromHex("6CB81044")), StringDecoder.decode(StringDecoder.fromHex("4C981044")), StringDecoder.decode(StringDecoder.fromHex("6C981044")),
                StringDecoder.decode(StringDecoder.fromHex("6C981044"))};
    }

    /**
     * label serves as the preference file name given to PreferenceFileLocator, in the same
     * position where HashedPreferences passes its decoded file name.
     */
    public StringKeyPreferences(Context context, String label, String[] keys) {
        super(context, label, keys);
    }
}
