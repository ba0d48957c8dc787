/*
 * Takes a one-time snapshot of device security signals in the constructor and stores each in a
 * public final field. Helpers for biometrics, the keyguard service and the context are set up
 * first. Then it reads a global setting, an availability check, whether a package is installed,
 * the security patch level, three values through readSystemProperty, the first line of a system
 * file and two reflective boolean calls. Many failures become decoded marker strings instead of
 * exceptions, so callers get a text status rather than an error.
 */
package app.security;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.widget.z2_2;

import availability.AvailabilityChecker;
import availability.AvailabilityConfig;

import codec.StringDecoder;

import com.google.android.gms.internal.measurement.r1_2;

import hashing.HashUtil;

import services.ServiceWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class DeviceSecurityChecks {

    /**
     * True only when the setting reads exactly 1; a missing setting defaults to 0 and counts as
     * false.
     */
    public final boolean globalSettingEnabled;
    public final String primaryProperty;
    public final String secondaryProperty;
    /**
     * One of five decoded markers, for an empty file, a first line containing one character, a
     * first line containing another, any other line, and an I/O failure.
     */
    public final String fileStatus;
    public final String reflectionCheck;
    public final String tertiaryProperty;
    public final String securityPatch;
    public final boolean available;
    public final boolean packageInstalled;
    public final String secondReflectionCheck;
    public final z2_2 biometricHelper;
    public final ServiceWrapper keyguard;
    public final r1_2 contextHelper;

    static {
        StringDecoder.decode(StringDecoder.unpack("45BA361279"));
    }

    public DeviceSecurityChecks(Context context) {
        String fileStatus;
        z2_2 biometricHelper = null;
        // checkSelfPermission returns 0 (PERMISSION_GRANTED) when granted; either permission is
        // enough, otherwise biometricHelper stays null.
        if (context.checkSelfPermission(StringDecoder.decode(StringDecoder.unpack("41A6200F64450644E840AB7F9540C035B22132D5876E7F2E035B06B99F819438"))) == 0 || context.checkSelfPermission(StringDecoder.decode(StringDecoder.unpack("41A6200F64450644E840AB7F9540C035B22132D5876E7F2A035A0CB999838F326E9C"))) == 0) {
            biometricHelper = new z2_2(new androidx.biometric.t_2(context, 0));
        }
        this.biometricHelper = biometricHelper;
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(KeyguardManager.class);
        // getSystemService can return null, in which case keyguard is null too.
        this.keyguard = keyguardManager == null ? null : new ServiceWrapper(keyguardManager, 21);
        this.contextHelper = new r1_2(context, 21);
        ContentResolver contentResolver = context.getContentResolver();
        String settingName = StringDecoder.decode(StringDecoder.unpack("41AC26226E420308F440BD"));
        this.globalSettingEnabled = Settings.Global.getInt(contentResolver, settingName, 0) == 1;
        int status = AvailabilityChecker.INSTANCE.checkAvailability(context, AvailabilityConfig.REQUIRED_CODE);
        // Only a result code of 0 counts as available.
        this.available = status == 0;
        boolean installed;
        try {
            // Flag 128 is PackageManager.GET_META_DATA; a missing package throws
            // NameNotFoundException, which is turned into false.
            installed = context.getPackageManager().getPackageInfo(StringDecoder.decode(StringDecoder.unpack("43A729536359031DFD4CF77A8B5AD7")), 128) != null;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        this.packageInstalled = installed;
        this.securityPatch = Build.VERSION.SECURITY_PATCH;
        this.primaryProperty = readSystemProperty(StringDecoder.decode(StringDecoder.unpack("47AD300D7943124AEA4AF770895ADF38F33C79ECBD455514")));
        this.secondaryProperty = readSystemProperty(StringDecoder.decode(StringDecoder.unpack("47AD3018654A0D18FB40")));
        this.tertiaryProperty = readSystemProperty(StringDecoder.decode(StringDecoder.unpack("47AD300D7943124AEA4AF770935CC772AE2A70E9BA5E58")));
        File file = new File(StringDecoder.decode(StringDecoder.unpack("0FBB3D0E244A1145EB40B57B9246CB73B8217AEFA64845")));
        try {
            try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    fileStatus = StringDecoder.decode(StringDecoder.unpack("4EA72A18"));
                } else if (readLine.contains(StringDecoder.decode(StringDecoder.unpack("10")))) {
                    fileStatus = StringDecoder.decode(StringDecoder.unpack("50AD3610625F1103EE40"));
                } else if (readLine.contains(StringDecoder.decode(StringDecoder.unpack("11")))) {
                    fileStatus = StringDecoder.decode(StringDecoder.unpack("45A62212794F0B04FF"));
                } else {
                    fileStatus = StringDecoder.decode(StringDecoder.unpack("55A62F13645B0C"));
                }
            }
        } catch (IOException e) {
            // The same decoded marker that readSystemProperty and runReflectiveCheck return on
            // failure.
            fileStatus = StringDecoder.decode(StringDecoder.unpack("45BA361279"));
        }
        this.fileStatus = fileStatus;
        this.reflectionCheck = runReflectiveCheck(StringDecoder.decode(StringDecoder.unpack("49BB173847450C1FE060B7739E5FD638")));
        this.secondReflectionCheck = runReflectiveCheck(StringDecoder.decode(StringDecoder.unpack("49BB173847450C1FE060B7749341D039B9")));
    }

    /**
     * Gets its result from HashUtil.hash(key). A null or empty result is replaced by one decoded
     * marker, and any exception by another.
     */
    public static String readSystemProperty(String key) {
        try {
            String val = HashUtil.hash(key);
            return (val == null || val.isEmpty()) ? StringDecoder.decode(StringDecoder.unpack("4EA72A18")) : val;
        } catch (Exception e) {
            return StringDecoder.decode(StringDecoder.unpack("45BA361279"));
        }
    }

    /**
     * Loads a class by decoded name, calls the named public no-argument static method and returns
     * its Boolean as "true" or "false". Catching Error too covers linkage failures from loading
     * the class. Any failure, including a null result (unboxing throws) or a non-Boolean one (the
     * cast throws), yields the error marker.
     */
    public static String runReflectiveCheck(String methodName) {
        try {
            return String.valueOf(((Boolean) Class.forName(StringDecoder.decode(StringDecoder.unpack("41A6200F64450644F756F741B97FDA32A837"))).getMethod(methodName, new Class[0]).invoke(null, new Object[0])).booleanValue());
        } catch (Error | Exception e) {
            return StringDecoder.decode(StringDecoder.unpack("45BA361279"));
        }
    }
}
