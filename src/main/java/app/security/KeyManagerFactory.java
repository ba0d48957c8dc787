/*
 * Builds the key manager used for keystore status checks. createKeyManager opens and loads a
 * KeyStore of a fixed type. It wraps that store in a TeeKeyManager on API 31 and later, or in a
 * plain KeystoreKeyManager before that. Both get a spec from createKeySpec for the same fixed
 * alias, so they look up the same entry. Failure to open or load the store becomes a
 * CheckException with code -7772 carrying the original cause.
 */
package app.security;

import android.os.Build;

import com.google.firebase.messaging.s_2;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import strings.StringDecoder;
import util.HeaderUtil;

public abstract class KeyManagerFactory {
    static {
        HeaderUtil.preload("13F927183C1E045BFE10BF23CB56D73FE57F2EB9EC1A19097A722A9EF2E4E54843AB744D3C145A53FA1DEB70CD058B6DEC7625B1E513450A7E7279C9FEE6E948",
                "618D17");
    }

    /**
     * Every spec shares the same three fixed strings and the number 16; only the alias varies
     * between calls.
     */
    public static s_2 createKeySpec(String alias) {
        return new s_2(
                alias,
                StringDecoder.decode(StringDecoder.fromHex("618D17")),
                StringDecoder.decode(StringDecoder.fromHex("638A07")),
                StringDecoder.decode(StringDecoder.fromHex("6EA7141C6F480B04FF")),
                16
        );
    }

    public static KeystoreKeyManager createKeyManager() throws CheckException {
        KeyStore keystore;
        try {
            KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(StringDecoder.fromHex("61A6200F64450621FD5C8A669341D6")));
            // load(null) initializes a provider-backed store that needs no input stream. Without
            // it, the later containsAlias and getEntry calls would throw KeyStoreException.
            keyStore.load(null);
            keystore = keyStore;
        } catch (KeyStoreException | IOException | CertificateException
                 | NoSuchAlgorithmException e) {
            throw new CheckException(StringDecoder.decode(StringDecoder.fromHex("65BA3612790C1502F149BC32905CD238B4217BA0956073")), -7772, e);
        }

        // KeyInfo.getSecurityLevel, used by TeeKeyManager, exists from API 31. Older devices use
        // the parent's isInsideSecureHardware answer instead.
        return Build.VERSION.SDK_INT >= 31 ? new TeeKeyManager(createKeySpec(StringDecoder.decode(StringDecoder.fromHex("13F927183C1E045BFE10BF23CB56D73FE57F2EB9EC1A19097A722A9EF2E4E54843AB744D3C145A53FA1DEB70CD058B6DEC7625B1E513450A7E7279C9FEE6E948"))), keystore) : new KeystoreKeyManager(createKeySpec(StringDecoder.decode(StringDecoder.fromHex("13F927183C1E045BFE10BF23CB56D73FE57F2EB9EC1A19097A722A9EF2E4E54843AB744D3C145A53FA1DEB70CD058B6DEC7625B1E513450A7E7279C9FEE6E948"))), keystore);
    }
}
