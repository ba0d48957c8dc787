/*
 * Wraps the WebRTC Android API for one call. It builds a PeerConnectionFactory, creates a peer
 * connection with a local camera track and a microphone track, negotiates an offer against a
 * remote answer, and reports ICE, connection, SDP, error and statistics events to a
 * PeerEventListener. Nearly every public method only queues work on a static single-thread
 * executor shared by all instances, so the peer connection, the tracks and the failed flag are
 * changed in FIFO order on that one thread. Callers construct the client, call
 * createPeerConnectionFactory and then initialize, drive negotiation with createOffer and
 * setRemoteDescription, and end with close or dispose.
 */
package com.taldavo.sdk.internal.visitconsole.webrtc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.taldavo.sdk.internal.util.DeviceInfo;
import com.taldavo.sdk.internal.util.SdkLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStatsReport;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;
import org.webrtc.voiceengine.WebRtcAudioUtils;

// Helper class that deals directly with the Android WebRTC APIs
class PeerConnectionClient {
    private static final String TAG = "com.taldavo.sdk.internal.d.b.d";

    // Single executor thread used for all peer connection API calls.
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    // Peer connection interface to receive messages from Peer Connection. Used to notify state
    // change to upper layers and to forward ICE candidates.
    public interface PeerEventListener {
        /**
         * Fired from checkSdp when a local description has been applied while no remote
         * description exists yet; it carries the description just created.
         */
        void onLocalDescriptionSet(SessionDescription sdp);

        /**
         * Delivered on the executor thread for each locally gathered candidate, in the order
         * WebRTC reported them.
         */
        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        /**
         * Receives only the first error of a failure cycle, because handleError drops later ones
         * while failed is true.
         */
        void onError(String error);

        void onIceConnected();

        void onIceDisconnected();

        void onConnected();

        void onDisconnected();

        /**
         * Fires at most once per gathering round: when gathering reports COMPLETE or when the ICE
         * timer runs out, whichever comes first.
         */
        void onIceGatheringComplete();

        /**
         * Fires when ICE reports FAILED, and also when checkSdp has used up its retries on an
         * invalid SDP.
         */
        void onFailed();

        /**
         * Fires at the end of every close while a listener is still held.
         */
        void onRetry();

        /**
         * Called for each poll started by scheduleStats, with the report returned by
         * PeerConnection.getStats.
         */
        void onStatsReport(RTCStatsReport report);
    }

    /**
     * Cleared only by close with disposeListener true.
     */
    private PeerEventListener eventListener;

    /**
     * Read when the factory task runs on the executor. It stays false if DeviceInfo throws, which
     * selects the default encoder factory.
     */
    private boolean useSoftwareCodec;

