/*
 * Keeps an installation identifier: if the inherited preference store has no value under a fixed
 * decoded key, a random UUID is generated and stored there; otherwise the stored value is read
 * back.
 */
package app.security;

import android.content.Context;

import java.util.UUID;

import strings.StringDecoder;

public final class InstallIdStore extends HashedPreferences {

    static {
        util.HeaderUtil.preload("49A637096A42010FD141", "46A4251A78");
    }

    public final String installId;
    public final AssetExtractor fallbackStore;

    public InstallIdStore(Context context) {
        super(context);

        if (!contains(StringDecoder.decode(StringDecoder.parse("49A637096A42010FD141")))) {
            installId = UUID.randomUUID().toString();
            put(StringDecoder.decode(StringDecoder.parse("49A637096A42010FD141")), installId);

        } else {
            installId = get(StringDecoder.decode(StringDecoder.parse("49A637096A42010FD141")));
        }

        // Built last, after installId has been settled either way.
        fallbackStore = new AssetExtractor(context);
    }

}
