// Stand-in for org.webrtc (the Google WebRTC Android library), which no registry serves: only the members the SDK calls; negotiates and streams without a network or codecs.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Negotiates without a network: createOffer builds the SDP text from the added tracks and the streams they
 * were added to, setting the local description gathers one host candidate, and setting a remote answer
 * hands the streams the other side sends on to the receivers' tracks and reports the connection as connected.
 * Observer calls arrive on the factory's signaling thread, as with the real library.
 */
public class PeerConnection {
    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onConnectionChange(PeerConnectionState newState) {
        }

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(Collections.singletonList(uri));
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            private Builder(List<String> urls) {
                if (urls == null || urls.isEmpty()) {
                    throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
                }
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private final Observer observer;
    private final ExecutorService signaling;
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final long sessionId = System.nanoTime() & 0x7fffffffL;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private int sdpVersion = 1;
    private boolean disposed;
    /** Delivers the frames of the streams received. */
    private final Timer media = new Timer("media", true);

    /**
     * The configuration is ignored: ICE servers and policies have no effect on negotiation or
     * candidates.
     */
    PeerConnection(RTCConfiguration configuration, Observer observer, ExecutorService signaling) {
        this.observer = observer;
        this.signaling = signaling;
    }

    private void post(Runnable task) {
        if (!disposed && !signaling.isShutdown()) {
            signaling.execute(task);
        }
    }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpSender sender = new RtpSender(track, streamIds);
        MediaStreamTrack remote = track instanceof AudioTrack
                ? new AudioTrack("remote-audio" + transceivers.size()) : new VideoTrack("remote-video" + transceivers.size());
        transceivers.add(new RtpTransceiver(String.valueOf(transceivers.size()), sender, new RtpReceiver(remote)));
        post(observer::onRenegotiationNeeded);
        return sender;
    }

    public List<RtpSender> getSenders() {
        List<RtpSender> senders = new ArrayList<>();
        for (RtpTransceiver transceiver : transceivers) {
            senders.add(transceiver.getSender());
        }
        return senders;
    }

