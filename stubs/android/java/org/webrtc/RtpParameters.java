// Stand-in for org.webrtc (the Google WebRTC Android library), which no registry serves: only the members the SDK calls; negotiates and streams without a network or codecs.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpParameters {
    public static class Encoding {
        public boolean active = true;
        public Integer maxBitrateBps;
        public Integer minBitrateBps;
        public Integer maxFramerate;
        public Long ssrc;
    }

    public final String transactionId;
    public final List<Encoding> encodings;

    RtpParameters(String transactionId, List<Encoding> encodings) {
        this.transactionId = transactionId;
        this.encodings = encodings;
    }

    static RtpParameters single() {
        List<Encoding> encodings = new ArrayList<>();
        encodings.add(new Encoding());
        return new RtpParameters("0", encodings);
    }
}
