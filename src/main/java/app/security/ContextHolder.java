/*
 * Wraps a HashedPreferences created from the given Context; ModuleRegistry hands one to
 * PackageVerifier.
 */
package app.security;

import android.content.Context;

import strings.StringDecoder;

public final class ContextHolder {
    public final HashedPreferences detector;

    static {
        StringDecoder.decode(StringDecoder.parseHex("52A72B09545C0309F344BE77"));
    }

    public ContextHolder(final Context context) {
        super();
        this.detector = new HashedPreferences(context);
    }
}
