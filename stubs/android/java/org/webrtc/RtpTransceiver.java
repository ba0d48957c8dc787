// Stand-in for org.webrtc (the Google WebRTC Android library), which no registry serves: only the members the SDK calls; negotiates and streams without a network or codecs.
package org.webrtc;

public class RtpTransceiver {
    private final String mid;
    private final RtpSender sender;
    private final RtpReceiver receiver;

    RtpTransceiver(String mid, RtpSender sender, RtpReceiver receiver) {
        this.mid = mid;
        this.sender = sender;
        this.receiver = receiver;
    }

    public String getMid() {
        return mid;
    }

    public RtpSender getSender() {
        return sender;
    }

    public RtpReceiver getReceiver() {
        return receiver;
    }
}
