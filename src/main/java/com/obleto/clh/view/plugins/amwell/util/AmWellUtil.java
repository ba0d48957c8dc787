/*
 * Reads an InputStream to its end and returns its bytes as a Base64 string, or null if reading
 * fails.
 */
package com.obleto.clh.view.plugins.amwell.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AmWellUtil {
    public static String buildBase64String(InputStream image) {
        String result = null;
        int inByte;
        ByteArrayOutputStream base64Bytes = new ByteArrayOutputStream();
        try {
            // Copies one byte at a time; read() returns -1 only at the end of the stream, so an
            // empty stream gives an empty byte array.
            inByte = image.read();

            while (inByte > -1) {
                base64Bytes.write(inByte);
                inByte = image.read();
            }
            base64Bytes.flush();
            byte[] base64ByteArray = base64Bytes.toByteArray();
            base64Bytes.close();
            // Flag 0 is Base64.DEFAULT, so the output is padded and broken into lines.
            result = Base64.encodeToString(base64ByteArray, 0);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                base64Bytes.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
