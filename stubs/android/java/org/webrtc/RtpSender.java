// Stand-in for org.webrtc (the Google WebRTC Android library), which no registry serves: only the members the SDK calls; negotiates and streams without a network or codecs.
package org.webrtc;

public class RtpSender {
    private final MediaStreamTrack track;
    /** The streams the track was added to, which the offer names it in. */
    final java.util.List<String> streamIds;
    private RtpParameters parameters = RtpParameters.single();

    RtpSender(MediaStreamTrack track, java.util.List<String> streamIds) {
        this.track = track;
        this.streamIds = streamIds;
    }

    public MediaStreamTrack track() {
        return track;
    }

    public RtpParameters getParameters() {
        return parameters;
    }

    public boolean setParameters(RtpParameters parameters) {
        if (parameters == null) {
            return false;
        }
        this.parameters = parameters;
        return true;
    }
}
