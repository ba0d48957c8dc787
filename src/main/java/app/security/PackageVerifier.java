/*
 * Runs a package-scan check inside the c_2 runner framework and reports the outcome through a
 * Callbacks flag and the runner state. a(Context) builds a task from this object, the context and
 * its PackageManager, and passes it to c_2.b; reportResult then publishes the CheckResult that
 * comes back. Helper predicates test for three things: an installed package with a fixed
 * component, permission and size profile; a hash of a fixed prefix plus a name; and candidates
 * built from the StringTables prefix arrays. Each helper logs a match through l before returning
 * true, and treats a package lookup or hashing call that throws as no match.
 */
package app.security;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;

import com.aheaditec.talsec.security.s2$a;
import com.aheaditec.talsec_security.security.runner.c_2;
import com.aheaditec.talsec_security.security.runner.d_2;
import com.aheaditec.talsec_security.security.runner.e_2;
import com.aheaditec.talsec_security.security.runner.h;
import com.aheaditec.talsec_security.security.runner.i;

import callbacks.Callbacks;
import hashing.HashUtil;
import strings.StringDecoder;
import util.HeaderUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public final class PackageVerifier extends c_2 {

    /**
     * Receives the detection flag on every reportResult call.
     */
    public final Callbacks callback;
    /**
     * Declared as h but always assigned the i passed to the constructor, which is why reportResult
     * and c() can cast it back to i.
     */
    public final h runnerState;
    public final ContextHolder policy;

    static {
        // Registers the same two encoded values that reportResult later decodes, one as its result
        // key and one as its detection tag.
        HeaderUtil.register("52A72B09", "500D922F1D9109C273EB91B90A4E370F");
    }

    public PackageVerifier(e_2 owner, Callbacks callbacks, i runner, ContextHolder holder) {
        super(owner);
        this.callback = callbacks;
        this.runnerState = runner;
        // getClass() throws NullPointerException when runner.b is null, so construction fails at
        // once rather than later in reportResult or c().
        runner.b.getClass();
        // Both casts throw ClassCastException unless owner.d is an e_2 whose c is a d_2. The value
        // is only null-checked on the next line and is not kept.
        d_2 config = (d_2) ((e_2) owner.d).c;
        config.getClass();
        this.policy = holder;
    }

    /**
     * Returns the package's ApplicationInfo, or null when PackageManager throws
     * NameNotFoundException for that name. On API level 33 and above the flags argument comes from
     * o_2.r(); below that it is 0.
     */
    public static ApplicationInfo queryApplicationInfo(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return Build.VERSION.SDK_INT >= 33 ? packageManager.getApplicationInfo(packageName, androidx.activity.o_2.r()) : packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException unused) {
            return null;
        }
    }

    /** Matches a non-system package by its component counts, requested permissions and APK size. */
    public final boolean isSuspiciousInstall(PackageManager packageManager, String packageName) {
        // Match flag for the APK size test further down, where 0 means no match and 1 means the
        // size fell in an accepted range.
        int i = 0;
        try {
            // 4111 is GET_ACTIVITIES | GET_RECEIVERS | GET_SERVICES | GET_PROVIDERS |
            // GET_PERMISSIONS (1+2+4+8+4096). These flags fill the component arrays and
            // requestedPermissions read below.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 4111);
            if (packageInfo == null) {
                return false;
            }
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo == null) {
                return false;
            }
            // Bit 1 is ApplicationInfo.FLAG_SYSTEM, so packages on the system image are never
            // reported.
            if ((applicationInfo.flags & 1) != 0) {
                return false;
            }
            ActivityInfo[] activities = packageInfo.activities;
            // A null array means the package declares none of that component type, which already
            // rules out the nonzero counts required below.
            if (activities == null) {
                return false;
            }
            ServiceInfo[] services = packageInfo.services;
            if (services == null) {
                return false;
            }
            ActivityInfo[] receivers = packageInfo.receivers;
            if (receivers == null) {
                return false;
            }
            ProviderInfo[] providers = packageInfo.providers;
            if (providers == null) {
                return false;
            }
            // The profile must match exactly: 2 activities, 2 services, 1 receiver and 1 provider.
            // For example, 3 activities or 0 providers returns false.
            if (activities.length != 2 || services.length != 2 || receivers.length != 1 || providers.length != 1) {
                return false;
            }
            // Required permission names; the package must request every one of them, or every one
            // of the alternate set below.
            HashSet permissionSet = new HashSet(Arrays.asList(
                    StringDecoder.decode(StringDecoder.unpack("41A6200F64450644E840AB7F9540C035B22132C99A7F653E04511F")),
                    StringDecoder.decode(StringDecoder.unpack("41A6200F64450644E840AB7F9540C035B22132C69B79652B185B1EB28F8C8E3E729E0D3E4E")),
                    StringDecoder.decode(StringDecoder.unpack("41A6200F64450644E840AB7F9540C035B22132D5876E7F2E035B06B99F819438")),
                    StringDecoder.decode(StringDecoder.unpack("41A6200F64450644E840AB7F9540C035B22132D1816E7235155507B094839C386B89033858")),
                    StringDecoder.decode(StringDecoder.unpack("41A6200F64450644E840AB7F9540C035B22132C19768653F194B05B99F8492296B9717294A7827")),
                    StringDecoder.decode(StringDecoder.unpack("41A6200F64450644E840AB7F9540C035B22132C89D6F653305420EAE8792842477810A39447B31")),
                    StringDecoder.decode(StringDecoder.unpack("41A6200F64450644E840AB7F9540C035B22132D5876E7F2A035A0CB999838F326E9C")),
                    StringDecoder.decode(StringDecoder.unpack("41A6200F64450644E840AB7F9540C035B22132D5846F61380F4B1BBD88989C3C659B1B2A42782A25CD718647AF76E1039C0C48C99B65")),
                    StringDecoder.decode(StringDecoder.unpack("41A6200F64450644E840AB7F9540C035B22132D2917A7529194014B58580893A6C841B2D4A6F292BDF608A"))
            ));
            // Second accepted permission set. It matches the first in seven encoded entries and
            // differs in two, so either of two permission variants passes.
            HashSet alternatePermissionSet = new HashSet(Arrays.asList(
                    StringDecoder.decode(StringDecoder.unpack("41A6200F64450644E840AB7F9540C035B22132C99A7F653E04511F")),
                    StringDecoder.decode(StringDecoder.unpack("41A6200F64450644E840AB7F9540C035B22132C69B79652B185B1EB28F8C8E3E729E0D3E4E")),
                    StringDecoder.decode(StringDecoder.unpack("41A6200F64450644E840AB7F9540C035B22132C69B79652B185B1EB28F8C8E3E729E0D3E4E73262BCC648641A57DF0")),
                    StringDecoder.decode(StringDecoder.unpack("41A6200F64450644E840AB7F9540C035B22132D1816E7235155507B094839C386B89033858")),
                    StringDecoder.decode(StringDecoder.unpack("41A6200F64450644E840AB7F9540C035B22132C19768653F194B05B99F8492296B9717294A7827")),
                    StringDecoder.decode(StringDecoder.unpack("41A6200F64450644E840AB7F9540C035B22132C89D6F653305420EAE8792842477810A39447B31")),
                    StringDecoder.decode(StringDecoder.unpack("41A6200F64450644E840AB7F9540C035B22132D09B787433045B1FB58D9A9E3A74810B3358")),
                    StringDecoder.decode(StringDecoder.unpack("41A6200F64450644E840AB7F9540C035B22132D5846F61380F4B1BBD88989C3C659B1B2A42782A25CD718647AF76E1039C0C48C99B65")),
                    StringDecoder.decode(StringDecoder.unpack("41A6200F64450644E840AB7F9540C035B22132D2917A7529194014B58580893A6C841B2D4A6F292BDF608A"))
            ));
            String[] requestedPermissions = packageInfo.requestedPermissions;
            // Quick reject: a package requesting fewer permissions than the set holds cannot
            // contain it. HashSet.size() counts distinct names, so a duplicate in the list does
            // not raise that bar.
            if (requestedPermissions == null || requestedPermissions.length < permissionSet.size()) {
                return false;
            }
            // Extra requested permissions do not matter; only containment of one full set is
            // tested.
            HashSet grantedSet = new HashSet(Arrays.asList(packageInfo.requestedPermissions));
            if (!grantedSet.containsAll(permissionSet) && !grantedSet.containsAll(alternatePermissionSet)) {
                return false;
            }
            // APK size in whole KiB by integer division. For example, 30,720 bytes gives 30 and
            // passes, while 41,984 bytes gives 41 and fails. File.length() returns 0 for a missing
            // file, which fails.
            long length = new File(applicationInfo.sourceDir).length() / 1024;
            // Accepted sizes are 20 to 40 KiB inclusive, or 9,216 to 20,480 KiB (9 to 20 MiB); any
            // size between or outside these ranges is no match.
            if ((length >= 20 && length <= 40) || (length >= 9216 && length <= 20480)) {
                i = 1;
            }
            if (i != 1) {
                return false;
            }
            // Logs the match with two fixed decoded strings, and only after every earlier test has
            // passed.
            l(StringDecoder.decode(StringDecoder.unpack("48A937306A4B0B19F376AD679E")), StringDecoder.decode(StringDecoder.unpack("54BA3118")));
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    @Override
    public final void a(Context context) {
        // The PackageManager is fetched once here and handed to the task together with this
        // verifier and the context.
        PackageManager packageManager = context.getPackageManager();
        // The CheckResult returned by c_2.b is passed straight to reportResult, so each call to a
        // publishes exactly one result.
        reportResult(c_2.b(new com.taldavo.sdk.internal.b.n(this, context, packageManager, 11)));
    }

    @Override
    public final boolean c() {
        ((i) this.runnerState).b.getClass();
        // Always answers false, after the line above has null-checked runnerState.b through
        // getClass().
        return false;
    }

    /**
     * Publishes one result in a fixed order. It calls c_2.f on the state's c, sets the Callbacks
     * flag s2$a.c, then calls e with the result key; the error and detection branches add further
     * calls after that.
     */
    public final void reportResult(CheckResult result) {
        // The cast succeeds because the constructor assigns an i to this field.
        i state = (i) this.runnerState;
        c_2.f(state.c, 1);
        // getClass() throws NullPointerException if state.b is null, which stops the report before
        // the callback flag is touched.
        state.b.getClass();
        // Runs on every report, passing false for a clean result and true for a detection.
        callback.setFlag(s2$a.c, result.isDetected());
        e(StringDecoder.decode(StringDecoder.unpack("500D922F1D9109C273EB91B90A4E370F")), result);
        // On error, the same key goes to c with a null second argument, after e has already
        // received the full result.
        if (result.hasError()) {
            state.b.getClass();
            c(StringDecoder.decode(StringDecoder.unpack("500D922F1D9109C273EB91B90A4E370F")), null);
        }
        // A detection also calls state.a with the tag registered in the static initializer.
        if (result.isDetected()) {
            state.b.getClass();
            state.a(StringDecoder.decode(StringDecoder.unpack("52A72B09")));
        }
    }

    public final boolean verifyHash(String name, String expected) {
        // The name is appended to a fixed decoded prefix, and the whole string is hashed.
        String input = StringDecoder.decode(StringDecoder.unpack("47AD300D7943124A")).concat(name);
        String hash = null;
        try {
            hash = HashUtil.hash(input);
        } catch (Exception ignored) {
        }
        // A thrown exception leaves hash null, which counts as no match. A null expected never
        // matches either, because equals(null) returns false. The comparison is exact, so case and
        // whitespace must be identical.
        boolean matches = (hash != null && hash.equals(expected));
        if (matches) {
            // Logs name and expected, joined by a decoded separator, only when they match.
            l(StringDecoder.decode(StringDecoder.unpack("49BB170478580707C857B6629941C725983E69E1B87F4F")),
                    HeaderUtil.startBuilder(name)
                            .append(StringDecoder.decode(StringDecoder.unpack("00F264")))
                            .append(expected)
                            .toString());
        }
        return matches;
    }

    /**
     * Tries each lookupPrefixes entry in array order. Each candidate is prefix, a decoded
     * separator and name, and the loop stops at the first candidate for which HashUtil.hash
     * returns a value.
     */
    public final boolean findHashedFile(String name) {
        for (String prefix : StringTables.lookupPrefixes) {
            String candidate = HeaderUtil.startBuilder(prefix)
                    .append(StringDecoder.decode(StringDecoder.unpack("00")))
                    .append(name)
                    .toString();
            String hash = null;
            try {
                hash = HashUtil.hash(candidate);
            } catch (Exception ignored) {
            }
            // The hash value is not compared with anything. A non-null result is enough to log the
            // candidate and return true, while null or an exception moves on to the next prefix.
            if (hash != null) {
                l(StringDecoder.decode(StringDecoder.unpack("43A92A387349011FEC409A7D915ED232B91A6FE9BA4C7704237723")),
                        HeaderUtil.startBuilder(prefix)
                                .append(StringDecoder.decode(StringDecoder.unpack("00")))
                                .append(name)
                                .toString());
                return true;
            }
        }
        // Reached only when no prefix produced a hash.
        return false;
    }

    public final boolean findSuspiciousPath(String fileName) {
        // Walks pathPrefixes front to back, so when several prefixed files exist only the first
        // one found is logged.
        for (String prefix : StringTables.pathPrefixes) {
            // The probed path is whatever q_2.g builds from the prefix and fileName.
            if (new File(androidx.emoji2.text.q_2.g(prefix, fileName)).exists()) {
                // The logged path is plain prefix + fileName concatenation, built separately from
                // the path passed to File.
                l(StringDecoder.decode(StringDecoder.unpack("41BA213F62420318F140AA428E56C039B33B")), prefix + fileName);
                return true;
            }
        }
        // Returns false when no prefixed file exists.
        return false;
    }

}