    public List<RtpTransceiver> getTransceivers() {
        return new ArrayList<>(transceivers);
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        // The offer is built from the transceivers alone, with one fixed codec per section (Opus
        // 111 for audio, VP8 96 for video), not from codec factories or device capabilities.
        post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, buildOffer(constraints))));
    }

    private String buildOffer(MediaConstraints constraints) {
        boolean hasAudio = false;
        boolean hasVideo = false;
        for (RtpTransceiver transceiver : transceivers) {
            hasAudio |= transceiver.getSender().track() instanceof AudioTrack;
            hasVideo |= transceiver.getSender().track() instanceof VideoTrack;
        }
        Map<String, String> wanted = new HashMap<>();
        if (constraints != null) {
            for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
                wanted.put(pair.getKey(), pair.getValue());
            }
        }
        if (!hasAudio && "true".equals(wanted.get("OfferToReceiveAudio"))) {
            transceivers.add(new RtpTransceiver(String.valueOf(transceivers.size()), new RtpSender(null, Collections.emptyList()), new RtpReceiver(new AudioTrack("remote-audio"))));
        }
        if (!hasVideo && "true".equals(wanted.get("OfferToReceiveVideo"))) {
            transceivers.add(new RtpTransceiver(String.valueOf(transceivers.size()), new RtpSender(null, Collections.emptyList()), new RtpReceiver(new VideoTrack("remote-video"))));
        }
        StringBuilder bundle = new StringBuilder("a=group:BUNDLE");
        for (RtpTransceiver transceiver : transceivers) {
            bundle.append(' ').append(transceiver.getMid());
        }
        StringBuilder sdp = new StringBuilder()
                .append("v=0\r\n")
                .append("o=- ").append(sessionId).append(' ').append(sdpVersion++).append(" IN IP4 127.0.0.1\r\n")
                .append("s=-\r\n")
                .append("t=0 0\r\n")
                .append(bundle).append("\r\n");
        for (RtpTransceiver transceiver : transceivers) {
            boolean audio = transceiver.getReceiver().track() instanceof AudioTrack;
            MediaStreamTrack sent = transceiver.getSender().track();
            sdp.append(audio ? "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n" : "m=video 9 UDP/TLS/RTP/SAVPF 96\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n")
                    .append("a=ice-ufrag:").append(Long.toString(sessionId, 36)).append("\r\n")
                    .append("a=ice-pwd:").append(Long.toString(sessionId * 31, 36)).append("stand-in\r\n")
                    .append("a=setup:actpass\r\n")
                    .append("a=mid:").append(transceiver.getMid()).append("\r\n")
                    .append(sent != null ? "a=sendrecv\r\n" : "a=recvonly\r\n");
            for (String streamId : transceiver.getSender().streamIds) {
                sdp.append("a=msid:").append(streamId).append(' ').append(sent.id()).append("\r\n");
            }
            sdp.append("a=rtcp-mux\r\n")
                    .append(audio ? "a=rtpmap:111 opus/48000/2\r\n" : "a=rtpmap:96 VP8/90000\r\n");
        }
        return sdp.toString();
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            localDescription = sdp;
            observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            // Gathering yields exactly this one loopback host candidate, in this same task,
            // without touching the network.
            observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host"));
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            if (sdp == null || sdp.description == null || !sdp.description.startsWith("v=0")) {
                sdpObserver.onSetFailure("SessionDescription is NULL or not valid SDP.");
                return;
            }
            remoteDescription = sdp;
            observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            if (sdp.type == SessionDescription.Type.ANSWER) {
                observer.onIceConnectionChange(IceConnectionState.CHECKING);
                observer.onConnectionChange(PeerConnectionState.CONNECTING);
                String[] sections = sdp.description.split("\r\nm=");
                // Answer sections are paired with transceivers by position, so section i+1 after
                // the split feeds transceiver i; the library matches them by mid.
                for (int i = 0; i < transceivers.size() && i + 1 < sections.length; i++) {
                    receive(transceivers.get(i).getReceiver(), sections[i + 1]);
                }
                // Connected is reported at once, with no ICE checks or DTLS handshake; the
                // checking and connecting states before it arrive in the same task.
                observer.onIceConnectionChange(IceConnectionState.CONNECTED);
                observer.onConnectionChange(PeerConnectionState.CONNECTED);
            }
        });
    }

    /**
     * A media section of the answer that the other side sends on: its stream reaches the receiver's track,
     * and video arrives as frames at the rate the section gives, until the connection closes.
     */
    private void receive(RtpReceiver receiver, String section) {
        if (!(section.contains("a=sendrecv") || section.contains("a=sendonly")) || !section.contains("a=msid:")) {
            return;
        }
        observer.onAddTrack(receiver, new MediaStream[]{new MediaStream()});
        Matcher rate = Pattern.compile("a=framerate:(\\d+)").matcher(section);
        if (receiver.track() instanceof VideoTrack && rate.find()) {
            // Video frames are produced by a timer at the answer's a=framerate, for example 30
            // gives a 33 ms period; no packets are received or decoded.
            media.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    ((VideoTrack) receiver.track()).deliver(new VideoFrame());
                }
            }, 0, 1000 / Integer.parseInt(rate.group(1)));
        }
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (remoteDescription == null) {
            return false;
        }
        remoteCandidates.add(candidate);
        return true;
    }

    public void getStats(RTCStatsCollectorCallback callback) {
        // The report is always empty here.
        post(() -> callback.onStatsDelivered(new RTCStatsReport()));
    }

    public void close() {
        if (!disposed) {
            disposed = true;
            media.cancel();
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
            observer.onConnectionChange(PeerConnectionState.CLOSED);
            observer.onSignalingChange(SignalingState.CLOSED);
        }
    }

    public void dispose() {
        close();
        // Nothing native is freed; disposing just closes the connection and forgets the
        // transceivers.
        transceivers.clear();
    }
}
