package com.taldavo.sdk.internal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.taldavo.sdk.R;

import java.util.UUID;

/**
 * Utility class for retrieving device info.
 */

public class DeviceInfo {

    private final Context context;

    public String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    private static UUID uuid;

    public synchronized UUID getUuid() {
        if (uuid == null) {
            uuid = UUID.randomUUID();
        }
        return uuid;
    }

    public void setUuid(UUID newUuid) {
        uuid = newUuid;
    }

    /**
     * Constructor.
     *
     * @param context - Context used to access Android Services.
     */
    public DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * Returns the device connection type.
     *
     * @return The device connection type.
     */
    public String getConnectionType() {
        return isWifiConnected() ? "WiFi" : "Cellular";
    }

    /**
     * Returns the device app version.
     *
     * @return The device app version.
     */
    public String getAppVersion() {
        return context.getString(R.string.app_version);
    }

    /**
     * Returns the makeAndModel/model of the device.
     *
     * @return The makeAndModel/model of the device.
     */
    public String getDeviceModel() {
        try {
            String manufacturer = Build.MANUFACTURER;

            String modelStr = Build.MODEL;
            if (modelStr.startsWith(manufacturer)) {
                return capitalize(modelStr);
            }
            return capitalize(manufacturer) + " " + modelStr;
        } catch (Exception e) {//NOPMD
            //Do nothing
        }

        return "";
    }

    /**
     * Returns the model name of the device.
     *
     * @return The model name of the device.
     */
    public String getModelName() {
        final String modelStr = Build.MODEL;
        if (modelStr.equalsIgnoreCase("sdk")) {
            return "Android Simulator";
        }

        return modelStr;
    }

    /**
     * Returns the OS version.
     *
     * @return The OS version.
     */
    public String getOsVersion() {
        return "Android Version " + Build.VERSION.RELEASE;
    }

    /**
     * Returns the Network Generation.
     *
     * @return The Network Generation.
     */
    public String getNetworkGeneration() {

        String networkGeneration;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork == null) {
            networkGeneration = "WAN_UNKNOWN";
        } else if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            networkGeneration = "WIFI";
        } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {

            switch (telephonyManager.getNetworkType()) {

                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    networkGeneration = "WAN_EDGE_OR_1X";
                    break;

                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    networkGeneration = "WAN_3G";
                    break;

                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkGeneration = "WAN_LTE";
                    break;


                default:
                    networkGeneration = "WAN_UNKNOWN";
                    break;

            }

        } else {
            networkGeneration = "WAN_UNKNOWN";
        }

        return networkGeneration;

    }

    /**
     * Returns the supported ABI for this device.
     *
     * @return String representing the ABI of this device.
     */
    public String getCpuAbi() {
        return Build.SUPPORTED_ABIS[0];
    }

    /**
     * Indicates whether or not SDK should use software codec.
     *
     * @return true if software codec should be used, else, false.
     */
    public boolean useSoftwareCodec() {
        boolean softwareCodec = false;
        String[] modelOsPairs = context.getResources().getStringArray(R.array.awsdk_use_software_codec_device_os_pair);
        for (int i = modelOsPairs.length - 1; i >= 0; i--) {
            String modelOsPair = modelOsPairs[i];
            String[] pairTokens = modelOsPair.split(",");
            if (pairTokens.length == 2) {
                String configuredModel = pairTokens[0].trim();
                int configuredVersion = Integer.parseInt(pairTokens[1].trim());
                if (configuredModel.equals(Build.MODEL)) {
                    if (Build.VERSION.SDK_INT == configuredVersion) {
                        softwareCodec = true;
                        break;
                    }
                }
            }
        }
        return softwareCodec;
    }

    /**
     * Indicates whether or not Wifi is connected.
     *
     * @return true if Wifi is connected, else, false.
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public boolean isWifiConnected() {

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            Network[] allNetworks = connMgr.getAllNetworks();
            for (Network curNetwork : allNetworks) {
                NetworkInfo networkInfo = connMgr.getNetworkInfo(curNetwork);
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (networkInfo.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
