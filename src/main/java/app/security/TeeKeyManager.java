/*
 * Differs from KeystoreKeyManager only in isRooted, which asks for the key's security level
 * instead of isInsideSecureHardware.
 */
package app.security;

import com.google.firebase.messaging.s_2;

import java.security.KeyStore;

public final class TeeKeyManager extends KeystoreKeyManager {
    public TeeKeyManager(s_2 keySpec, KeyStore keyStore) {
        super(keySpec, keyStore);
    }

    @Override
    public final boolean isRooted() throws CheckException {
        int securityLevel = this.getKeyInfo().getSecurityLevel();
        // In KeyProperties, -1 is SECURITY_LEVEL_UNKNOWN_SECURE, 1 is TRUSTED_ENVIRONMENT and 2 is
        // STRONGBOX. Software (0) and unknown (-2) return false.
        return (securityLevel == -1) || (securityLevel == 1) || (securityLevel == 2);
    }

    @Override
    public final boolean isHooked() throws CheckException {
        return this.hasKey();
    }
}
