/*
 * Keeps one secret key in a provider-backed keystore and answers two status questions about it.
 * isHooked tells whether the alias holds a secret key entry; isRooted tells whether that key sits
 * in secure hardware. Reading the key goes through hasKey, loadEntry and a trial cipher init, then
 * a KeyInfo lookup that checks purpose, size and algorithm. createKey stores a 16-byte key under
 * the alias. Failures become CheckException: -7772 for keystore errors, -7773 for missing
 * algorithms or providers, -7778 for an absent or unreadable key spec.
 */
package app.security;

import android.security.keystore.KeyInfo;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProtection;
import android.security.keystore.UserNotAuthenticatedException;

import com.google.firebase.messaging.s_2;

import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.UnrecoverableEntryException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.SecretKeySpec;

import strings.StringDecoder;

public class KeystoreKeyManager implements StatusChecker {
    public final s_2 aliasSpec;
    public final KeyStore keyStore;

    /**
     * All three spec fields come from the single spec argument, and both store fields from the
     * single store argument. isSecretKeyEntry and loadEntry therefore always look at the same
     * alias in the same store.
     */
    public final KeyStore lookupStore;
    public final s_2 keySpec;
    public final s_2 lookupSpec;

    static {
        StringDecoder.decode(StringDecoder.fromHex("61A6200F64450621FD5C8A669341D6"));
    }

    public KeystoreKeyManager(s_2 keySpec, KeyStore keyStore) {
        this.aliasSpec = keySpec;
        // A store from any other provider is rejected with IllegalArgumentException, so the object
        // is never built around it.
        if (!StringDecoder.decode(StringDecoder.fromHex("61A6200F64450621FD5C8A669341D6")).equals(keyStore.getProvider().getName())) {
            throw new IllegalArgumentException(StringDecoder.decode(StringDecoder.fromHex("70A9370E6E48421FF656AC628C5CC128B82B3CEBB152531825662E")));
        }

        this.keyStore = keyStore;
        this.keySpec = keySpec;
        this.lookupSpec = keySpec;
        this.lookupStore = keyStore;
    }

    /**
     * Used for an absent entry and for an unreadable key spec alike, so both give code -7778. The
     * cause may be null.
     */
    public static CheckException invalidKeyError(InvalidKeySpecException cause) {
        String msg = StringDecoder.decode(StringDecoder.fromHex("65BA3612790C0D09FB50AB609957932BB52670E5F4594518387D2E8AA2BDBA5B44A9301C2B4A1005F505B2778540C733AF2A"));
        return new CheckException(msg, -7778, cause);
    }

    public static void testCipher(SecretKey key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        String algo = StringDecoder.decode(StringDecoder.fromHex("618D1752486E2145D64A89739857DA32BA"));
        Cipher cipher = Cipher.getInstance(algo);
        // Mode 1 is Cipher.ENCRYPT_MODE. Calling init alone makes the keystore reject an
        // invalidated key or one that needs authentication, without encrypting any data.
        cipher.init(1, key);
    }

    /**
     * Imports a 16-byte key under the alias with purpose 1 (KeyProperties.PURPOSE_ENCRYPT), the
     * spec's block mode and padding, and no user authentication. getKeyInfo later accepts only a
     * key with exactly this purpose and size.
     */
    public final void createKey() throws CheckException {
        new Date();
        byte[] keyData = new byte[16];
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyData, (String) this.keySpec.c);
        KeyStore.SecretKeyEntry entry = new KeyStore.SecretKeyEntry(secretKeySpec);
        KeyProtection keyProtection = (new KeyProtection.Builder(
                1
        ))
                .setBlockModes(new String[]{(String) this.keySpec.d})
                .setEncryptionPaddings(new String[]{(String) this.keySpec.e})
                .setUserAuthenticationRequired(false)
                .setUserAuthenticationValidityDurationSeconds(Integer.MAX_VALUE)
                .build();