    /**
     * The default factory takes the shared EGL context for texture input. Its two flags enable the
     * Intel VP8 encoder and leave H.264 High profile off.
     */
    private VideoEncoderFactory createVideoEncoderFactory() {
        VideoEncoderFactory videoEncoderFactory;
        if (useSoftwareCodec) {
            videoEncoderFactory = new SoftwareVideoEncoderFactory();
            SdkLog.info("VIDEO", "using software codec");
        } else {
            videoEncoderFactory = new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(), true, false);
            SdkLog.info("VIDEO", "using default codec");
        }
        return videoEncoderFactory;
    }

    /**
     * Queues global WebRTC initialization before any other task of this instance, so the FIFO
     * executor runs it ahead of factory creation. A shut-down static executor is replaced here,
     * which is how a client built after releaseExecutor gets a working thread.
     */
    public PeerConnectionClient(Context context, EglBase eglBase, PeerEventListener listener) {
        this.eglBase = eglBase;
        this.context = context;
        this.eventListener = listener;
        if (executor.isShutdown()) {
            SdkLog.debug("VIDEO", TAG, "Creating new executor.");
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(() -> initializeWebRtc(context));
        try {
            // This runs on the caller thread after the init task is queued. The flag is consumed
            // only later, inside the factory task.
            useSoftwareCodec = new DeviceInfo(context).useSoftwareCodec();
        } catch (final Exception e) {
            SdkLog.debug("VIDEO", "could not parse software codec list", e);
        }
    }

    // Implementation detail: observe ICE & stream changes and react accordingly.
    public class PeerObserver implements PeerConnection.Observer {
        private PeerObserver() {
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            SdkLog.debug("VIDEO", TAG, "SignalingState: " + newState);
        }

        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
            // WebRTC calls the observer on its own thread. Moving the work to the executor keeps
            // changes to failed and the listener calls in order with client-driven work.
            executor.execute(() -> handleIceConnectionState(newState));
        }

        /**
         * CONNECTED clears failed so that a recovered connection can report errors again. FAILED
         * sets it, which silences later notifyError calls and blocks offers, SDP steps and bitrate
         * changes. All other states are only logged.
         */
        private void handleIceConnectionState(PeerConnection.IceConnectionState newState) {
            SdkLog.debug("VIDEO", TAG, "IceConnectionState: " + newState);
            if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                failed = false;
                eventListener.onIceConnected();
            } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                eventListener.onIceDisconnected();
            } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                failed = true;
                eventListener.onFailed();
            }
        }

        @Override
        public void onConnectionChange(final PeerConnection.PeerConnectionState newState) {
            // Execute on a shut-down executor would throw RejectedExecutionException on the WebRTC
            // callback thread, so the event is logged and dropped instead.
            if (executor.isShutdown()) {
                SdkLog.warn("VIDEO", TAG, "Executor is shutdown: Ignoring. PeerConnectionState:" + newState);
                return;
            }
            executor.execute(() -> handlePeerConnectionState(newState));
        }

        /**
         * Remote tracks are collected before onConnected, so the listener sees the remote sinks
         * already attached. DISCONNECTED and FAILED drop the remote track references, and a later
         * CONNECTED fills them in again.
         */
        private void handlePeerConnectionState(PeerConnection.PeerConnectionState newState) {
            SdkLog.debug("VIDEO", TAG, "PeerConnectionState: " + newState);
            if (newState == PeerConnection.PeerConnectionState.CONNECTING) {
                failed = false;
            }
            if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
                updateRemoteTracks();
                eventListener.onConnected();
            } else if (newState == PeerConnection.PeerConnectionState.DISCONNECTED) {
                remoteAudioTrack = null;
                remoteVideoTrack = null;
                eventListener.onDisconnected();
            } else if (newState == PeerConnection.PeerConnectionState.FAILED) {
                remoteAudioTrack = null;
                remoteVideoTrack = null;
                // A DTLS failure is reported only once a remote description exists; before that it
                // passes silently. If ICE already marked the client failed, handleError discards
                // this message.
                if (peerConnection != null && peerConnection.getRemoteDescription() != null) {
                    notifyError("DTLS connection failed.");
                }
            }
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            SdkLog.debug("VIDEO", TAG, "IceConnectionReceiving changed to " + receiving);
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            SdkLog.debug("VIDEO", TAG, "IceGatheringState: " + newState);
            switch (newState) {
                case COMPLETE:
                    onGatheringDone();
                    stopIceTimer();
                    break;
                case GATHERING:
                    // Resetting the guard lets a new gathering round report completion again.
                    gatheringComplete = false;
                    startIceTimer();
                    break;
                case NEW:
                    SdkLog.debug("VIDEO", TAG, "Ignoring Ice State");
                    break;
                default:
                    SdkLog.warn("VIDEO", TAG, "Unknown IceGatheringState");
                    break;
            }
        }

        /**
         * The guard allows at most one report per round. For example, with a 10 s timeout and
         * COMPLETE arriving at 3 s, the listener hears at 3 s and stopIceTimer removes the pending
         * timeout.
         */
        private void onGatheringDone() {
            if (!gatheringComplete && eventListener != null) {
                gatheringComplete = true;
                SdkLog.debug("VIDEO", TAG, "Ice Gathering Complete");
                eventListener.onIceGatheringComplete();
            }
        }

        /**
         * Only one timeout is pending at a time. The handler stays set after it fires and only
         * stopIceTimer clears it, so a fresh timer starts only after a COMPLETE state.
         */
        private void startIceTimer() {
            if (iceHandler == null) {
                SdkLog.debug("VIDEO", TAG, "Ice Timer Started - timeout: " + iceTimeoutMs);
                iceHandler = new Handler(Looper.getMainLooper());
                iceHandler.postDelayed(this::onIceTimerTriggered, iceTimeoutMs);
            }
        }

        private void onIceTimerTriggered() {
            SdkLog.debug("VIDEO", TAG, "Ice Timer Triggered");
            onGatheringDone();
        }

        private void stopIceTimer() {
            if (iceHandler != null) {
                SdkLog.debug("VIDEO", TAG, "Ice Timer Stopping");
                // Passing null removes every pending post on this handler, which here is the
                // queued timeout.
                iceHandler.removeCallbacksAndMessages(null);
                iceHandler = null;
            }
        }

        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            executor.execute(() -> handleIceCandidate(candidate));
        }

        private void handleIceCandidate(IceCandidate candidate) {
            eventListener.onIceCandidate(candidate);
        }

        @Override
        public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
            executor.execute(() -> handleRemovedCandidates(candidates));
        }

        private void handleRemovedCandidates(IceCandidate[] candidates) {
            eventListener.onIceCandidatesRemoved(candidates);
        }

        /**
         * Remote media is picked up by updateRemoteTracks on CONNECTED, so stream and track
         * callbacks need no handling here.
         */
        @Override
        public void onAddStream(MediaStream stream) {
        }

        @Override
        public void onRemoveStream(MediaStream stream) {
        }

        @Override
        public void onDataChannel(DataChannel dc) {
        }

        @Override
        public void onRenegotiationNeeded() {
        }

        @Override
        public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
        }
    }

    // webrtc types
    private PeerConnection peerConnection;
    /**
     * One observer instance serves every peer connection this client creates, and the SDP observer
     * below is shared the same way.
     */
    private final PeerObserver peerObserver = new PeerObserver();
    private PeerConnectionFactory peerConnectionFactory;
    private final SdpObserverImpl sdpObserver = new SdpObserverImpl();
    /**
     * Cancelled on close. A cancelled Timer accepts no new tasks, so scheduleStats after close
     * fails and is only logged.
     */
    private final Timer statsTimer = new Timer();
    private VideoTrack localVideoTrack;
    private VideoTrack remoteVideoTrack;
    private AudioTrack localAudioTrack;
    private AudioTrack remoteAudioTrack;

    // video session description
    private WebRtcListener.ConnectionConfig sdpConfig;
    /**
     * Capture format passed to startCapture on the first start and on every restart.
     */
    private int videoWidth = 1280;
    private int videoHeight = 720;
    private int videoFps = 30;
    /**
     * A single flag drives both the local and the remote video track, and it is also applied to
     * tracks created later.
     */
    private boolean videoEnabled = true;
    private boolean localAudioEnabled = true;
    private boolean remoteAudioEnabled = true;

    /**
     * Guard for onIceGatheringComplete, written from the WebRTC callback thread and the main
     * looper.
     */
    private boolean gatheringComplete = false;
    private MediaConstraints sdpConstraints;
    private MediaConstraints audioConstraints;

    /**
     * Budget for invalid SDP results. Each invalid result decrements it and a new offer is made
     * while it stays above zero; it returns to 5 on success or when exhausted.
     */
    private int retryCount = 5;
    private SessionDescription localDescription;
    private VideoSink localVideoSink;
    private List<VideoSink> remoteVideoSinks;
    private VideoCapturer videoCapturer;
    private SurfaceTextureHelper surfaceTextureHelper;
    private VideoSource videoSource;
    private AudioSource audioSource;
    private RtpSender videoSender;
    private final EglBase eglBase;
    private final Context context;
    /**
     * Created empty with each peer connection, then flushed into the connection once a remote
     * description is set.
     */
    private List<IceCandidate> pendingIceCandidates;
    /**
     * Makes stopCapture and restartCapture idempotent.
     */
    private boolean captureStopped;
    /**
     * Set by ICE FAILED or by the first reported error. Cleared by factory creation, ICE CONNECTED
     * or a CONNECTING peer state. While it is set, connection creation, offers, SDP steps, stats,
     * bitrate and camera switches are skipped.
     */
    private boolean failed;
    /**
     * Null means no cap; any other value is in kilobits per second.
     */
    private Integer maxBitrateKbps = null;
    private Handler iceHandler;
    /**
     * Read when a timer starts, so a change affects only the next gathering round.
     */
    private int iceTimeoutMs = 10000; // 10 Seconds.

    /**
     * Shuts down the executor shared by all clients. Tasks already queued still run, and later
     * execute calls are rejected until a new client is constructed.
     */
    public static void releaseExecutor() {
        SdkLog.debug("VIDEO", TAG, "Release");
        try {
            executor.shutdown();
        } catch (final RuntimeException ex) {
            SdkLog.debug("VIDEO", TAG, "runtime Exception shuting down executor", ex);
        }
    }

    public class SdpObserverImpl implements SdpObserver {
        private SdpObserverImpl() {
        }

        @Override
        public void onCreateSuccess(final SessionDescription sdp) {
            // The description is stored on the WebRTC thread and applied on the executor. checkSdp
            // later reads this same field to tell which side was set.
            localDescription = sdp;
            executor.execute(this::setLocalSdp);
        }

        @Override
        public void onSetSuccess() {
            // Fires after both local and remote descriptions are set; checkSdp tells them apart by
            // whether a remote description is present.
            executor.execute(this::checkSdp);
        }

        @Override
        public void onCreateFailure(String error) {
            // Routed through notifyError, which marks the client failed and so blocks further SDP
            // steps.
            notifyError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            notifyError("setSDP error: " + error);
        }

        /**
         * Builds a label for logging. It is empty when there is no ConnectivityManager, Unknown
         * with no active network, Wifi for TYPE_WIFI and Mobile for any other type, followed by a
         * space and the operator name when a TelephonyManager exists. For example, an active
         * cellular network gives Mobile plus the operator name.
         */
        private String getNetworkType() {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            String networkInfo = "";
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                networkInfo = "Unknown";
                if (activeNetwork != null) {
                    networkInfo = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ?
                            "Wifi" :
                            "Mobile";
                }
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                return networkInfo + " " + tm.getNetworkOperatorName();
            }
            return networkInfo;
        }

        private void setLocalSdp() {
            // Skipped if the client failed or closed between creating the description and this
            // task.
            if (peerConnection != null && !failed) {
                SdkLog.debug("VIDEO", TAG, "Set local SDP from " + localDescription.type);
                peerConnection.setLocalDescription(sdpObserver, localDescription);
            }
        }

        /**
         * A local description with no remote one means the offer was applied, so retries reset and
         * the listener gets the offer to send. A remote description means the answer was applied,
         * so buffered candidates are added. Neither means the SDP was invalid: starting from 5,
         * invalid results count down to 4, 3, 2 and 1 with a new offer each time, and the fifth
         * reaches 0, resets to 5 and reports onFailed.
         */
        private void checkSdp() {
            if (peerConnection != null && !failed) {
                if (peerConnection.getRemoteDescription() == null && localDescription != null) {
                    SdkLog.debug("VIDEO", TAG, "Local SDP set successfully. Network: " + getNetworkType());
                    retryCount = 5;
                    eventListener.onLocalDescriptionSet(localDescription);
                } else if (peerConnection.getRemoteDescription() != null) {
                    SdkLog.debug("VIDEO", TAG, "Remote SDP set successfully.");
                    addPendingIceCandidates();
                } else {
                    SdkLog.debug("VIDEO", TAG, "Invalid SDP. Determining next step.");
                    retryCount--;
                    if (retryCount > 0) {
                        SdkLog.info("VIDEO", TAG, "Invalid SDP. Requesting new offer. Retry Count=" + retryCount);
                        createOffer();
                    } else {
                        retryCount = 5;
                        eventListener.onFailed();
                    }
                }
            }
        }

    }

    /**
     * The flag is stored first so that updateRemoteTracks and createVideoTrack apply it to tracks
     * that appear later. The remote track may already be unusable, so its setEnabled call is
     * guarded.
     */
    private void setVideoEnabled(final boolean enable) {
        SdkLog.debug("VIDEO", TAG, "Set video enabled/disabled enabled=" + enable);
        videoEnabled = enable;
        if (localVideoTrack != null) {
            localVideoTrack.setEnabled(videoEnabled);
            SdkLog.debug("VIDEO", TAG, "Set local video enabled/disabled enabled=" + videoEnabled);
        }
        if (remoteVideoTrack != null) {
            try {
                remoteVideoTrack.setEnabled(videoEnabled);
                SdkLog.debug("VIDEO", TAG, "Set remote video enabled/disabled enabled=" + videoEnabled);
            } catch (final RuntimeException ex) {
                SdkLog.debug("VIDEO", TAG, "exception trying to enable/disable remote video", ex);
            }
        }
    }

    /**
     * Stored so that createAudioTrack applies it when the track is built later.
     */
    private void setLocalAudioEnabled(boolean enabled) {
        localAudioEnabled = enabled;
        if (localAudioTrack != null) {
            localAudioTrack.setEnabled(localAudioEnabled);
        }
    }

    /**
     * Runs on the executor after createConstraints. It needs a built factory and the sdpConfig
     * stored by initialize.
     */
    private void createPeerConnectionObject() {
        if (peerConnectionFactory == null || failed) {
            SdkLog.error("VIDEO", TAG, "Peerconnection factory is not created");
            return;
        }

        SdkLog.debug("VIDEO", TAG, "Create peer connection.");

        pendingIceCandidates = new ArrayList<>();
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(sdpConfig.iceServers);
        // TCP candidates are only useful when connecting to a server that supports
        // ICE-TCP.
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED;
        // sdpConfig.enabled chooses between MAXCOMPAT bundling with default gathering and
        // MAXBUNDLE with continual gathering. With continual gathering the state may never reach
        // COMPLETE, and then the ICE timer reports completion.
        if (!sdpConfig.enabled) {
            rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXCOMPAT;
        } else {
            rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
            rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        }
        // Use Unified Plan SDP.
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;

        // Create Peer Connection
        peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, peerObserver);
        if (peerConnection == null) {
            SdkLog.error("VIDEO", TAG, "Error creating Peer connection.");
            return;
        }

        Logging.enableLogToDebugOutput(Logging.Severity.LS_INFO);
        // Audio and video tracks share one stream label so the remote side groups them into one
        // stream.
        List<String> mediaStreamLabels = Collections.singletonList("ARDAMS");
        // Without a capturer no local video track is added, and findVideoSender then finds no
        // sender.
        if (videoCapturer != null) {
            VideoTrack videoTrack = createVideoTrack(videoCapturer);
            if (videoTrack != null) {
                peerConnection.addTrack(videoTrack, mediaStreamLabels);
            }
        }
        AudioTrack audioTrack = createAudioTrack();
        if (audioTrack != null) {
            peerConnection.addTrack(audioTrack, mediaStreamLabels);
        }

        // Must run after the tracks are added, because it looks for a sender whose track kind is
        // video.
        findVideoSender();
        SdkLog.debug("VIDEO", TAG, "Peer connection created.");
    }

    private void findVideoSender() {
        if (peerConnection == null) {
            SdkLog.error("VIDEO", TAG, "Cannot find video sender. No Peer connection.");
            return;
        }
        // Every matching sender is assigned, so with several video senders the last one wins; this
        // method adds at most one video track.
        for (RtpSender sender : peerConnection.getSenders()) {
            MediaStreamTrack track = sender.track();
            if (track != null) {
                String trackType = track.kind();
                if (trackType != null && trackType.equals(VIDEO_TRACK_TYPE)) {
                    SdkLog.debug("VIDEO", TAG, "Found video sender.");
                    videoSender = sender;
                }
            }
        }
        if (videoSender == null) {
            SdkLog.error("VIDEO", TAG, "Did not find video sender.");
        }
    }

    private void requestStats() {
        if (peerConnection == null || failed) {
            return;
        }
        // The method reference binds the listener held at call time; the report arrives through
        // WebRTC's stats callback.
        peerConnection.getStats(eventListener::onStatsReport);
    }

    private void addPendingIceCandidates() {
        // Each candidate is added once, and the list is then nulled so a second remote-description
        // success adds nothing.
        if (pendingIceCandidates != null && peerConnection != null) {
            SdkLog.debug("VIDEO", TAG, "Add " + pendingIceCandidates.size() + " remote candidates");
            for (IceCandidate candidate : pendingIceCandidates) {
                peerConnection.addIceCandidate(candidate);
            }
            pendingIceCandidates = null;
        }
    }

    class StatsTask extends TimerTask {
        @Override
        public void run() {
            // The Timer thread only queues the request, so getStats runs in order with the other
            // executor work.
            executor.execute(this::collectStats);
        }

        private void collectStats() {
            requestStats();
        }

    }

    public void close(final boolean disposeListener) {
        SdkLog.debug("VIDEO", TAG, "close");
        // Queued behind pending work, so earlier tasks such as offers finish before resources are
        // released.
        executor.execute(() -> closeInternal(disposeListener));
    }

    public void dispose() {
        SdkLog.debug("VIDEO", "client disposed");
        // Same as close, but also drops the listener so no further events are delivered after
        // onRetry.
        close(true);
    }

    private static final String VIDEO_TRACK_TYPE = "video";

    private static final String AUDIO_TRACK_ID = "ARDAMSa0";
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";

    private void createPeerConnectionFactoryInternal(PeerConnectionFactory.Options options) {
        SdkLog.debug("VIDEO", TAG, "createPeerConnectionFactoryInternal");
        // Clears failed so a new factory starts without an earlier error blocking it.
        failed = false;

        AudioDeviceModule adm = createAudioDeviceModule2();

        if (options != null) {
            SdkLog.debug("VIDEO", TAG, "Factory networkIgnoreMask option: " + options.networkIgnoreMask);
        }

        final VideoEncoderFactory encoderFactory = createVideoEncoderFactory();
        // create default decoder factory.
        final VideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(eglBase.getEglBaseContext());

        PeerConnectionFactory.Builder factory = PeerConnectionFactory.builder().setOptions(options);
        factory.setAudioDeviceModule(adm);
        factory.setVideoEncoderFactory(encoderFactory);
        factory.setVideoDecoderFactory(decoderFactory);
        this.peerConnectionFactory = factory.createPeerConnectionFactory();
        SdkLog.debug("VIDEO", TAG, "Peer connection factory created.");
        // The local module handle is released only after the factory has been built with it.
        adm.release();
    }

    public void createPeerConnectionFactory(PeerConnectionFactory.Options options) {
        SdkLog.debug("VIDEO", TAG, "createPeerConnectionFactory");
        // When a factory already exists, an error is reported instead of building a second one;
        // construction itself happens on the executor.
        if (peerConnectionFactory != null) {
            notifyError("PeerConnectionFactory has already been constructed");
            return;
        }
        executor.execute(() -> createPeerConnectionFactoryOptions(options));
    }

    private void createPeerConnectionFactoryOptions(PeerConnectionFactory.Options options) {
        createPeerConnectionFactoryInternal(options);
    }

    public void createOffer() {
        // Results arrive through sdpObserver: onCreateSuccess applies the offer locally, and
        // checkSdp then hands it to the listener.
        executor.execute(this::createOfferInternal);
    }

    public void initialize(VideoSink localVideoSink, List<VideoSink> remoteVideoSinks,
                           VideoCapturer videoCapturer, final WebRtcListener.ConnectionConfig sdpConfig) {
        // Inputs are stored on the caller thread and connection creation is queued. If no factory
        // task ran earlier, createPeerConnectionObject logs and returns without a connection.
        SdkLog.debug("VIDEO", TAG, "createPeerConnection");
        this.localVideoSink = localVideoSink;
        this.remoteVideoSinks = remoteVideoSinks;
        this.videoCapturer = videoCapturer;
        this.sdpConfig = sdpConfig;
        executor.execute(this::createWebRtcHandle);
    }

    private void stopCapture() {
        if (videoCapturer != null && !captureStopped) {
            SdkLog.debug("VIDEO", TAG, "Stop video source.");
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                SdkLog.info("VIDEO", TAG, "Interrupted during stop video source.");
                // The interrupt status is restored after logging. captureStopped is set even when
                // stopping was interrupted.
                Thread.currentThread().interrupt();
            }
            captureStopped = true;
        }
    }

    public void setRemoteDescription(final SessionDescription sdp) {
        // After the answer is set, checkSdp adds the buffered remote candidates.
        executor.execute(() -> handleSetRemoteDescription(sdp));
    }

    private void handleSetRemoteDescription(SessionDescription sdp) {
        if (peerConnection == null || failed) {
            return;
        }
        SdkLog.debug("VIDEO", TAG, "Set remote SDP.");
        peerConnection.setRemoteDescription(sdpObserver, sdp);
    }

    private VideoTrack createVideoTrack(VideoCapturer capturer) {
        // Needs a factory and a non-null localVideoSink.
        if (peerConnectionFactory == null || localVideoSink == null || failed) {
            SdkLog.error("VIDEO", TAG, "Cannot create video track peer connection factory is not created");
            return null;
        }

        // The capture chain is a texture helper on a thread named CaptureThread, a source matching
        // the capturer's screencast mode, and the capturer feeding that source's observer at the
        // configured size and rate.
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
        if (surfaceTextureHelper == null) {
            SdkLog.error("VIDEO", TAG, "Failed to create surface texture helper");
        }
        videoSource = peerConnectionFactory.createVideoSource(capturer.isScreencast());
        capturer.initialize(surfaceTextureHelper, context, videoSource.getCapturerObserver());
        capturer.startCapture(videoWidth, videoHeight, videoFps);

        localVideoTrack = peerConnectionFactory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
        // The track starts enabled or disabled according to videoEnabled and also feeds the local
        // preview sink.
        localVideoTrack.setEnabled(videoEnabled);
        localVideoTrack.addSink(localVideoSink);

        return localVideoTrack;
    }

    private AudioDeviceModule createAudioDeviceModule2() {
        // Playback errors from the audio module are passed to notifyError, so the first one
        // becomes the reported failure.
        final JavaAudioDeviceModule.AudioTrackErrorCallback audioErrorCallback =
                new JavaAudioDeviceModule.AudioTrackErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String errorMessage) {
                SdkLog.error("VIDEO", TAG, "onWebRtcAudioTrackInitError: " + errorMessage);
                notifyError(errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode,
                                                     String errorMessage) {
                SdkLog.error("VIDEO", TAG, "onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage);
                notifyError(errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackError(String errorMessage) {
                SdkLog.error("VIDEO", TAG, "onWebRtcAudioTrackError: " + errorMessage);
                notifyError(errorMessage);
            }
        };

        // These static flags turn on WebRTC's software echo cancellation, gain control and noise
        // suppression, while the module below is built with the hardware echo canceller and noise
        // suppressor turned off.
        WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);
        WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(true);
        WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(true);

        return JavaAudioDeviceModule.builder(context)
                .setUseHardwareAcousticEchoCanceler(false)
                .setUseHardwareNoiseSuppressor(false)
                .setAudioTrackErrorCallback(audioErrorCallback)
                .createAudioDeviceModule();
    }

    private void createConstraints() {
        // Audio constraints stay empty; the SDP constraints make every offer ask to receive both
        // audio and video.
        audioConstraints = new MediaConstraints();
        sdpConstraints = new MediaConstraints();
        sdpConstraints.mandatory.add( new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        sdpConstraints.mandatory.add( new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
    }

    /**
     * Called on a background thread.
     */
    private void createWebRtcHandle() {
        // Constraints must exist before the audio source uses them. The bitrate update is queued
        // after creation so that a cap stored earlier reaches the new video sender. Any exception
        // becomes one reported error.
        try {
            createConstraints();
            createPeerConnectionObject();
            scheduleMaxBitrateUpdate();
        } catch (Exception e) {
            notifyError("Failed to create peer connection: " + e.getMessage());
        }
    }

    /**
     * Rebuilds the remote references from the transceivers, taking the first audio and the first
     * video receiver track. It then applies the stored enable flags and attaches every remote
     * sink. An IllegalStateException from the remote video track is logged and ignored.
     */
    public void updateRemoteTracks() {
        if (peerConnection != null) {
            remoteAudioTrack = null;
            remoteVideoTrack = null;
            for (RtpTransceiver rtpTransceiver : peerConnection.getTransceivers()) {
                MediaStreamTrack remoteTrack = rtpTransceiver.getReceiver().track();
                if (remoteAudioTrack == null && remoteTrack instanceof AudioTrack) {
                    remoteAudioTrack = (AudioTrack) remoteTrack;
                } else if (remoteVideoTrack == null && remoteTrack instanceof VideoTrack) {
                    remoteVideoTrack = (VideoTrack) remoteTrack;
                }
            }

            if (remoteAudioTrack != null) {
                SdkLog.debug("VIDEO", TAG, "Setting remote audio track enabled=" + remoteAudioEnabled);
                remoteAudioTrack.setEnabled(remoteAudioEnabled);
            }

            if (remoteVideoTrack != null) {
                SdkLog.debug("VIDEO", TAG, "Setting remote video track enabled=" + videoEnabled);
                try {
                    remoteVideoTrack.setEnabled(videoEnabled);
                    if (remoteVideoSinks != null) {
                        for (VideoSink videoSink : remoteVideoSinks) {
                            remoteVideoTrack.addSink(videoSink);
                        }
                    }
                } catch (IllegalStateException e) {
                    SdkLog.debug("VIDEO", TAG, "Problem with remoteVideoTrack", e);
                }
            }
        }
    }

    public void setIceTimeout(int timeoutSeconds) {
        // Converts seconds to milliseconds, with 10 s as the fallback: 15 gives 15000, while 0 or
        // -3 give 10000.
        iceTimeoutMs = timeoutSeconds <= 0 ? 10 * 1000 : timeoutSeconds * 1000;
        SdkLog.debug("VIDEO", TAG, "set ice timeout: " + iceTimeoutMs + " milliseconds");
    }

    public void setMaxBitrate(Integer maxBitrateKbps) {
        // Null and 0 both clear the cap. The update is queued, so before a video sender exists it
        // does nothing; the update queued by createWebRtcHandle applies the stored value later.
        this.maxBitrateKbps = ((maxBitrateKbps == null) || (maxBitrateKbps == 0)) ? null : maxBitrateKbps;
        scheduleMaxBitrateUpdate();
    }

    private void applyMaxBitrate() {
        // Does nothing without a connection or a video sender, or once failed.
        if (peerConnection == null || videoSender == null || failed) {
            return;
        }
        SdkLog.debug("VIDEO", TAG, "Requested max video bitrate: " + maxBitrateKbps);
        if (videoSender == null) {
            SdkLog.warn("VIDEO", TAG, "Sender is not ready.");
            return;
        }

        RtpParameters parameters = videoSender.getParameters();
        // Empty encodings mean negotiation has not configured the sender yet, so nothing is
        // changed.
        if (parameters.encodings.isEmpty()) {
            SdkLog.warn("VIDEO", TAG, "RtpParameters are not ready.");
            return;
        }

        for (RtpParameters.Encoding encoding : parameters.encodings) {
            // Converts kbps to bps for each encoding: 800 becomes 800000, and null removes each
            // limit.
            encoding.maxBitrateBps = this.maxBitrateKbps == null ? null : (this.maxBitrateKbps * 1000);
        }
        if (!videoSender.setParameters(parameters)) {
            SdkLog.error("VIDEO", TAG, "RtpSender.setParameters failed.");
        }
        SdkLog.debug("VIDEO", TAG, "Configured max video bitrate to: " + this.maxBitrateKbps);
    }

    private void scheduleMaxBitrateUpdate() {
        executor.execute(this::applyMaxBitrate);
    }

    private void restartCapture() {
        // Only acts after stopCapture; a capture that never stopped is not started twice.
        if (videoCapturer != null && captureStopped) {
            SdkLog.debug("VIDEO", TAG, "Restart video source.");
            videoCapturer.startCapture(videoWidth, videoHeight, videoFps);
            captureStopped = false;
        }
    }

    private void createOfferInternal() {
        if (peerConnection != null && !failed) {
            SdkLog.debug("VIDEO", TAG, "PC Create OFFER");
            peerConnection.createOffer(sdpObserver, sdpConstraints);
        }
    }

    private void closeInternal(boolean disposeListener) {
        closeResources(disposeListener);
    }

    /**
     * The peer connection is disposed before the sources and capturer, and the factory that
     * created them goes last. onRetry fires on every close that still holds a listener. The
     * listener is dropped only when fireDisconnect is true, after which no listener is held.
     */
    private void closeResources(boolean fireDisconnect) {
        SdkLog.debug("VIDEO", TAG, "Closing peer connection.");
        // Cancelling is permanent for this Timer, so stats cannot be scheduled again on this
        // instance.
        statsTimer.cancel();
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
            remoteAudioTrack = null;
            localAudioTrack = null;
        }
        SdkLog.debug("VIDEO", TAG, "Closing audio source.");
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        SdkLog.debug("VIDEO", TAG, "Stopping capture.");
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                SdkLog.warn("VIDEO", TAG, "Stop video capture interrupted.");
                Thread.currentThread().interrupt();
            }
            captureStopped = true;
            videoCapturer.dispose();
            // With the capturer nulled, later start, stop and camera-switch tasks do nothing.
            videoCapturer = null;
        }
        SdkLog.debug("VIDEO", TAG, "Closing video source.");
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }

        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        // The sinks are dropped here without being released.
        localVideoSink = null;
        remoteVideoSinks = null;
        SdkLog.debug("VIDEO", TAG, "Closing peer connection factory.");
        if (peerConnectionFactory != null) {
            peerConnectionFactory.dispose();
            peerConnectionFactory = null;
        }
        SdkLog.debug("VIDEO", TAG, "Closing peer connection done.");
        if (eventListener != null) {
            eventListener.onRetry();
        }
        if (fireDisconnect) {
            eventListener = null;
        }
    }

    private void notifyError(String errorString) {
        // Logs on the calling thread, which may be a WebRTC or audio thread, then queues the
        // listener call on the executor.
        SdkLog.error("VIDEO", TAG, "Peerconnection error: " + errorString);
        executor.execute(() -> handleError(errorString));
    }

    private void handleError(String errorString) {
        // Reports only the first error until failed is cleared again. For example, ICE FAILED
        // followed by a DTLS failure yields onFailed but no onError.
        if (!failed) {
            eventListener.onError(errorString);
            failed = true;
        }
    }

    private AudioTrack createAudioTrack() {
        if (peerConnectionFactory == null || failed) {
            SdkLog.error("VIDEO", TAG, "Cannot create audio track peer connection factory is not created");
            return null;
        }
        // The source uses the audio constraints from createConstraints, and the track starts with
        // the stored localAudioEnabled.
        audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
        localAudioTrack = peerConnectionFactory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
        localAudioTrack.setEnabled(localAudioEnabled);
        return localAudioTrack;
    }

    public void setVideoEnabledAsync(boolean enabled) {
        executor.execute(() -> setVideoEnabled(enabled));
    }


    private void setRemoteAudioEnabled(final boolean enabled) {
        remoteAudioEnabled = enabled;
        if (remoteAudioTrack != null) {
            SdkLog.debug("VIDEO", TAG, "enable remote audio enable=" + enabled);
            remoteAudioTrack.setEnabled(remoteAudioEnabled);
        }
    }

    public void setRemoteAudioEnabledAsync(boolean enabled) {
        executor.execute(() -> setRemoteAudioEnabled(enabled));
    }

    public void setAudioEnabledAsync(boolean enabled) {
        executor.execute(() -> setLocalAudioEnabled(enabled));
    }

    public void startAsync() {
        executor.execute(this::restartCapture);
    }

    public void stopAsync() {
        executor.execute(this::stopCapture);
    }

    /**
     * Polls at a fixed delay, starting immediately. A non-positive period or a cancelled timer
     * throws, which is caught and logged. Passing false cancels the timer for good.
     */
    public void scheduleStats(boolean value, int statsPollMs) {
        if (value) {
            try {
                statsTimer.schedule(new StatsTask(), 0, statsPollMs);
            } catch (Exception ex) {
                SdkLog.debug("VIDEO", TAG, "Can not schedule statistics timer", ex);
            }
        } else {
            statsTimer.cancel();
        }
    }

    public void switchCamera() {
        executor.execute(this::switchCamera2);
    }

    /**
     * Toggles the camera with no completion handler. It does nothing for capturers that are not
     * cameras, after close, or once failed.
     */
    private void switchCamera2() {
        if (!(videoCapturer instanceof CameraVideoCapturer)) {
            SdkLog.debug("VIDEO", TAG, "Will not switch camera, video caputurer is not a camera");
            return;
        }
        if (failed) {
            SdkLog.error("VIDEO", TAG, "Failed to switch camera already an error.");
            return;
        }
        SdkLog.debug("VIDEO", TAG, "Switch camera");
        CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) videoCapturer;
        cameraVideoCapturer.switchCamera(null);
    }

    /**
     * Process-wide WebRTC setup with the internal tracer enabled; it is queued once for each
     * constructed client.
     */
    private static void initializeWebRtc(Context context) {
        SdkLog.debug("VIDEO", TAG, "Initialize WebRTC.");
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context)
                .setEnableInternalTracer(true)
                .createInitializationOptions());
    }
}
