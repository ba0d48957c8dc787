/*
 * Copies three values out of an s_2 in the constructor: appId from a(), token from d() and
 * senderId from field b. When b is still null the constructor blocks on the CountDownLatch in
 * field d until it is counted down, then reads b.
 */
package app.security;

import java.util.concurrent.CountDownLatch;

import strings.StringDecoder;

public final class MessageToken {
    public final String appId;
    public final String token;
    public final String senderId;

    static {
        StringDecoder.decode(StringDecoder.parseHex("41A6200F64450623FC"));
        StringDecoder.decode(StringDecoder.parseHex("4DAD20146A681007"));
        StringDecoder.decode(StringDecoder.parseHex("46A12A1A6E5E1218F14BAD44CF"));
    }

    public MessageToken(com.google.firebase.messaging.s_2 messaging) {
        try {
            this.appId = messaging.a();

            this.token = messaging.d();

            // Waits on the latch while the value is not set yet
            if (messaging.b == null) {
                ((CountDownLatch) messaging.d).await();
            }
            this.senderId = (String) messaging.b;
        } catch (Throwable thrown) {
            // Any Throwable, including InterruptedException from await, is rethrown as is through
            // the unchecked cast in sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
