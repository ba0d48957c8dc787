/*
 * Holds a shared process-wide counter and a static string returned by toString, and converts a
 * long into a two-byte array.
 */
package com.google.firebase.crashlytics.internal.common;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicLong;

public final class e_2 {
    public static final AtomicLong a = new AtomicLong(0);
    public static String b;

    public static byte[] a(long value) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        // Only the low 16 bits of the value survive the casts, so 65537 becomes the bytes 0x00
        // 0x01.
        buffer.putShort((short) ((int) value));
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.position(0);
        return buffer.array();
    }

    @Override
    public final String toString() {
        return b;
    }
}
