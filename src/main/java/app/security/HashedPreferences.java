/*
 * Stores string preferences under keys that are hashed with MessageDigest and then Base64-encoded,
 * on top of PreferenceFileLocator, which supplies the preferences object. put always writes under
 * the hashed key. get reads the hashed key first and falls back to the plain key, so entries
 * stored under unhashed keys still read back, and contains is built on get. The Context-only
 * constructor opens a fixed decoded file name with the static keys array, deletes a separate file
 * under the app data directory if it exists, and removes one hashed entry.
 */
package app.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import strings.StringDecoder;
import text.Charsets;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

public class HashedPreferences extends PreferenceFileLocator {

    /**
     * Holds 36 decoded names, handed to PreferenceFileLocator only by the Context-only
     * constructor; how they are used is up to the superclass.
     */
    public static final String[] keys;

    static {
        StringDecoder.decode(StringDecoder.fromHex("61800615627B3B26EB6F9C40B852F164AD085EE7A27B642F7F5C0AC9BCF8AD2D59BB3C284E630A5BFB57E12F"));
        StringDecoder.decode(StringDecoder.fromHex("74A9280E6E4F3D39C8"));
        keys = new String[]{StringDecoder.decode(StringDecoder.fromHex("43A7294C")), StringDecoder.decode(StringDecoder.fromHex("63A7294C")), StringDecoder.decode(StringDecoder.fromHex("4387294C")),
                StringDecoder.decode(StringDecoder.fromHex("6387294C")), StringDecoder.decode(StringDecoder.fromHex("43A7094C")), StringDecoder.decode(StringDecoder.fromHex("63A7094C")),
                StringDecoder.decode(StringDecoder.fromHex("4387094C")), StringDecoder.decode(StringDecoder.fromHex("6387094C")), StringDecoder.decode(StringDecoder.fromHex("6387094C")),
                StringDecoder.decode(StringDecoder.fromHex("43A7294F")), StringDecoder.decode(StringDecoder.fromHex("63A7294F")), StringDecoder.decode(StringDecoder.fromHex("4387294F")),
                StringDecoder.decode(StringDecoder.fromHex("6387294F")), StringDecoder.decode(StringDecoder.fromHex("43A7094F")), StringDecoder.decode(StringDecoder.fromHex("63A7094F")),
                StringDecoder.decode(StringDecoder.fromHex("4387094F")), StringDecoder.decode(StringDecoder.fromHex("6387094F")), StringDecoder.decode(StringDecoder.fromHex("6387094F")),
                StringDecoder.decode(StringDecoder.fromHex("43A7294E")), StringDecoder.decode(StringDecoder.fromHex("63A7294E")), StringDecoder.decode(StringDecoder.fromHex("4387294E")),
                StringDecoder.decode(StringDecoder.fromHex("6387294E")), StringDecoder.decode(StringDecoder.fromHex("43A7094E")), StringDecoder.decode(StringDecoder.fromHex("63A7094E")),
                StringDecoder.decode(StringDecoder.fromHex("4387094E")), StringDecoder.decode(StringDecoder.fromHex("6387094E")), StringDecoder.decode(StringDecoder.fromHex("6387094E")),
                StringDecoder.decode(StringDecoder.fromHex("43A72949")), StringDecoder.decode(StringDecoder.fromHex("63A72949")), StringDecoder.decode(StringDecoder.fromHex("43872949")),
                StringDecoder.decode(StringDecoder.fromHex("63872949")), StringDecoder.decode(StringDecoder.fromHex("43A70949")), StringDecoder.decode(StringDecoder.fromHex("63A70949")),
                StringDecoder.decode(StringDecoder.fromHex("43870949")), StringDecoder.decode(StringDecoder.fromHex("63870949")), StringDecoder.decode(StringDecoder.fromHex("63870949"))};
    }

    public static String hashKey(String key) {
        try {
            // The algorithm name is decoded on every call. If getInstance, getBytes or encoding
            // throws, the catch falls through and the plain key is returned, and a null key comes
            // back as null.
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(StringDecoder.fromHex("73800550391954")));
            byte[] hashedKey = digest.digest(key.getBytes(Charsets.UTF_8));
            // NO_WRAP keeps the encoded digest on one line with no trailing newline, so the stored
            // key is stable.
            return Base64.encodeToString(hashedKey, Base64.NO_WRAP);
        } catch (Exception ignore) {
        }

        // Reached only when hashing fails; callers then read and write under the plain key, and
        // get's two branches look up the same name.
        return key;
    }

    public HashedPreferences(Context context) {
        super(context, StringDecoder.decode(StringDecoder.fromHex("61800615627B3B26EB6F9C40B852F164AD085EE7A27B642F7F5C0AC9BCF8AD2D59BB3C284E630A5BFB57E12F")), keys);

        // delete the separate preference file if it exists
        try {
            // The path is the parent of getFilesDir, which is the app's data directory, joined
            // with a decoded name and a decoded suffix.
            File wrongPath = new File(context.getFilesDir().getParent() +
                    fileSeparator + StringDecoder.decode(StringDecoder.fromHex("74A9280E6E4F3D39C8")) + StringDecoder.decode(StringDecoder.fromHex("0EB02911")));
            if (wrongPath.exists()) {
                Files.delete(wrongPath.toPath());
            }
        } catch (Exception e) {
            // Any failure while checking or deleting the file is caught here, so construction
            // still goes on to the entry removal below.
            new CheckException(StringDecoder.decode(StringDecoder.fromHex("65B027187B580B05F605BD678E5ADD3BFD2070E4F45B52092C713999A5B0B80800BA2110645A0306B6")), -7774, e);
        }

        // remove the value stored under the hashed form of this key
        String oldKey = StringDecoder.decode(StringDecoder.fromHex("68A937156E483D07F142AB738856D7"));
        // Uses the same hashKey rule as put, so this removes exactly the entry put would have
        // written for this key.
        String hashedKey = hashKey(oldKey);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(hashedKey);
        // apply writes to disk asynchronously, but later reads through the same SharedPreferences
        // object see the removal at once.
        editor.apply();
    }

    /**
     * Lets callers choose the file name and key array, and skips the file deletion and entry
     * removal done by the other constructor.
     */
    public HashedPreferences(Context context, String fileName, String[] keys) {
        super(context, fileName, keys);
    }

    /**
     * Removes every entry in this file, whether it was stored under a hashed key or a plain one.
     */
    public final void clear() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    public final void put(String key, String value) {
        // Hash the `key` and store the `value` under it.
        final String hashedKey = hashKey(key);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(hashedKey, value);
        editor.apply();
    }

    /**
     * Because get falls back to the plain key, this is true when either form of the key holds a
     * value.
     */
    public final boolean contains(String key) {
        return get(key) != null;
    }

    public final String get(String plainKey) {
        String hashedKey = hashKey(plainKey);
        String storedValue = null;

        // For example, after put("a", "x") the hashed form of "a" holds x and is returned. A value
        // stored under the plain name "a" is returned only when no hashed entry exists.
        if (preferences.contains(hashedKey)) {
            // when inserted value is hashed => return it
            storedValue = preferences.getString(hashedKey, null);
        }
        else if (preferences.contains(plainKey)) {
            // when value exists under plain key => return it
            storedValue = preferences.getString(plainKey, null);
        }

        return storedValue;
    }
}
