// Stand-in for org.webrtc (the Google WebRTC Android library), which no registry serves: only the members the SDK calls; no media.
package org.webrtc;

public class RtpSender {
    private final MediaStreamTrack track;
    private RtpParameters parameters = RtpParameters.single();

    RtpSender(MediaStreamTrack track) {
        this.track = track;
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
