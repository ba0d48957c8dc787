/*
 * Keeps one key pair in the Android key store and checks it. generateKey replaces any pair under a
 * fixed alias with a new 2048-bit pair and saves the public half, Base64 encoded, into the
 * HashedPreferences that KeyLoader reads. verifyRoundTrip shows that a public key and a key-store
 * private entry belong together. The check itself, a, gets a CheckResult from c_2.b, reports it
 * under a fixed key and updates the state depending on needsRecovery and isValid.
 */
package app.security;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;

import javax.crypto.Cipher;

import strings.StringDecoder;

/**
 * This check keeps a key pair in the key store through the following steps:
 * - generating a public/private key pair, replacing an existing one
 * - saving the public key to the device
 * - encrypting data using the public key and decrypting it using the private key
 */
public final class KeyPairCheck extends BaseCheck {

    /**
     * generateKey writes through keyLoader.storage, the same store that loadPublicKey reads.
     */
    public final KeyLoader keyLoader;
    public final com.google.firebase.messaging.s_2 messaging;

    static {
        StringDecoder.decode(StringDecoder.parseHex("74A9280E6E4F2003F641B07C9B"));
        StringDecoder.decode(StringDecoder.parseHex("61A6200F64450621FD5C8A669341D6"));
        StringDecoder.decode(StringDecoder.parseHex("729B05524E6F2045C86E9A41CD63D238B92672E7"));
    }

    public KeyPairCheck(final com.aheaditec.talsec_security.security.runner.e_2 config,
                        final com.aheaditec.talsec_security.security.runner.i state,
                        final Context context,
                        com.google.firebase.messaging.s_2 messaging) {
        super(config, state);
        this.keyLoader = new KeyLoader(context);
        this.messaging = messaging;
    }

    /**
     * Encrypts the UTF-8 bytes of plainText with the public key, decrypts them with the private
     * key and returns whether the result equals plainText. Any exception returns false.
     */
    public static boolean verifyRoundTrip(final PublicKey publicKey, final KeyStore.PrivateKeyEntry privateKeyEntry, final String plainText) {
        try {
            final Cipher encryptCipher = Cipher.getInstance(StringDecoder.decode(StringDecoder.parseHex("729B05524E6F2045C86E9A41CD63D238B92672E7")));
            // Mode 1 is Cipher.ENCRYPT_MODE, so the public key encrypts the UTF-8 bytes.
            encryptCipher.init(1, publicKey);
            final byte[] encryptedData = encryptCipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            final Cipher decryptCipher = Cipher.getInstance(StringDecoder.decode(StringDecoder.parseHex("729B05524E6F2045C86E9A41CD63D238B92672E7")));
            // Mode 2 is Cipher.DECRYPT_MODE; this separate cipher uses the private key, so only
            // the matching private key restores the original text.
            decryptCipher.init(2, privateKeyEntry.getPrivateKey());
            final byte[] array = decryptCipher.doFinal(encryptedData);
            return plainText.equals(new String(array, StandardCharsets.UTF_8));
        }
        catch (Exception ex) {
            return false;
        }
    }

    @Override
    public final boolean c() {
        return false;
    }

    @Override
    public final void a(final Context context) {
        // c_2.b receives an f_2 built from this check and the context and returns the CheckResult
        // handled below.
        final CheckResult result = com.aheaditec.talsec_security.security.runner.c_2.b(new com.taldavo.sdk.internal.d.d.f_2(this, context));
        final com.aheaditec.talsec_security.security.runner.i runnerState = (com.aheaditec.talsec_security.security.runner.i) this.state;
        com.aheaditec.talsec_security.security.runner.c_2.f(runnerState.c, 128);
        // getClass here only forces a null check, so a null b throws NullPointerException before
        // anything is reported.
        runnerState.b.getClass();
        this.e(StringDecoder.decode(StringDecoder.parseHex("44AD321468492003F641B07C9B")), result);
        if (result.needsRecovery()) {
            // Any failed flag passes the key and null to i.
            this.i(StringDecoder.decode(StringDecoder.parseHex("44AD321468492003F641B07C9B")), null);
        }
        if (result.isValid()) {
            // When isValid holds, the key is handed to runnerState.a.
            runnerState.a(StringDecoder.decode(StringDecoder.parseHex("44AD321468492003F641B07C9B")));
        }
    }

    public final void generateKey(final KeyStore keyStore) {
        try {
            // Deleting an existing entry first makes every successful call start from a fresh pair
            // under the alias.
            if (keyStore.containsAlias(StringDecoder.decode(StringDecoder.parseHex("74A9280E6E4F2003F641B07C9B")))) {
                keyStore.deleteEntry(StringDecoder.decode(StringDecoder.parseHex("74A9280E6E4F2003F641B07C9B")));
            }
            final KeyPairGenerator instance = KeyPairGenerator.getInstance(StringDecoder.decode(StringDecoder.parseHex("729B05")), StringDecoder.decode(StringDecoder.parseHex("61A6200F64450621FD5C8A669341D6")));
            // Purpose 3 combines PURPOSE_ENCRYPT (1) and PURPOSE_DECRYPT (2); user authentication
            // is not required to use the key.
            instance.initialize(new KeyGenParameterSpec.Builder(StringDecoder.decode(StringDecoder.parseHex("74A9280E6E4F2003F641B07C9B")), 3).setKeySize(2048).setEncryptionPaddings(new String[] { StringDecoder.decode(StringDecoder.parseHex("7083072E3A7C030EFC4CB775")) }).setUserAuthenticationRequired(false).build());
            final KeyPair generateKeyPair = instance.generateKeyPair();
            final PublicKey publicKey = generateKeyPair.getPublic();
            // The public key is saved only when the store now holds the alias.
            if (keyStore.containsAlias(StringDecoder.decode(StringDecoder.parseHex("74A9280E6E4F2003F641B07C9B")))) {
                // Flag 2 is Base64.NO_WRAP, the same flag KeyLoader decodes with, so the stored
                // text has no line breaks.
                final String encodedKey = Base64.encodeToString(publicKey.getEncoded(), 2);
                this.keyLoader.storage.put(StringDecoder.decode(StringDecoder.parseHex("42F60384AC792D790873253189B73C387DF8")), encodedKey);
            }
        }
        catch (Exception ex) {}
    }
}
