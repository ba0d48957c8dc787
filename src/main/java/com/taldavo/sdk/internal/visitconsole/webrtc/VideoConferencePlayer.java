/*
 * Runs one video visit over WebRTC by tying a signaling client, created in init, to a
 * PeerConnectionClient created in the constructor, and reports progress to a ConferenceEvents
 * listener. Signaling and peer-connection callbacks come in on other threads and are mostly posted
 * to the Android main thread through RxJava, with each subscription added to a shared
 * CompositeDisposable. The usual order is: init stores credentials; connecting to the room records
 * the joined room; once required participants are present the peer connection is built and an
 * offer is made; descriptions and ICE candidates are relayed between the two clients; DTLS connect
 * marks the conference started. Failures and closes lead to restartConference, which rebuilds the
 * peer client and rejoins unless end has turned reconnects off.
 */
package com.taldavo.sdk.internal.visitconsole.webrtc;

import android.content.Context;
import android.view.View;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.logging.RemoteLogger;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.PexipVideoClient;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceError;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceEvents;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayer;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceRoomData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStatsReport;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class VideoConferencePlayer implements ConferencePlayer,
        PeerConnectionEvents,
        PeerConnectionClient.PeerEventListener {

    /**
     * VideoSink wrapper whose target can be swapped or detached while frames keep arriving. The
     * constructor is private, so only the enclosing player creates these.
     */
    public static class ProxyVideoSink implements VideoSink {
        private VideoSink target;

        private ProxyVideoSink() {
        }

        /**
         * Synchronized with onFrame, so a frame is delivered either wholly to the old target or
         * wholly to the new one, never to a target that was just detached.
         */
        public synchronized void setTarget(VideoSink target) {
            this.target = target;
        }

        @Override
        public synchronized void onFrame(VideoFrame frame) {
            // While detached, for example when the camera is muted or after release, incoming
            // frames are only logged and dropped.
            if (target == null) {
                SdkLog.debug("VIDEO", VideoConferencePlayer.TAG, "Dropping frame in proxy because target is null." );
                return;
            }
            target.onFrame(frame);
        }
    }

    private static final String TAG = "com.taldavo.sdk.internal.d.b.c";
    /**
     * Local preview sink. muteCamera and release detach it, and unmuting or
     * initPeerConnectionClient attaches it again.
     */
    private final ProxyVideoSink proxyVideoSink = new ProxyVideoSink();
    /**
     * Remote sinks handed to the peer connection. Each entry is a ProxyVideoSink, which
     * initPeerConnectionClient relies on when it casts them to detach them.
     */
    private final List<VideoSink> remoteSinks = new ArrayList<>();

    private ConferenceEvents eventListener;
    private ConferencePlayerMetrics metrics = new ConferencePlayerMetrics();

    private Context context;
    private SurfaceViewRenderer localRenderer;
    private SurfaceViewRenderer remoteRenderer;
    private EglBase eglBase;
    /**
     * Baseline for the delay values in the logs. It is reset whenever credentials are sent to the
     * signaling client.
     */
    private long callStartTimeMillis;
    private WebRtcListener.Credentials2 roomConnectionParameters;
    private WebRtcListener appRtcClient;
    private PeerConnectionClient peerConnectionClient;
    private WebRtcListener.ConnectionConfig connectedRoom;
    /**
     * Set only when startConferenceInternal begins building the connection, and cleared by
     * initPeerConnectionClient. pause, resume and checkRequiredParticipants act only while it is
     * true.
     */
    private boolean creatingPeerConnection;
    private Set<String> requiredParticipantIds; // Ids of required participants
    /**
     * True while pause has stopped capture and audio. It keeps repeated pause or resume calls from
     * acting twice.
     */
    private boolean videoPaused;
    /**
     * Shared guard: it blocks repeat reportConferenceError calls, lets handleFailure act, and
     * makes onCallConnected refuse to start. Delayed errors set it, and DTLS connect or a
     * reconnect clears it.
     */
    private boolean errorReported;
    /**
     * Cleared only by end, and nothing in this class sets it back, so after end every
     * restartConference is a no-op and handleFailure reports instead of reconnecting.
     */
    private boolean reconnectEnabled = true;
    /**
     * Filled by createCapturer from every enumeration and never cleared, so these sets only grow
     * across capturer creations. onCameraOpened uses them to map a device name to a facing code.
     */
    private Set<String> frontFacingCameras = new HashSet<>();
    private Set<String> backFacingCameras = new HashSet<>();
    private Set<String> otherCameras = new HashSet<>();
    /**
     * Preferred camera, set from outside. createCapturer uses it only if the enumerator still
     * lists that name.
     */
    private String currentCameraDeviceName;
    /**
     * Reset to false by restartConference, because a rebuilt peer connection starts capturing
     * again.
     */
    private boolean cameraMuted;
    private boolean microphoneMuted;
    /**
     * Read once from a boolean resource. When true, pause also turns off the outgoing audio and
     * video tracks instead of only stopping capture and playback.
     */
    private boolean muteBackgroundAudio;
    private RemoteLogger remoteLogger;
    /**
     * Holds every pending main-thread post and the delayed-error timer. disconnect clears it,
     * which cancels any of them not yet run.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Passed to setMaxBitrate after each local description. It stays null until init reads it from
     * the room data.
     */
    private Integer maxMobileVideoBandwidthKbps = null;
    /**
     * Zero until init reads it. The constructor's client gets this zero value, and init sets the
     * real value afterwards.
     */
    private int iceWebTimeoutSeconds;

    public VideoConferencePlayer(Context context,
                                 EglBase eglBase,
                                 SurfaceViewRenderer localRenderer,
                                 SurfaceViewRenderer remoteRenderer,
                                 ConferenceEvents eventListener) {
        this.context = context;
        this.eventListener = eventListener;
        this.eglBase = eglBase;
        this.localRenderer = localRenderer;
        this.remoteRenderer = remoteRenderer;
        connectedRoom = null;
        // Decides whether pause and resume also toggle the local audio and video tracks.
        muteBackgroundAudio = context.getResources().getBoolean(R.bool.awsdk_enable_visit_mute_background_audio);
        // The peer-connection client exists from construction on, which init relies on when it
        // calls setIceTimeout without a null check.
        initPeerConnectionClient();
    }

    /**
     * Runs on the main thread after the signaling client joins. Storing connectedRoom comes first,
     * because startConference and startConferenceInternal both refuse to proceed without it.
     */
    private void onConnectedToRoomInternal(final WebRtcListener.ConnectionConfig params) {
        SdkLog.debug("VIDEO", TAG, "onConnectedToRoomInternal");
        connectedRoom = params;
        metrics.setUserConnected(true);
        eventListener.onJoinedConference(connectedRoom.name, metrics);
        checkRequiredParticipants();
    }

    /**
     * The listener gets onConferenceDisconnected only while the conference is marked active, and
     * the flag is cleared right away, so one active period gives at most one disconnect notice.
     */
    private void onRemoteHangup(String reason) throws Exception {
        SdkLog.debug("VIDEO", TAG, "Remote end hung up; dropping PeerConnection");
        connectedRoom = null;
        metrics.setUserConnected(false);
        if (metrics.isConferenceActive()) {
            metrics.setFailureReason(reason);
            metrics.setConferenceActive(false);
            eventListener.onConferenceDisconnected(metrics);
        }
        // Unlike onDtlsDisconnected, this goes through reconnect, which closes the existing peer
        // connection instead of restarting directly.
        reconnect();
    }

    private void reportConferenceError(String errorMessage) throws Exception {
        // Reports at most once until errorReported is cleared. It is also skipped when the user is
        // connected but the conference has not gone active, for example during setup after
        // joining.
        if (!errorReported && (!metrics.isUserConnected() || metrics.isConferenceActive())) {
            SdkLog.error("VIDEO", TAG, errorMessage);
            errorReported = true;
            eventListener.onConferenceError(new ConferenceError(errorMessage));
        }
    }
    // ----------------------------------------------------------------------
    // Peer connection internal events.

    // Called when connection is established.
    private void onCallConnected() {
        SdkLog.debug("VIDEO", TAG, "Call connected");
        SdkLog.info("VIDEO", TAG, "Call connected: delay=" + (System.currentTimeMillis() - callStartTimeMillis) + "ms");
        // A connect that arrives after the client was dropped, or while a delayed error is
        // pending, is turned into an error instead of a conference start.
        if (peerConnectionClient == null || errorReported) {
            SdkLog.warn("VIDEO", TAG, "Call is connected in closed or error state");
            reportError("Call is connected in closed or error state");
            return;
        }
        // Enable statistics callback.
        peerConnectionClient.scheduleStats(true, 1000);
        // Notify the listener that conference has started.
        String conferenceId = connectedRoom != null ? connectedRoom.name : null;
        // Set before the listener is told, so a hangup or close seen from here on produces a
        // disconnect notice.
        metrics.setConferenceActive(true);
        eventListener.onConferenceStarted(conferenceId, metrics);
    }

    private void reportError(final String errorMessage) {
        try {
            SdkLog.debug("VIDEO", TAG, "report error:" + errorMessage);
            // Posts the message to the main thread. The task is held in disposables, so a
            // disconnect before it runs cancels it.
            disposables.add(Single.just(errorMessage).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ConsumerTask(this, 1)));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Public static entry points that forward to the player's private methods. Each wrapper that
     * catches uses rethrow to let checked exceptions from the target escape as they are, without
     * wrapping.
     */
    public static void invokeSetRemoteDescription(VideoConferencePlayer videoConferencePlayer, long dt,
                                                  SessionDescription description) {
        try {
            videoConferencePlayer.setRemoteDescription(dt, description);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static void invokeConnectToRoom(VideoConferencePlayer videoConferencePlayer) {
        videoConferencePlayer.connectToRoom();
    }

    public static void invokeOnPeerConnectionClosedInternal(VideoConferencePlayer videoConferencePlayer) {
        try {
            videoConferencePlayer.onPeerConnectionClosedInternal();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static void invokeSendIceCandidate(VideoConferencePlayer videoConferencePlayer, IceCandidate iceCandidate) {
        try {
            videoConferencePlayer.sendIceCandidate(iceCandidate);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static void invokeNotifyCameraSwitched(VideoConferencePlayer videoConferencePlayer, java.lang.String deviceName, java.lang.Integer id) {
        try {
            videoConferencePlayer.notifyCameraSwitched(deviceName, id);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static void invokeNotifySpeakerChanged(VideoConferencePlayer videoConferencePlayer, java.lang.String currentSpeakerId, java.lang.String newSpeakerId) {
        try {
            videoConferencePlayer.notifySpeakerChanged(currentSpeakerId, newSpeakerId);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static void invokeOnDtlsDisconnected(VideoConferencePlayer videoConferencePlayer) {
        try {
            videoConferencePlayer.onDtlsDisconnected();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static void invokeOnConnectedToRoom(VideoConferencePlayer videoConferencePlayer, WebRtcListener.ConnectionConfig connectionConfig) {
        videoConferencePlayer.onConnectedToRoomInternal(connectionConfig);
    }

    public static void invokeSendIceCandidates(VideoConferencePlayer videoConferencePlayer, IceCandidate[] candidates) {
        try {
            videoConferencePlayer.sendIceCandidates(candidates);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static void invokeNotifyRequiredParticipantLeft(VideoConferencePlayer videoConferencePlayer) {
        try {
            videoConferencePlayer.notifyRequiredParticipantLeft();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static void invokeHandleConferenceError(VideoConferencePlayer videoConferencePlayer, java.lang.String errorMessage) {
        try {
            videoConferencePlayer.handleConferenceError(errorMessage);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static void invokeSendLocalDescription(VideoConferencePlayer videoConferencePlayer, long dt,
                                                  SessionDescription description) {
        try {
            videoConferencePlayer.sendLocalDescription(dt, description);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static void invokeOnIceGatheringCompleteInternal(VideoConferencePlayer videoConferencePlayer) {
        try {
            videoConferencePlayer.onIceGatheringCompleteInternal();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static void invokeStartConferenceInternal(VideoConferencePlayer videoConferencePlayer) {
        videoConferencePlayer.startConferenceInternal();
    }

    public static void invokeReportConferenceError(VideoConferencePlayer videoConferencePlayer, java.lang.String errorMessage) {
        try {
            videoConferencePlayer.reportConferenceError(errorMessage);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static void invokeHandleRemoteHangup(VideoConferencePlayer videoConferencePlayer, java.lang.String reason) {
        try {
            videoConferencePlayer.onRemoteHangup(reason);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static void invokeOnDtlsConnected(VideoConferencePlayer videoConferencePlayer, long deltaTime) {
        try {
            videoConferencePlayer.onDtlsConnected(deltaTime);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static void invokeNotifyAllRequiredParticipantsJoined(VideoConferencePlayer videoConferencePlayer) {
        try {
            videoConferencePlayer.notifyAllRequiredParticipantsJoined();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void onStatsReport(final RTCStatsReport updatedStats) {
    }

    @Override
    public void onChannelClose(final String disconnectReason) {
        SdkLog.debug("VIDEO", TAG, "onChannelClose");
        // Completable.complete() carries no value. It only moves the task, which captures the
        // reason, onto the main thread.
        disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CandidateTask(this, disconnectReason, 2)));
    }

    @Override
    public void onDisconnected() {
        SdkLog.debug("VIDEO", TAG, "onDisconnected");
        disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerTask(this, 8)));
    }

    @Override
    public void onRoomError(String message) {
        // Room errors take the immediate path, unlike peer-connection errors, which go through the
        // five-second delay.
        reportError(message);
    }

    @Override
    public void onConnectedToRoom(WebRtcListener.ConnectionConfig params) {
        try {
            SdkLog.debug("VIDEO", TAG, "onConnectedToRoom");
            // The room config is carried to the main thread as the Single's value.
            disposables.add(Single.just(params).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ConsumerTask(this, 2)));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private void notifyRequiredParticipantLeft() throws Exception {
        eventListener.onConferenceRequiredParticipantLeft(metrics);
    }

    private void notifyAllRequiredParticipantsJoined() throws Exception {
        eventListener.onConferenceAllRequiredParticipantsJoined(metrics);
    }

    @Override
    public void onError(final String description) {
        SdkLog.debug("VIDEO", TAG, "Peer connection error=" + description);
        logWebRtcEvent("WebRTCClientEvent - Peer Connection - Received error event with message " + description);
        // Peer-connection errors are not reported at once; they go through the delayed path, which
        // first sets errorReported.
        reportDelayedError(description);
    }

    /**
     * WebRTC event called on the peer connection when the
     * peer connection state goes to closed.
     */
    @Override
    public void onRetry() {
        SdkLog.debug("VIDEO", TAG, "Peer connection closed.");
        logWebRtcEvent("WebRTCClientEvent - Peer Connection - Received closed event");
        // The close is handled on the main thread. onPeerConnectionClosedInternal is the method
        // that drops the closed client and restarts.
        disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerTask(this, 7)));
    }

    /**
     * Same bookkeeping as a remote hangup, but it calls restartConference directly and does not
     * close the current peer client first.
     */
    private void onDtlsDisconnected() throws Exception {
        SdkLog.debug("VIDEO", TAG, "DTLS disconnected");
        connectedRoom = null;
        metrics.setUserConnected(false);
        if (metrics.isConferenceActive()) {
            metrics.setFailureReason("DTLS disconnected");
            metrics.setConferenceActive(false);
            eventListener.onConferenceDisconnected(metrics);
        }
        restartConference();
    }

    /**
     * Both delayed-error paths share the same handling through handleFailure.
     */
    private void handleConferenceError(String errorMessage) throws Exception {
        handleFailure(errorMessage);
    }


    // Marks the error as reported and handles it after five seconds on the main thread.
    private void reportDelayedError(String errorMessage) {
        // Setting the flag right away makes onCallConnected refuse a connect that arrives during
        // the wait. An onDtlsConnected in that window clears the flag, so handleFailure then does
        // nothing.
        errorReported = true;
        TimeUnit unit = TimeUnit.SECONDS;
        // The timer runs on the main thread, and disconnect can cancel it through disposables.
        disposables.add(Completable.timer(5L, unit, AndroidSchedulers.mainThread())
                .subscribe(new CandidateTask(this, errorMessage, 1)));
    }

    private void handleFailure(String errorMessage) {
        // Only acts while the error is still pending. When reconnects are allowed, the flag is
        // cleared before reconnecting so a later failure can be handled again. After end, the
        // message is reported instead.
        if (errorReported) {
            if (reconnectEnabled) {
                errorReported = false;
                reconnect();
            } else {
                reportError(errorMessage);
            }
        }
    }

    @Override
    public void onIceConnected() {
        final long delta = System.currentTimeMillis() - callStartTimeMillis;
        SdkLog.debug("VIDEO", TAG, "onIceConnected. delay=" + delta + "ms");
        logWebRtcEvent("WebRTCClientEvent - ICE Connection - Received connected event");
    }

    @Override
    public void onConnected() {
        SdkLog.debug("VIDEO", TAG, "onConnected");
        final long delta = System.currentTimeMillis() - callStartTimeMillis;
        // The delay is measured on the callback thread, before the post, so it excludes time spent
        // waiting for the main thread.
        disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DescriptionTask(this, delta, 0)));
    }

    @Override
    public void onIceDisconnected() {
        SdkLog.debug("VIDEO", TAG, "onIceDisconnected");
        // An ICE disconnect by itself starts no recovery here. onFailed and onRetry are the events
        // that do.
        logWebRtcEvent("WebRTCClientEvent - ICE Connection - Received disconnected event");

    }

    @Override
    public void onIceGatheringComplete() {
        SdkLog.debug("VIDEO", TAG, "onIceGatheringComplete");
        logWebRtcEvent("WebRTCClientEvent - ICE Gathering - Received complete event");
        // Handled on the main thread by onIceGatheringCompleteInternal, which connects the
        // signaling client.
        disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerTask(this, 10)));
    }

    @Override
    public void onFailed() {
        final String text = "ICE connection failed";
        SdkLog.debug("VIDEO", TAG, "onIceConnectionError");
        logWebRtcEvent("WebRTCClientEvent - ICE Connection - Received failed event");
        // ICE failure follows the same five-second delayed path as peer-connection errors.
        reportDelayedError(text);
    }

    @Override
    public void onLocalDescriptionSet(SessionDescription sessionDescription) {
        try {
            SdkLog.debug("VIDEO", TAG, "onLocalDescription");
            final long delta = System.currentTimeMillis() - callStartTimeMillis;
            // The description is relayed from the main thread, while the bitrate cap below runs at
            // once on the callback thread.
            disposables.add(Single.just(sessionDescription).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DescriptionTask(this, delta, 2)));
            // Re-applied after every local description. The value may be null if the room data did
            // not give one.
            peerConnectionClient.setMaxBitrate(maxMobileVideoBandwidthKbps);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void onRemoteDescription(SessionDescription sessionDescription) {
        try {
            SdkLog.debug("VIDEO", TAG, "onRemoteDescription");
            final long delta = System.currentTimeMillis() - callStartTimeMillis;
            // The remote SDP is applied on the main thread by setRemoteDescription, which ignores
            // it if no peer client exists.
            disposables.add(Single.just(sessionDescription).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DescriptionTask(this, delta, 1)));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        try {
            SdkLog.debug("VIDEO", TAG, "onIceCandidate");
            // Each local candidate is sent to the signaling client from the main thread.
            disposables.add(Single.just(iceCandidate).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ConsumerTask(this, 5)));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        try {
            SdkLog.debug("VIDEO", TAG, "onIceCandidatesRemoved");
            disposables.add(Single.just(iceCandidates).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ConsumerTask(this, 6)));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Sends WebRTC client events to the remote logger.
    private void logWebRtcEvent(String message) {
        // Logging is skipped until setRemoteLogger supplies a logger.
        if (remoteLogger != null) {
            remoteLogger.log(message);
        }
    }

    public static void invokeOnCameraOpened(VideoConferencePlayer videoConferencePlayer, java.lang.String name) {
        videoConferencePlayer.onCameraOpened(name);
    }

    // Signaling events
    @Override
    public void onParticipantsChanged() {
        // Unlike most callbacks here, this runs the participant check on the calling thread
        // instead of posting it.
        SdkLog.debug("VIDEO", TAG, "onParticipantsChanged");
        checkRequiredParticipants();
    }

    @Override
    public void onParticipantSpeakerChanged(String currentSpeakerId, String newSpeakerId) {
        // Speaker changes reach the listener on the main thread through a lambda, not one of the
        // task classes.
        disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> invokeNotifySpeakerChanged(this, currentSpeakerId, newSpeakerId)));
    }

    /**
     * Send the session description to the remote side of the conference
     */
    private void sendLocalDescription(final long deltaTime, final SessionDescription description) throws Exception {
        // Without a signaling client, for example after release, the description is silently
        // dropped.
        if (appRtcClient != null) {
            SdkLog.debug("VIDEO", TAG, "Sending " + description.type + ", delay=" + deltaTime + "ms");
            appRtcClient.setLocalDescription(description);
        }
    }

    private void sendIceCandidate(final IceCandidate candidate) throws Exception {
        if (appRtcClient != null) {
            appRtcClient.addIceCandidate(candidate);
        }
    }

    private void sendIceCandidates(final IceCandidate[] candidates) throws Exception {
        if (appRtcClient != null) {
            appRtcClient.addIceCandidates(candidates);
        }
    }

    private void onDtlsConnected(final long deltaTime) throws Exception {
        SdkLog.debug("VIDEO", TAG, "DTLS connected, delay=" + deltaTime + "ms");
        // A successful DTLS connect cancels any pending delayed error, so the timer's
        // handleFailure call will do nothing.
        errorReported = false;
        onCallConnected();
    }

    private void setRemoteDescription(final long deltaTime, final SessionDescription description) throws Exception {
        // A remote SDP that arrives after the client was dropped, for example between a close and
        // a restart, is logged and ignored.
        if (peerConnectionClient == null) {
            SdkLog.error("VIDEO", TAG, "Received remote SDP for non-initialized peer connection.");
            return;
        }
        SdkLog.debug("VIDEO", TAG, "Received remote " + description.type + ", delay=" + deltaTime + "ms");
        peerConnectionClient.setRemoteDescription(description);
    }

    private void notifySpeakerChanged(String currentSpeakerId, String newSpeakerId) throws Exception {
        eventListener.onConferenceSpeakerChanged(currentSpeakerId, newSpeakerId);
    }

    private void notifyCameraSwitched(String deviceName, Integer id) throws Exception {
        // The listener takes the id first and the device name second, the reverse of this method's
        // parameters.
        eventListener.onConferenceCameraSwitched(id, deviceName);
    }

    // -----Implementation of ConferencePlayer interface --------------------------------------------

    @Override
    public void init(final VideoConfig videoConfig) {
        // Builds a new signaling client on every call, reads the room settings, and then posts the
        // first step to the main thread.
        SdkLog.debug("VIDEO", TAG, "JoinConferenceRoom");
            // Create connection parameters.
            SdkLog.info("VIDEO", TAG, "Using PexipRTCClient.");
            appRtcClient = new PexipVideoClient(videoConfig, this);
            // The logger is handed over only here, so setRemoteLogger must be called before init
            // for the signaling client to get it.
            appRtcClient.setRemoteLogger(remoteLogger);
            final ConferenceRoomData conferenceRoomData = videoConfig.getConferenceRoomData();
            final String roomUrl = conferenceRoomData.getUrl();
            final String roomId = conferenceRoomData.getRoomId();
            final String roomPassword = conferenceRoomData.getPassword();
            final String participantName = conferenceRoomData.getDisplayName();
            metrics.setVideoPlatform(conferenceRoomData.getModalityType());
            // Stored for the bitrate cap applied after each local description.
            maxMobileVideoBandwidthKbps = conferenceRoomData.getMaxMobileVideoBandwidthKbps();
            iceWebTimeoutSeconds = conferenceRoomData.getIceWebTimeoutSeconds();
            // The constructor's client was built with a zero timeout, so the real value is applied
            // here.
            peerConnectionClient.setIceTimeout(iceWebTimeoutSeconds);
            roomConnectionParameters = new WebRtcListener.Credentials2(roomUrl, roomId, roomPassword, participantName);
            // The posted task carries no value and runs on the main thread after init returns.
            disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ConsumerTask(this, 0)));
    }

    @Override
    public void muteAudio(final boolean muted) {
        SdkLog.debug("VIDEO", TAG, "mute audio muted=" + muted);
        if (peerConnectionClient != null) {
            // This controls playback of the remote audio, not the microphone. The listener is told
            // only when a peer client exists.
            peerConnectionClient.setRemoteAudioEnabledAsync(!muted);
                eventListener.onConferenceAudioMuted(muted);
        }
    }

    @Override
    public void muteCamera(final boolean muted) {
        SdkLog.debug("VIDEO", TAG, "mute camera muted=" + muted);
        if (peerConnectionClient != null) {
            // Only a real state change touches capture. Repeating the same mute still notifies the
            // listener. Capture stops before the preview is hidden and detached.
            if (muted && !cameraMuted) {
                peerConnectionClient.stopAsync();
                localRenderer.setVisibility(View.INVISIBLE);
                proxyVideoSink.setTarget(null);
                localRenderer.clearImage();
                cameraMuted = true;
                announceCameraState(false);
            } else if (!muted && cameraMuted) {
                localRenderer.clearImage();
                // The preview is attached again before capture restarts, so the first new frames
                // reach it instead of being dropped.
                proxyVideoSink.setTarget(localRenderer);
                localRenderer.setVisibility(View.VISIBLE);
                peerConnectionClient.startAsync();
                cameraMuted = false;
                announceCameraState(true);
            }
            // Sent on every call while a client exists, whether or not the state changed.
            eventListener.onConferenceCameraMuted(muted);
        }
    }

    private void announceCameraState(boolean isCameraOn) {
        // Speaks the new camera state through the local renderer for accessibility.
        localRenderer.announceForAccessibility(isCameraOn ? context.getString(R.string.awsdk_visit_camera_activated_wcag) : context.getString(R.string.awsdk_visit_camera_deactivated_wcag));
    }

    @Override
    public void muteMicrophone(final boolean muted) {
        SdkLog.debug("VIDEO", TAG, "mute microphone muted=" + muted);
        // Stored even with no client, so resume can restore the microphone to the user's choice.
        microphoneMuted = muted;
        if (peerConnectionClient != null) {
            peerConnectionClient.setAudioEnabledAsync(!muted);
                eventListener.onConferenceMicrophoneMuted(muted);
        }
    }

    @Override
    public void end() {
        SdkLog.debug("VIDEO", TAG, "close");
        // Cleared first, so the close below and any later failure cannot start a restart.
        reconnectEnabled = false;
        metrics.setConferenceActive(false);
        // Clears disposables, which cancels pending main-thread tasks and any delayed-error timer,
        // before the peer connection is closed.
        disconnect();
        if (peerConnectionClient != null) {
            peerConnectionClient.close(false);
        }
    }

    @Override
    public void pause() {
        SdkLog.debug("VIDEO", TAG, "pause");
        // Acts only once a peer connection is being built and video is running. Before
        // startConferenceInternal, a pause does nothing.
        if (peerConnectionClient != null && creatingPeerConnection && !videoPaused) {
            SdkLog.debug("VIDEO", TAG, "Stop video");
            videoPaused = true;
            peerConnectionClient.stopAsync();
            peerConnectionClient.setRemoteAudioEnabledAsync(false);
            // Example: with the resource set true, pausing stops capture, remote audio, outgoing
            // audio and outgoing video; with it false, only the first two.
            if (muteBackgroundAudio) {
                peerConnectionClient.setAudioEnabledAsync(false);
                peerConnectionClient.setVideoEnabledAsync(false);
            }
        }
    }

    @Override
    public void release() {
        SdkLog.debug("VIDEO", TAG, "release");
        // Runs end first so reconnects are off before renderers, listener and clients are dropped.
        // After this the player cannot be reused.
        end();
        if (localRenderer != null) {
            localRenderer.release();
            localRenderer = null;
        }
        if (remoteRenderer != null) {
            remoteRenderer.release();
            remoteRenderer = null;
        }
        if (proxyVideoSink != null) {
            proxyVideoSink.setTarget(null);
        }
        eventListener = null;
        appRtcClient = null;
        if (peerConnectionClient != null) {
            peerConnectionClient.dispose();
            peerConnectionClient = null;
        }
        // Static call, so it applies to PeerConnectionClient as a whole, not only this instance.
        PeerConnectionClient.releaseExecutor();
    }

    @Override
    public void reload() {
        SdkLog.debug("VIDEO", TAG, "reload");
        // The manual count goes up here, while restartConference increments the automatic count.
        metrics.incrementManualRefreshCount();
        pause();
        disconnect();
        // disconnect keeps the signaling client object and only disposes it, so reconnectToRoom
        // can later send the credentials through it again.
        reconnect();
    }

    @Override
    public void resume() {
        SdkLog.debug("VIDEO", TAG, "resume");
        // The mirror of pause, and it acts only after a pause that actually took effect.
        if (peerConnectionClient != null && creatingPeerConnection && videoPaused) {
            SdkLog.debug("VIDEO", TAG, "Start video");
            videoPaused = false;
            peerConnectionClient.setRemoteAudioEnabledAsync(true);
            if (muteBackgroundAudio) {
                // Restores the microphone to the stored choice instead of turning it on
                // unconditionally.
                peerConnectionClient.setAudioEnabledAsync(!microphoneMuted);
                peerConnectionClient.setVideoEnabledAsync(true);
            }
            // A muted camera stays off across the resume. Otherwise capture restarts and a new
            // offer is made.
            if (!cameraMuted) {
                peerConnectionClient.startAsync();
                peerConnectionClient.createOffer();
            }
        }
    }

    @Override
    public void setCurrentCameraDeviceName(String deviceName) {
        // Takes effect only at the next capturer creation in createCapturer.
        currentCameraDeviceName = deviceName;
    }

    @Override
    public void setRemoteLogger(final RemoteLogger remoteLogger) {

        // The signaling client already built by init keeps the logger it was given at that time.
        this.remoteLogger = remoteLogger;
    }

    @Override
    public void switchCamera() {
        SdkLog.debug("VIDEO", TAG, "switch camera");
        if (peerConnectionClient != null) {
            // Ignored after release, once the client is gone.
            peerConnectionClient.switchCamera();
        }
    }

    @Override
    public void updateRequiredParticipantIds(final Set<String> requiredParticipantIds1) {
        SdkLog.debug("VIDEO", TAG, "updateRequiredParticipantIds");
        // Null clears the set without a recheck. An equal set is ignored. A different set is
        // stored by reference and checked at once.
        if (requiredParticipantIds1 != null) {
            if (!requiredParticipantIds1.equals(requiredParticipantIds)) {
                SdkLog.debug("VIDEO", TAG, "requiredParticipantIds updated");
                requiredParticipantIds = requiredParticipantIds1;
                checkRequiredParticipants();
            }
        } else {
            requiredParticipantIds = null;
        }
    }

    // -----Helper methods for peer connection events -----------------------

    private void connectToRoom() {
        SdkLog.debug("VIDEO", TAG, "Connect to Room");
        // Without a signaling client the failure is reported and no timer is started.
        if (appRtcClient == null) {
            SdkLog.error("VIDEO", TAG, ("AppRTC client is not allocated for a call."));
            reportError("AppRTC client is not allocated for a call.");
            return;
        }
        // Delay logs count from this moment, when credentials go to the signaling client.
        callStartTimeMillis = System.currentTimeMillis();
        appRtcClient.setCredentials(roomConnectionParameters);
    }

    /**
     * userConnected is cleared only when there is a client to dispose. disposables.clear() runs either
     * way.
     */
    private void disconnect() {
        SdkLog.debug("VIDEO", TAG, "disconnect");
        if (appRtcClient != null) {
            metrics.setUserConnected(false);
            appRtcClient.dispose();
            connectedRoom = null;
        }
        // Runs even without a signaling client, so pending posts and the delayed-error timer are
        // always cancelled.
        disposables.clear();
    }

    private VideoCapturer createVideoCapturer() {
        SdkLog.debug("VIDEO", TAG, "Create Video Capturer");
        final VideoCapturer videoCapturer;
        // A refused camera permission is reported and no capturer is built.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == -1) {
            reportError("Permission denied to camera");
            return null;
        }
        // Camera2 is used when the device supports it, and the older Camera1 API otherwise.
        if (isCamera2Supported()) {
            SdkLog.debug("VIDEO", TAG, "Creating capturer using camera2 API.");
            videoCapturer = createCapturer(new Camera2Enumerator(context));
        } else {
            SdkLog.debug("VIDEO", TAG,"Creating capturer using camera1 API.");
            // The true argument is the Camera1Enumerator's capture-to-texture flag.
            videoCapturer = createCapturer(new Camera1Enumerator(true));
        }
        // An empty camera list gives a null capturer, which is reported as a failure to open the
        // camera.
        if (videoCapturer == null) {
            reportError("Failed to open camera");
            return null;
        }
        return videoCapturer;
    }

    private void initPeerConnectionClient() {
        SdkLog.debug("VIDEO", TAG, "Init peer connection client.");
        // A fresh client means no connection is being built, so pause and resume do nothing until
        // startConferenceInternal runs again.
        creatingPeerConnection = false;
        videoPaused = false;

        final ProxyVideoSink remoteSink = new ProxyVideoSink();
        // Sinks from an earlier client are detached and dropped, so only the new sink is passed to
        // initialize.
        for (VideoSink sink : remoteSinks) {
            ((ProxyVideoSink) sink).setTarget(null);
        }
        remoteSinks.clear();
        remoteSinks.add(remoteSink);
        peerConnectionClient = new PeerConnectionClient(
                context, eglBase, this);
        // Applies the stored timeout so clients rebuilt on restart keep the value read in init.
        peerConnectionClient.setIceTimeout(iceWebTimeoutSeconds);
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        peerConnectionClient.createPeerConnectionFactory(options);

        // Targets are attached after the factory is created. The same local proxy is reused, while
        // the remote proxy is new for each client.
        proxyVideoSink.setTarget(localRenderer);
        remoteSink.setTarget(remoteRenderer);
    }

    private void checkRequiredParticipants() {
        SdkLog.debug("VIDEO", TAG, "checkRequiredParticipantsJoinedConference");
        // Participant checks need the signaling client; without it an error is reported.
        if (appRtcClient == null) {
            SdkLog.error("VIDEO", TAG, ("AppRTC client is not allocated"));
            reportError("AppRTC client is not allocated");
            return;
        }
        // Without any required participants there is nothing to wait for, and the conference is
        // started by no path in this method.
        if (requiredParticipantIds == null || requiredParticipantIds.isEmpty()) {
            SdkLog.info("VIDEO", TAG, "Required participant ids not set");
            return;
        }
        // The signaling client's boolean result is read as whether every required participant is
        // present.
        boolean allRequiredParticipantsAreOnCall = appRtcClient.setPreferredCodecs(requiredParticipantIds);
        if (allRequiredParticipantsAreOnCall) {
            metrics.setRequiredParticipantsConnected(true);
            // Example: all present, user connected, no connection yet gives startConference. All
            // present while building and paused gives a resume and a main-thread post. Not
            // connected with video running does neither.
            if (!metrics.isUserConnected() || creatingPeerConnection) {
                if (videoPaused) {
                    resume();
                    disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ConsumerTask(this, 3)));
                }
            } else {
                startConference();
            }
        } else if (creatingPeerConnection && !videoPaused) {
            metrics.setRequiredParticipantsConnected(false);
            pause();
            disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ConsumerTask(this, 4)));
        }
    }

    private void reconnect() {
        SdkLog.debug("VIDEO", TAG, "reconnect");
        // With a client, restart is not called here. Closing it is expected to lead to
        // onPeerConnectionClosedInternal, which drops the client and restarts.
        if (peerConnectionClient != null) {
            peerConnectionClient.close(false);
        } else {
            // With no client to close, the restart happens directly.
            restartConference();
        }
    }

    private void reconnectToRoom() {
        SdkLog.debug("VIDEO", TAG, "Reconnect to Room");
        // The client may have been dropped by a close, so it is rebuilt before the room is joined
        // again.
        if (peerConnectionClient == null) {
            initPeerConnectionClient();
        }
        // Resending the stored credentials rejoins the room, and the join callback leads back to
        // the participant check.
        if (appRtcClient != null) {
            callStartTimeMillis = System.currentTimeMillis();
            appRtcClient.setCredentials(roomConnectionParameters);
        }
    }

    private void restartConference() {
        // After end, restarts stop here, so a close caused by end does not rebuild anything.
        if (reconnectEnabled) {
            SdkLog.debug("VIDEO", TAG, "Restart conference");
            metrics.incrementAutoRefreshCount();
            // A rebuilt connection captures again, so the muted flag is reset to match. The
            // listener is not told.
            cameraMuted = false;
            // With no room joined, the room is rejoined first. Otherwise the room is kept and only
            // the peer connection is rebuilt and started on the main thread.
            if (connectedRoom == null) {
                reconnectToRoom();
            } else {
                if (peerConnectionClient == null) {
                    initPeerConnectionClient();
                }
                disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ConsumerTask(this, 9)));
            }
        }
    }

    private void startConference() {
        SdkLog.debug("VIDEO", TAG, "Start conference");
        // Without a joined room, starting is skipped; the later join callback runs the participant
        // check again.
        if (connectedRoom != null) {
            disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ConsumerTask(this, 9)));
        }
    }

    private void startConferenceInternal() {
        SdkLog.debug("VIDEO", TAG, "start conference internal");
        // Both preconditions are checked again on the main thread, because a hangup or close may
        // have cleared them after the task was posted.
        if (connectedRoom == null) {
            SdkLog.error("VIDEO", TAG, "Cannot handle onStartedConferenceInternal without appRTCClientParameters.");
            onRoomError("No appRTC client parameters");
            return;
        }
        if (peerConnectionClient == null) {
            SdkLog.error("VIDEO", TAG, "Cannot handle onStartedConferenceInternal without a peer connection client.");
            onRoomError("No peer connection client");
            return;
        }
        // Set before the capturer is created, so pause, resume and the participant checks treat
        // the connection as in progress even if creating the capturer fails.
        creatingPeerConnection = true;
        final long delta = System.currentTimeMillis() - callStartTimeMillis;
        SdkLog.debug("VIDEO", TAG, "Creating peer connection, delay=" + delta + "ms");
        // May return null because the camera permission is denied or no camera exists; each case
        // is reported separately as well.
        VideoCapturer videoCapturer = createVideoCapturer();
        if (videoCapturer == null) {
            SdkLog.error("VIDEO", TAG, "Cannot create video capture.");
            onRoomError("No video capture");
            return;
        }
        // The peer client gets the local proxy, the current list of remote proxies, the capturer
        // and the joined room's settings before the offer is made.
        peerConnectionClient.initialize(proxyVideoSink, remoteSinks, videoCapturer, connectedRoom);
        // Create offer.
        SdkLog.debug("VIDEO", TAG, "Creating OFFER...");
        peerConnectionClient.createOffer();
    }

    //Private methods
    private void onIceGatheringCompleteInternal() throws Exception {
        SdkLog.debug("VIDEO", TAG, "ICE Gathering complete");
        // Gathering completion is what connects the signaling client; without that client nothing
        // happens.
        if (appRtcClient != null) {
            appRtcClient.connect();
            // A second offer is made only when the joined room's enabled flag is false.
            if (peerConnectionClient != null && connectedRoom != null && !connectedRoom.enabled) {
                SdkLog.debug("VIDEO", TAG, "Creating OFFER...");
                peerConnectionClient.createOffer();
            }
        }
    }

    private void onPeerConnectionClosedInternal() throws Exception {
        // Gives the listener at most one disconnect notice per active period, as the hangup and
        // DTLS paths do.
        if (metrics.isConferenceActive()) {
            metrics.setFailureReason("Peer connection closed");
            metrics.setConferenceActive(false);
            eventListener.onConferenceDisconnected(metrics);
        }
        // Stats stop and the closed client is dropped, so restartConference builds a new one.
        if (peerConnectionClient != null) {
            peerConnectionClient.scheduleStats(false, 1000);
            peerConnectionClient = null;
        }
        restartConference();
    }

    // Reports the facing of the opened camera: 1 front, 2 back, 3 other, 0 unknown.
    private void onCameraOpened(String name) {
        try {
            // Front is tested first, so a name in more than one set counts as front. Example: a
            // name only in the back set gives 2, and an unknown name gives 0.
            int facing = frontFacingCameras.contains(name) ? 1 : backFacingCameras.contains(name) ? 2 : (otherCameras.contains(name) ? 3 : 0);
            disposables.add(Single.just(facing).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CandidateTask(this, name, 0)));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private boolean isCamera2Supported() {
        return Camera2Enumerator.isSupported(context);
    }

    private VideoCapturer createCapturer(final CameraEnumerator enumerator) {
        VideoCapturer videoCapturer = null;

        // Every enumerated name is added to one facing set. Names from earlier calls stay, and
        // repeated names are ignored by the sets.
        final String[] deviceNames = enumerator.getDeviceNames();
        // Sort the cameras by facing
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName))
                frontFacingCameras.add(deviceName);
            else if (enumerator.isBackFacing(deviceName))
                backFacingCameras.add(deviceName);
            else
                otherCameras.add(deviceName);
        }

        String deviceName = null;
        // Preference order: the stored current device if still listed, then front, then back, then
        // other. Within a set, HashSet iteration picks an arbitrary member.
        if (currentCameraDeviceName != null && Arrays.asList(deviceNames).contains(currentCameraDeviceName)) {
            deviceName = currentCameraDeviceName;
            SdkLog.debug("VIDEO", TAG, "Creating current camera device name for capturer.");
        } else if (!frontFacingCameras.isEmpty()) {
            deviceName = frontFacingCameras.iterator().next();
            SdkLog.debug("VIDEO", TAG, "Creating front facing camera device name for capturer.");
        } else if (!backFacingCameras.isEmpty()) {
            deviceName = backFacingCameras.iterator().next();
            SdkLog.debug("VIDEO", TAG, "Creating back facing camera device name for capturer.");
        } else if (!otherCameras.isEmpty()) {
            deviceName = otherCameras.iterator().next();
            SdkLog.debug("VIDEO", TAG, "Creating other camera device name for capturer.");
        } else {
            SdkLog.debug("VIDEO", TAG, "No camera found.");
        }
        // With no device name the method returns null, which createVideoCapturer reports.
        if (deviceName != null) {
            videoCapturer = enumerator.createCapturer(deviceName, new CameraVideoCapturer.CameraEventsHandler() {
                @Override
                public void onCameraError(String s) {
                    SdkLog.error("VIDEO", TAG, "Camera error=" + s);
                }

                @Override
                public void onCameraDisconnected() {
                    SdkLog.debug("VIDEO", TAG, "Camera disconnected");
                }

                @Override
                public void onCameraFreezed(String s) {
                    SdkLog.debug("VIDEO", TAG, "Camera freezed=" + s);
                }

                @Override
                public void onCameraOpening(String s) {
                    SdkLog.debug("VIDEO", TAG, "Camera opening=" + s);
                    // The opening callback is the point where the facing of the chosen camera is
                    // reported.
                    onCameraOpened(s);
                }

                @Override
                public void onFirstFrameAvailable() {
                    SdkLog.debug("VIDEO", TAG, "Camera first frame available");
                }

                @Override
                public void onCameraClosed() {
                    SdkLog.debug("VIDEO", TAG, "Camera closed");
                }
            });
        }
        return videoCapturer;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(th).
        throw (T) thrown;
    }

}
