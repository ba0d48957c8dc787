/*
 * Flags packages that are not system apps and whose installer is not on the configured trusted
 * list. initialize passes the package manager, this check and two insertion-ordered sets to
 * RunnerCheck.execute. It hands the outcome to handleResult and, when the outcome is valid,
 * broadcasts the collected results in an Intent through the reporter's broadcaster. checkInstaller
 * is the per-package test: it returns true and records the installer name in a ResultCollector
 * when a package is flagged. With no installer configuration, initialize does nothing at all.
 */
package app.security;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.aheaditec.talsec_security.security.runner.DefaultReporter;
import com.aheaditec.talsec_security.security.runner.Reporter;
import com.aheaditec.talsec_security.security.runner.RunnerCheck;
import com.aheaditec.talsec_security.security.runner.RunnerEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import holders.ValueHolder;
import settings.SecurityConfig;
import strings.StringDecoder;

public final class InstallerCheck extends RunnerCheck {
    public final ValueHolder installerConfig;
    public final Reporter reporter;

    static {
        StringDecoder.decode(StringDecoder.fromHex("4DA9280A6A5E07"));
    }

    public InstallerCheck(RunnerEnvironment environment, DefaultReporter reporter, ValueHolder installerConfig) {
        super(environment);
        StringDecoder.decode(StringDecoder.fromHex("4CA7231A6E5E"));
        StringDecoder.decode(StringDecoder.fromHex("52AD251E7F450D04"));
        StringDecoder.decode(StringDecoder.fromHex("4CA7231A6E5E"));
        StringDecoder.decode(StringDecoder.fromHex("52AD251E7F450D04"));
        this.reporter = reporter;
        this.installerConfig = installerConfig;
    }

    @Override
    public final void initialize(Context context) {
        StringDecoder.decode(StringDecoder.fromHex("43A72A096E5416"));
        // Without a configuration there is no trusted list to compare against, so the scan, the
        // result handling and the broadcast are all skipped.
        if (this.installerConfig == null) {
            return;
        }
        // LinkedHashSet collapses duplicates and keeps insertion order, so the broadcast list
        // comes out in the order items were first added.
        LinkedHashSet packages = new LinkedHashSet<>();
        LinkedHashSet results = new LinkedHashSet<>();
        PackageManager packageManager = context.getPackageManager();
        // results is read only after execute returns, so the broadcast carries whatever the object
        // built from these arguments has placed in that set by then.
        CheckResult checkResult = RunnerCheck.execute(new androidx.fragment.app.f_2(packageManager, this, packages, results));
        StringDecoder.decode(StringDecoder.fromHex("50AD361B645E0F28F44ABA79DC48B97CFD6F3CA0F40B004CA894EDD4E2FFFD0F52BD21512B58101FFD0CD332DC13937CFD6F3CFD"));
        // The set is copied into an ArrayList because putParcelableArrayListExtra takes only an
        // ArrayList, and each element must be Parcelable for the intent to be written.
        ArrayList array = new ArrayList<>(results);
        StringDecoder.decode(StringDecoder.fromHex("52AD37086758"));
        StringDecoder.decode(StringDecoder.fromHex("44A9301C"));
        handleResult(StringDecoder.decode(StringDecoder.fromHex("4DA9280A6A5E07")), checkResult);
        // needsRecovery and isValid are tested independently, so one outcome can both report value
        // 1 and send the broadcast.
        if (checkResult.needsRecovery()) reportValue(StringDecoder.decode(StringDecoder.fromHex("4DA9280A6A5E07")), 1);
        if (checkResult.isValid()) {
            String label = StringDecoder.decode(StringDecoder.fromHex("4DA9280A6A5E07"));
            DefaultReporter defaultReporter = (DefaultReporter) this.reporter;
            // The intent carries the same label passed to handleResult and reportValue, together
            // with the list of collected results.
            Intent intent = new Intent(StringDecoder.decode(StringDecoder.fromHex("7489082E4E6F3D23D66396")));
            intent.putExtra(StringDecoder.decode(StringDecoder.fromHex("698602325468233ED9")), label);
            intent.putParcelableArrayListExtra(StringDecoder.decode(StringDecoder.fromHex("6D89082A4A7E2735D16B9F5D")), array);
            defaultReporter.broadcaster.send(intent);
        }
    }

