/*
 * Checks whether the running app's signing certificates hash to values listed in config.sets. The
 * entry point a runs verifySignature through c_2.b, then passes the Outcome to inherited methods
 * and, depending on shouldReport and shouldPersist, records a status read from the state object.
 * verifySignature gets the signing info from PackageManager, hashes each signature with
 * hashSignature, and compares the Base64 digests with config.sets. On a mismatch it passes the
 * digests and parsed certificates to collectCertificates. Empty signer lists and hashing failures
 * are reported through the inherited j and end as false.
 */
package app.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import com.aheaditec.talsec_security.security.runner.c_2;
import com.aheaditec.talsec_security.security.runner.d_2;
import com.aheaditec.talsec_security.security.runner.e_2;
import com.aheaditec.talsec_security.security.runner.h;
import com.aheaditec.talsec_security.security.runner.i;
import crypto.SecureRandomHolder;
import decoding.StringDecoder;
import events.Callbacks;
import headers.HeaderUtil;

public final class SignatureVerifier extends c_2 {

    public final Callbacks callbacks;
    public final h state;
    public final ServiceFactory config;
    public final e_2 parentRunner;

    static {
        HeaderUtil.decodePair("54A9290D6E5E", "41C15EB7444AE7D227E8D34F");
    }

    /**
     * The state argument has type i but is stored as h; a casts it back to i, so the object passed
     * here must be an i.
     */
    public SignatureVerifier(e_2 parentRunner, Callbacks callbacks, i state, ServiceFactory config, e_2 runner) {
        super(parentRunner);
        this.callbacks = callbacks;
        this.state = state;
        this.config = config;
        this.parentRunner = runner;
    }

