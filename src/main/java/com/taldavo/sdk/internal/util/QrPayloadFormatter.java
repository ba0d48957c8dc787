/*
 * Builds a colon- and comma-separated text payload from QR request data, and reads a stream fully
 * into a byte array.
 */
package com.taldavo.sdk.internal.util;

import com.taldavo.sdk.internal.entity.device.QRRequestData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class QrPayloadFormatter {

    public String format(final QRRequestData qr) {
        String delim = ":";
        String space = ",";
        // For SSID "Home" and password "pw12" the payload begins ":V4:4::0:,,,4,Homepw12,". It
        // then carries the auth type, the device-name field, the name, the token, and a trailing
        // "vExternal" with no separator after it.
        StringBuilder builder = new StringBuilder().append(":");

        // Version
        builder.append("V").append("4").append(":");

        // A null password writes a length of 0 and adds nothing to the network config.
        if (qr.getNetworkPassword() != null) {
            // Pwdlen
            builder.append(qr.getNetworkPassword().length()).append(delim);
            // PWD
            builder.append(delim);
        } else {
            // Pwdlen
            builder.append("0").append(delim);

            // PWD
            builder.append(delim);
        }

        builder.append("0").append(delim);
        builder.append(space).append(space).append(space);

        // Wificonf
        String networkConfig = "";

        // Wifi SSID
        networkConfig += qr.getNetworkSsid();

        // Wifi PWD
        if (qr.getNetworkPassword() != null) {
            networkConfig += qr.getNetworkPassword();
        }

        builder.append(qr.getNetworkSsid().length()).append(space);
        builder.append(networkConfig).append(space);

        // Auth Type
        builder.append(qr.getNetworkAuthType()).append(space);

        // Device name length
        builder.append(qr.getDeviceName().length() - 1).append(space);

        // Device name
        builder.append(qr.getDeviceName()).append(space);

        // Device token
        builder.append(qr.getDeviceToken()).append(space);

        // Viddns
        builder.append("v").append("External");

        return builder.toString();
    }

    /**
     * available() is only an estimate of readable bytes, and the check compares it against the
     * heap's current total size. Reading then proceeds in 1024-byte chunks until end of stream.
     * The stream is left open for the caller to close.
     */
    public static byte[] readFully(InputStream input) throws IOException {
        long heapSize = Runtime.getRuntime().totalMemory();
        if(input.available() > heapSize) {
            throw new IOException("File size too large. Cannot allocate " + input.available() + " bytes" + " with heap size " + heapSize + " bytes");
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = input.read(buffer)) != -1) {
            output.write(buffer, 0, length);
        }
        return output.toByteArray();
    }
}