    /**
     * Returns false for system packages, for packages whose installer lookup threw, and for
     * packages whose installer is in the trusted list. Otherwise it adds one pair, a fixed key
     * with the installer as its value, and returns true.
     */
    public final boolean checkInstaller(PackageManager pm, PackageInfo pkgInfo, ResultCollector results) {
        ApplicationInfo appInfo = pkgInfo.applicationInfo;
        List trustedList = null;
        boolean system;
        // 0x81: FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
        if (appInfo == null || (appInfo.flags & 0x81) == 0) {
            // Reached when neither system flag is set or ApplicationInfo is null. With a null
            // ApplicationInfo, sourceDir is null, both tests default to true, and system ends up
            // false, so the package is still examined. Otherwise system becomes true when c9.m_2.B
            // returns true for either of the two fixed strings.
            String sourceDir = appInfo != null ? appInfo.sourceDir : null;
            system = !((sourceDir != null ? !c9.m_2.B(sourceDir, StringDecoder.decode(StringDecoder.fromHex("0FBB3D0E7F490F45F955A93D")), false) : true)
                    && (sourceDir != null ? !c9.m_2.B(sourceDir, StringDecoder.decode(StringDecoder.fromHex("0FBB3D0E7F490F45E857B064D152C32CF2")), false) : true));
        }
        else {
            system = true;
        }
        if (system) return false;
        String pkgName = pkgInfo.packageName;
        String installer;
        try {
            // Below Android R the deprecated getInstallerPackageName is used; from R on, the
            // initiating package from getInstallSourceInfo is used. In both branches a null
            // installer becomes the same placeholder, so a package with no recorded installer is
            // still compared against the trusted list.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                String installerPkg = pm.getInstallerPackageName(pkgName);
                if (installerPkg == null) installerPkg = StringDecoder.decode(StringDecoder.fromHex("55A62F13645B0C"));
                installer = installerPkg;
            }
            else {
                installer = pm.getInstallSourceInfo(pkgName).getInitiatingPackageName();
                if (installer == null) installer = StringDecoder.decode(StringDecoder.fromHex("55A62F13645B0C"));
            }
        } catch (Exception e) {
            // Any exception, such as NameNotFoundException for a package that has just been
            // removed, yields a marker that the next line treats as "do not flag".
            installer = StringDecoder.decode(StringDecoder.fromHex("45BA361279"));
        }
        // z is false only when the lookup threw. In that case the trust test is skipped, flag2
        // stays false and the method returns false.
        boolean z = !installer.equals(StringDecoder.decode(StringDecoder.fromHex("45BA361279")));
        boolean flag2 = z;
        if (z) {
            boolean trusted;
            ValueHolder config = installerConfig;
            if (config != null) {
                String[] trustedInstallers = ((SecurityConfig) config.value).trustedInstallers;
                if (trustedInstallers != null) {
                    // A null trustedInstallers array leaves trustedList null, which counts as not
                    // trusted. A missing list therefore flags every non-system package.
                    trustedList = kotlin.collections.f_2.A(trustedInstallers);
                }
                trusted = trustedList != null ? kotlin.collections.g_2.d0(trustedList, installer) : false;
            } else {
                trusted = false;
            }
            z = !trusted;
            flag2 = z;
        }
        if (!flag2) {
            return false;
        }
        results.addResult(new DefaultingJsonPair(StringDecoder.decode(StringDecoder.fromHex("53BD370D624F0B05ED56907C8F47D230B12E68E9BB4573033F662899")), installer));
        return true;
    }

    @Override
    public final boolean isTriggered() {
        // Always false. This check's findings go out only through the broadcast in initialize.
        return false;
    }
}
