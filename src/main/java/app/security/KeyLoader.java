/*
 * Rebuilds the public key that KeyPairCheck saved as Base64 text in HashedPreferences, returning
 * null when none is stored or it cannot be rebuilt.
 */
package app.security;

import android.content.Context;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import codec.EncodedStrings;
import strings.StringDecoder;

public final class KeyLoader {
    public final HashedPreferences storage;

    static {
        EncodedStrings.decodePair("42A12A1962420535F94BBD60935AD703B42B", "42E33FEC12EC5435AD4219DD397CA76D7DF1");
    }

    public KeyLoader(final Context context) {
        super();
        this.storage = new HashedPreferences(context);
    }

    public PublicKey loadPublicKey() {
        final HashedPreferences storage = this.storage;
        // Nothing is stored until generateKey has saved a key, so this returns null before then.
        if (!storage.contains(StringDecoder.decode(StringDecoder.parseHex("42E33FEC12EC5435AD4219DD397CA76D7DF1")))) {
            return null;
        }
        // Flag 2 is Base64.NO_WRAP, matching how KeyPairCheck encodes; the bytes are the key's
        // X.509 encoding.
        final byte[] decode = Base64.decode(storage.get(StringDecoder.decode(StringDecoder.parseHex("42E33FEC12EC5435AD4219DD397CA76D7DF1"))), 2);
        try {
            return KeyFactory.getInstance(StringDecoder.decode(StringDecoder.parseHex("729B05"))).generatePublic(new X509EncodedKeySpec(decode));
        }
        catch (Exception ex) {
            // Only failures from KeyFactory land here; Base64.decode runs before the try.
            return null;
        }
    }
}