    /**
     * Digests the raw signature bytes with the decoded algorithm and returns the digest as Base64
     * without line breaks, so it can be compared with the strings in config.sets. A missing
     * algorithm is rethrown as KeystoreFailureException with code -8884 and the original cause
     * attached.
     */
    public static String hashSignature(Signature signature) throws KeystoreFailureException {
        byte[] signatureData = signature.toByteArray();

        byte[] digest;
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(StringDecoder.parse("73800550391954")));
            digest = md.digest(signatureData);
        } catch (NoSuchAlgorithmException e) {
            throw new KeystoreFailureException(
                    StringDecoder.decode(StringDecoder.parse("65BA3612790C1502F149BC329452C034B4217BA0B04A540D64")),
                    -8884,
                    e
            );
        }

        String res = Base64.encodeToString(digest, Base64.NO_WRAP);
        // The digest is overwritten only after it has been encoded; reversing these two steps
        // would return the Base64 of random bytes.
        SecureRandomHolder.random.nextBytes(digest); // sensitive data clean
        return res;
    }

    /**
     * Keeps the input order with one hash per signature. An empty array gives an empty list, and
     * the first failing hash aborts the whole call.
     */
    public static ArrayList<String> hashSignatures(Signature[] signatures) throws KeystoreFailureException {
        ArrayList<String> certificateList = new ArrayList<>();
        for (Signature signature : signatures) {
            String encodedCert = hashSignature(signature);
            certificateList.add(encodedCert);
        }
        return certificateList;
    }

    @Override
    public final void a(Context context) {
        // The result of the check arrives as an Outcome, and its shouldReport and shouldPersist
        // flags gate the two recording steps below.
        Outcome outcome = c_2.b(() -> verifySignature(context));
        i currentState = (i)state;
        c_2.f(currentState.c, 16);
        d_2 res = currentState.b;
        res.c();

        e(StringDecoder.decode(StringDecoder.parse("41C15EB7444AE7D227E8D34F")), outcome);
        if (outcome.shouldReport()) {
            i(StringDecoder.decode(StringDecoder.parse("41C15EB7444AE7D227E8D34F")), res.c());
        }
        if (outcome.shouldPersist()) {
            Integer status = res.c();
            currentState.b(StringDecoder.decode(StringDecoder.parse("54A9290D6E5E")), status);
        }
    }

    @Override
    public final boolean c() {
        return c_2.g(((i)state).b.c());
    }

    /**
     * Requires every hash to equal some entry of config.sets; for example, hashes [A, B] against
     * sets [A] fail on B. An empty list passes, and config.sets must hold a String[] or the cast
     * throws.
     */
    public final boolean allTrusted(ArrayList<String> hashedSigs) {
        for (String sig : hashedSigs) {
            boolean trusted = false;
            for (String trustedSig : (String[]) config.sets) {
                if (sig.equals(trustedSig)) {
                    trusted = true;
                    break;
                }
            }
            if (!trusted) return false;
        }
        return true;
    }

    public final boolean verifySignature(Context context) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();

        // 134217728 is PackageManager.GET_SIGNING_CERTIFICATES
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 134217728);
        SigningInfo signingInfo = packageInfo.signingInfo;

        // With several signers, every current signer must be trusted. With a single signer the
        // certificate history is checked instead, and one trusted entry in it is enough, so a
        // certificate from before a key rotation still passes.
        if (signingInfo.hasMultipleSigners()) {
            Signature[] signatures = signingInfo.getApkContentsSigners();
            if (signatures == null || signatures.length == 0) {
                // Having no signers to compare is reported through j and treated as a failed
                // check, not a pass.
                j(
                    StringDecoder.decode(StringDecoder.parse("41C15EB7444AE7D227E8D34FBF5BD63FB60A6EF2BB59")),
                    StringDecoder.decode(StringDecoder.parse("75A6251F6749421EF705AB778841DA39AB2A3CEDA14754053A782EDCB8BABA1545BA3753"))
                );
                return false;
            }
            try {
                ArrayList<String> digestSignatures = hashSignatures(signatures);
                if (!allTrusted(digestSignatures)) {
                    // Only the mismatch path gathers certificates, and it reuses the digests
                    // already computed instead of hashing again.
                    collectCertificates(signatures, digestSignatures);
                    return false;
                }
                return true;
            } catch (KeystoreFailureException ex) {
                j(StringDecoder.decode(StringDecoder.parse("41C15EB7444AE7D227E8D34FBF5BD63FB60A6EF2BB59")), ex.getMessage());
                return false;
            }
        } else {
            Signature[] signatureHistory = signingInfo.getSigningCertificateHistory();
            if (signatureHistory == null || signatureHistory.length == 0) {
                j(
                    StringDecoder.decode(StringDecoder.parse("41C15EB7444AE7D227E8D34FBF5BD63FB60A6EF2BB59")),
                    StringDecoder.decode(StringDecoder.parse("75A6251F6749421EF705AB778841DA39AB2A3CE3B15954052C7D289DBFB6FD1349BB301279554C"))
                );
                return false;
            }
            try {
                ArrayList<String> digestSignatures = hashSignatures(signatureHistory);
                // Returns on the first history digest found in config.sets, so the scan order
                // affects only how soon the loop ends, not the result.
                for (String sig : digestSignatures) {
                    for (String trustedSig : (String[]) config.sets) {
                        if (sig.equals(trustedSig)) {
                            return true;
                        }
                    }
                }
                collectCertificates(signatureHistory, digestSignatures);
                return false;
            } catch (KeystoreFailureException ex) {
                j(StringDecoder.decode(StringDecoder.parse("41C15EB7444AE7D227E8D34FBF5BD63FB60A6EF2BB59")), ex.getMessage());
                return false;
            }
        }
    }

    /**
     * Passes the digests to m first, then parses each signature's bytes as an X.509 certificate of
     * the decoded type and passes the list to k. Any exception, such as bytes that are not a valid
     * certificate, is reported through j; in that case m has already been called and k is not
     * called at all.
     */
    public final void collectCertificates(Signature[] signatures, ArrayList<String> digested) {
        try {
            m(
                StringDecoder.decode(StringDecoder.parse("49A6321C67450639F142B7738846C13999267BE5A75F6C053960")),
                digested
            );
            ArrayList<X509Certificate> certs = new ArrayList<>();
            for (Signature signature : signatures) {
                CertificateFactory cf = CertificateFactory
                        .getInstance(StringDecoder.decode(StringDecoder.parse("78FD7444")));
                byte[] signatureData = signature.toByteArray();
                InputStream is = new ByteArrayInputStream(signatureData);
                X509Certificate cert = (X509Certificate)cf.generateCertificate(is);
                certs.add(cert);
            }
            k(
                    StringDecoder.decode(StringDecoder.parse("49A6321C67450629FD57AD7B9A5AD03DA92A55EEB2446C053960")),
                    certs
            );
        } catch (Exception e) {
            j(StringDecoder.decode(StringDecoder.parse("41C15EB7444AE7D227E8D34FBF5BD63FB60A6EF2BB59")), e.getMessage());
        }
    }
}