        try {
            // KeyStore.setEntry replaces any entry already stored under the alias, so calling
            // createKey again overwrites the previous key.
            this.keyStore.setEntry(
                    (String) this.aliasSpec.b,
                    entry, keyProtection
            );
        } catch (KeyStoreException e) {
            String str = StringDecoder.decode(StringDecoder.fromHex(
                    "65BA3612790C0D09FB50AB609957932BB52670E5F4585403387D259BEBB7BC0F41E830122B470713EB51B66099"));
            throw new CheckException(str, -7772, e);
        }
    }

    @Override
    public boolean isRooted() throws CheckException {
        // Goes through getKeyInfo, so a missing key, or one failing the purpose, size or algorithm
        // check, throws instead of returning false.
        return this.getKeyInfo().isInsideSecureHardware();
    }

    @Override
    public boolean isHooked() throws CheckException {
        // Returns false when the alias is absent and true for a secret key entry. Keystore errors
        // throw CheckException -7772.
        return this.hasKey();
    }

    public final SecretKey getSecretKey2() throws CheckException {
        // Checking presence first gives -7778 for a missing alias rather than a keystore error. It
        // also makes the SecretKeyEntry cast below hold.
        if (!this.hasKey()) throw invalidKeyError(null);
        KeyStore.Entry entry;
        try {
            entry = this.loadEntry();
        } catch (NoSuchAlgorithmException | KeyStoreException | UnrecoverableEntryException | UnsupportedOperationException e) {
            throw new CheckException(StringDecoder.decode(StringDecoder.fromHex("65BA3612790C0D09FB50AB609957932BB52670E5F4594518387D2E8AA2BDBA5B44A9301C2B4A1005F505B2778540C733AF2A")), -7772, e);
        }
        SecretKey realSecretKey = ((KeyStore.SecretKeyEntry) entry).getSecretKey();

        try {
            testCipher(realSecretKey);
        }

        catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new CheckException(StringDecoder.decode(StringDecoder.fromHex("65BA3612790C0D09FB50AB609957932BB52670E5F4594518387D2E8AA2BDBA5B4BAD3D5D62420405B843AB7D9113D839A43C68EFA64E")), -7773, e);
        }

        catch (InvalidKeyException e) {
            // A key that only awaits user authentication is still usable
            if (!(e instanceof UserNotAuthenticatedException)) {
                // A permanently invalidated key throws CheckException with no message or code. Any
                // other invalid key gets -7772 with its cause.
                if (e instanceof KeyPermanentlyInvalidatedException) {
                    throw new CheckException();
                }
                throw new CheckException(StringDecoder.decode(StringDecoder.fromHex("65BA3612790C0D09FB50AB609957932BB52670E5F45D410023702A88A2BDBA5B44A9301C2B4A0D18F505B2778540C733AF2A")), -7772, e);
            }
        }
        return realSecretKey;
    }

    /**
     * Only translates KeyStoreException into CheckException -7772; the boolean result passes
     * through unchanged.
     */
    public final boolean hasKey() throws CheckException {
        try {
            return this.isSecretKeyEntry();
        } catch (KeyStoreException e) {
            String errMsg = StringDecoder.decode(StringDecoder.fromHex("65BA3612790C0D09FB50AB609957932BB52670E5F4594518387D2E8AA2BDBA5B44A9301C2B4A1005F505B2778540C733AF2A"));
            throw new CheckException(errMsg, -7772, e);
        }
    }

    /**
     * Returns false for an absent alias. Returns true only when getEntry yields exactly
     * KeyStore.SecretKeyEntry; a subclass does not match the class comparison. Throws when the
     * lookup spec or store is null.
     */
    public final boolean isSecretKeyEntry() throws KeyStoreException {
        s_2 lookupSpec2 = this.lookupSpec;
        if (lookupSpec2 != null) {
            KeyStore lookupStore2 = this.lookupStore;
            if (lookupStore2 != null) {
                if (!lookupStore2.containsAlias((String) lookupSpec2.b)) {
                    return false;
                }
                Class entryClass;
                try {
                    // a missing entry ends up as NullPointerException here
                    entryClass = lookupStore2.getEntry((String) lookupSpec2.b, null).getClass();
                } catch (
                        NoSuchAlgorithmException
                        | UnrecoverableEntryException
                        | UnsupportedOperationException e) {
                    throw new KeyStoreException(StringDecoder.decode(StringDecoder.fromHex("65BA3612790C0D09FB50AB609957932BB52670E5F4484809297F2292ACF3B41D00A3210478580D18FD05BA7D9247D235B33C3CE5BA5F521564")));

                } catch (NullPointerException e) {
                    throw new KeyStoreException(StringDecoder.decode(StringDecoder.fromHex("69A6301879420306B84CAA6189569335B36F68E8B10B4B0933673F93B9B6FD1949A62018790C060FEC40BA6699579D")), e);
                }
                return entryClass == KeyStore.SecretKeyEntry.class;
            }
        }

        throw new KeyStoreException(StringDecoder.decode(StringDecoder.fromHex("6BAD3D0E7F43100FB84AAB329756CA7CAD2E6EE1B958000539342589A7BFF3")));
    }

    public final KeyStore.Entry loadEntry() throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CheckException {
        String alias = (String) this.aliasSpec.b;
        // A null entry becomes -7778 here, so callers can cast the result without a null check.
        KeyStore.Entry entry = this.keyStore.getEntry(alias, null);
        if (entry == null) {
            throw invalidKeyError(null);
        }
        return entry;
    }

    public final KeyInfo getKeyInfo() throws CheckException {
        SecretKey key = this.getSecretKey2();
        KeyInfo keyInfo;
        try {
            // The factory comes from the keystore's own provider for the key's algorithm.
            // InvalidKeySpecException maps to -7778, while a missing algorithm or provider maps to
            // -7773.
            keyInfo = (KeyInfo)
                    SecretKeyFactory
                    .getInstance(
                            key.getAlgorithm(),
                            StringDecoder.decode(StringDecoder.fromHex("61A6200F64450621FD5C8A669341D6"))
                    )
                    .getKeySpec(
                            key,
                            KeyInfo.class
                    );

        }
        catch (InvalidKeySpecException e) {
            throw invalidKeyError(e);
        }
        catch (NoSuchAlgorithmException | NoSuchProviderException | ProviderException e) {
            throw new CheckException(StringDecoder.decode(StringDecoder.fromHex("65BA3612790C0D09FB50AB609957932BB52670E5F4594518387D2E8AA2BDBA5B4BAD3D5D62420405B843AB7D9113D839A43C68EFA64E")), -7773, e);
        }
        int purposes = keyInfo.getPurposes();

        // getKeySize is in bits, so a 128-bit AES key gives 128 / 8 = 16, matching the 16-byte key
        // that createKey stores.
        int size = keyInfo.getKeySize() / 8;

        String keyAlgo = key.getAlgorithm();
        s_2 keySpec2 = this.keySpec;

        // Purposes must equal exactly 1. A key also allowed to decrypt has purposes 1 | 2 = 3 and
        // is rejected. A wrong size or an algorithm differing from the spec's also ends in a
        // CheckException without message.
        if (purposes == 1) {
            if (!(size != 16) && ((String) keySpec2.c).equals(keyAlgo)) {
                return keyInfo;
            }
        }

        throw new CheckException();
    }
}
