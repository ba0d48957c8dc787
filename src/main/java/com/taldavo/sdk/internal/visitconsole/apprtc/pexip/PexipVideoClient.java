/*
 * Drives the signalling side of a Pexip video call for the WebRTC layer and relays conference
 * events back through the PeerConnectionEvents callback. setCredentials opens a PexipClient and
 * asks for a token; on success the client starts token refresh polling, registers itself for
 * events and reports a connection config. Once local ICE gathering has finished, the next local
 * description is posted as an offer. The returned answer SDP is passed on, and the call is
 * acknowledged. Participant, layout and disconnect events update the id set, the participant map
 * and the main speaker, and raise the matching callbacks. Requests are subscribed on the io
 * scheduler and their results are observed on the Android main thread.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip;

import com.taldavo.sdk.internal.entity.TurnServerConfiguration;
import com.taldavo.sdk.internal.logging.RemoteLogger;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipCallDisconnected;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipChatMessage;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipConferenceUpdated;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipDisconnect;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipLayout;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipParticipant;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipParticipantUuid;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipPresenter;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRequestToken;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipStage;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipWebRTCCalls;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.webrtc.PeerConnectionEvents;
import com.taldavo.sdk.internal.visitconsole.webrtc.WebRtcListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public class PexipVideoClient implements WebRtcListener, PexipEventListener {

    private static final String TAG = "com.taldavo.sdk.internal.visitconsole.apprtc.pexip.b";
    private VideoConfig config;
    /**
     * Null until setCredentials and again after dispose; setLocalDescription and sendAnswer check
     * it before use.
     */
    private PexipClient room;
    private PeerConnectionEvents callback;
    /**
     * Set from the calls response and sent in the acknowledge request, so it must be stored before
     * sendAnswer runs.
     */
    private String callUuid;
    private Credentials2 listener;
    /**
     * Built once from the config in the constructor and reused in every connection config.
     */
    private List<PeerConnection.IceServer> iceServers;
    /**
     * Holds the in-flight request subscriptions so that dispose can cancel them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Own participant id from the token response; it is sent in both the calls and the acknowledge
     * requests.
     */
    private String participantUuid;
    /**
     * Set by connect when local gathering ends and cleared by the next setLocalDescription that
     * sends an offer, so at most one offer goes out per gathering round; setCredentials also
     * resets it.
     */
    private boolean iceGatheringComplete;
    /**
     * Ids currently in the conference, used by the membership check; cleared on new credentials
     * and when a sync begins.
     */
    private Set<String> participantUuids = new HashSet<>();
    /**
     * Latest participant record by id, used to look up the main speaker's display name.
     */
    private HashMap<String, PexipParticipant> participants = new HashMap<>();
    /**
     * True between sync begin and sync end; create events in that window don't notify the
     * callback.
     */
    private boolean syncInProgress = false;
    /**
     * Last main speaker reported to the callback, so onLayout raises a change only when the
     * reported speaker differs.
     */
    private String mainSpeakerUuid;
    private RemoteLogger remoteLogger;

    public PexipVideoClient(VideoConfig config, PeerConnectionEvents callback) {
        this.config = config;
        this.callback = callback;

        // A null TURN list yields an empty ICE server list rather than an error.
        iceServers = buildIceServers(config.getTurnServerConfigurations());
    }

    @Override
    public void setLocalDescription(SessionDescription sdp) {
        // With no room there is nowhere to send the offer, so the WebRTC side is told of an error
        // instead.
        if (room == null) {
            callback.onRoomError("Not connected to room");
            return;
        }
        // Single candidates are only logged and never sent, so the offer waits for gathering to
        // end. The flag is cleared first so that a further description in the same round is not
        // posted again.
        if (iceGatheringComplete) {
            SdkLog.debug("VIDEO", TAG, "sendOfferSdp sdp=" + sdp.description);
            iceGatheringComplete = false;
            // The answer goes to handleCalls (kind 2) and a failure goes to onCallsFailed (kind
            // 3).
            disposables.add(room.requestWebRtcCalls(sdp.description, participantUuid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PexipEventHandler(PexipVideoClient.this, 2),
                            new PexipEventHandler(PexipVideoClient.this, 3)
                    ));
        } else {
            SdkLog.debug("VIDEO", TAG, "Ice gathering incomplete. Not sending offer sdp");
        }

    }

    void onAckFailed(Throwable throwable) throws Exception {
        SdkLog.error("VIDEO", TAG, "Pexip ack error", throwable);
        log("PexipClientEvent - Acknowledge Response - Failed with message: " + throwable.getMessage());
        callback.onRoomError("Problem calling Pexip ack");
    }

    void onAckSucceeded() throws Exception {
        SdkLog.debug("VIDEO", TAG, "Pexip ack complete");
        log("PexipClientEvent - Acknowledge Response - Successful");
    }

    void handleCalls(PexipWebRTCCalls pexipWebRTCCalls) throws Exception {
        SdkLog.debug("VIDEO", TAG, "webRTCCalls onResponse sdp=" + pexipWebRTCCalls.getSdp());
        log("PexipClientEvent - Calls Response - Successful");
        // callUuid must be stored before sendAnswer, which puts it into the acknowledge request.
        // The answer SDP is handed on after the acknowledge has been started.
        callUuid = pexipWebRTCCalls.getCallUuid();
        SessionDescription sdp = new SessionDescription(SessionDescription.Type.ANSWER, pexipWebRTCCalls.getSdp());
        sendAnswer();
        callback.onRemoteDescription(sdp);
    }

    void handleToken(PexipRequestToken pexipRequestToken) throws Exception {
        // Refresh polling and event subscription begin only once a token has been granted.
        // participantUuid is stored before the connection config is built from it.
        room.startTokenRefreshPolling();
        room.subscribe(this);
        participantUuid = pexipRequestToken.getParticipantUuid();
        log("PexipClientEvent - Request Token Response - Successful with vendor ID " + participantUuid);
        ConnectionConfig connectionConfig = new ConnectionConfig(participantUuid, iceServers, false, null);
        callback.onConnectedToRoom(connectionConfig);
    }

    void onCallsFailed(Throwable throwable) throws Exception {
        SdkLog.error("VIDEO", TAG, "error with webRTCCalls", throwable);
        log("PexipClientEvent - Calls Response - Failed with message:" + throwable.getMessage());
        callback.onRoomError("Problem getting remote sdp");
    }

    void onTokenFailed(Throwable throwable) throws Exception {
        SdkLog.error("VIDEO", TAG, "Error connecting to room", throwable);
        log("PexipClientEvent - Request Token Response - Failed with message: " + throwable.getMessage());
        callback.onRoomError("Cannot connect to room");
    }


    @Override
    public void connect() {
        SdkLog.debug("VIDEO", TAG, "localIceGatheringComplete");
        // Only sets the flag; the offer itself is sent by the next setLocalDescription.
        iceGatheringComplete = true;
    }

    @Override
    public void addIceCandidate(IceCandidate iceCandidate) {
        // Candidates are only logged here and are not sent to the server separately.
        SdkLog.debug("VIDEO", TAG, "sendLocalIceCandidate");
    }

    @Override
    public void addIceCandidates(IceCandidate[] iceCandidates) {
        SdkLog.debug("VIDEO", TAG, "sendLocalIceCandidateRemovals");
    }

    @Override
    public boolean setPreferredCodecs(Set<String> participants) {
        // True when every given id is in the current conference; an empty set gives true. Example:
        // known {a, b} and asked {a} gives true, while asked {a, c} gives false because c is
        // missing.
        boolean containsAll = participantUuids.containsAll(participants);
        SdkLog.debug("VIDEO", TAG, "checkParticipantsInConference:" + containsAll);
        return containsAll;
    }

    @Override
    public void dispose() {
        if (room != null) {
            // clear, rather than dispose, keeps the CompositeDisposable usable for the next
            // setCredentials. Without a room the whole call does nothing.
            room.close();
            disposables.clear();
            room = null;
        }
    }

    @Override
    public void setCredentials(Credentials2 d) {
        SdkLog.debug("VIDEO", TAG, "connect to room");
        // An existing room is torn down first, so its pending requests are cancelled before the
        // new room starts.
        if (room != null) {
            SdkLog.debug("VIDEO", TAG, "still connected to room");
            dispose();
        }
        listener = d;
        // The id set and the gathering flag from the previous room are reset, so the new room
        // starts without stale members or an early offer.
        participantUuids.clear();
        iceGatheringComplete = false;
        room = new PexipClient(config, d.url, d.username);
        // The room receives the logger held at this moment; a logger set afterwards is not passed
        // on to this room.
        room.setLogger(remoteLogger);
        // A granted token goes to handleToken (kind 0), and a failure goes to onTokenFailed (kind
        // 1).
        disposables.add(room.requestToken2(d.password, d.realm)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new PexipEventHandler(PexipVideoClient.this, 0),
                        new PexipEventHandler(PexipVideoClient.this, 1)));
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onParticipantSyncBegin() {
        SdkLog.debug("VIDEO", TAG, "onParticipantSyncBegin");
        log("PexipClientEvent - Sync - Received begin event");
        syncInProgress = true;
        // The id set is rebuilt from the create events that follow, and notifications are held
        // back until sync end.
        participantUuids.clear();
    }

    @Override
    public void onParticipantSyncEnd() {
        SdkLog.debug("VIDEO", TAG, "onParticipantSyncEnd");
        log("PexipClientEvent - Sync - Received end event");
        syncInProgress = false;
        // One change notification covers every create event that arrived during the sync.
        callback.onParticipantsChanged();
    }

    @Override
    public void onParticipantCreate(PexipParticipant participant) {
        SdkLog.info("VIDEO", TAG, "onParticipantCreate name= " + participant.getDisplayName() + " role=" + participant.getRole());
        log("PexipClientEvent - Participant - Received create event for vendor ID " + participant.getUuid());
        participantUuids.add(participant.getUuid());
        participants.put(participant.getUuid(), participant);

        // Outside a sync, each create event notifies at once.
        if (!syncInProgress) {
            callback.onParticipantsChanged();
        }
    }

    @Override
    public void onParticipantUpdate(PexipParticipant participant) {
        SdkLog.info("VIDEO", TAG, "onParticipantUpdate name= " + participant.getDisplayName() + " role=" + participant.getRole());
        log("PexipClientEvent - Participant - Received update event for vendor ID " + participant.getUuid());
        // Only the stored record changes; the id set is untouched and no change notification is
        // raised.
        participants.put(participant.getUuid(), participant);
    }

    @Override
    public void onParticipantDelete(PexipParticipantUuid pexipParticipantUuid) {
        SdkLog.debug("VIDEO", TAG, "onParticipantDelete");
        log("PexipClientEvent - Participant - Received delete event for vendor ID " + pexipParticipantUuid.getUuid());
        // Removes the id from the membership set and notifies even while a sync is running.
        participantUuids.remove(pexipParticipantUuid.getUuid());
        callback.onParticipantsChanged();
    }

    @Override
    public void onConferenceUpdate(PexipConferenceUpdated pexipConferenceUpdated) {
        SdkLog.debug("VIDEO", TAG, "onConferenceUpdate");
    }

    @Override
    public void onDisconnect(PexipDisconnect pexipDisconnect) {
        SdkLog.info("VIDEO", TAG, "onDisconnect reason" + pexipDisconnect.getReason());
        log("PexipClientEvent - Disconnected - Received event reason " + pexipDisconnect.getReason());
        // Conference-level and call-level disconnects both close the channel with the reason from
        // the server.
        callback.onChannelClose(pexipDisconnect.getReason());
    }

    @Override
    public void onPresenter(PexipPresenter presenter) {

    }

    @Override
    public void onLayout(PexipLayout layout) {
        SdkLog.info("VIDEO", TAG, "onLayout");
        String mainSpeakerParticipantUuid = layout.getMainSpeakerParticipantUuid();
        log("PexipClientEvent - Layout - Received updated event with vendor id " + mainSpeakerParticipantUuid + " as main speaker");
        // Example: with "a" as the stored speaker, a layout naming "b" stores "b" and reports it.
        // A second layout naming "b" raises nothing.
        if (mainSpeakerParticipantUuid != null && !mainSpeakerParticipantUuid.equals(mainSpeakerUuid)) {
            mainSpeakerUuid = mainSpeakerParticipantUuid;
            PexipParticipant mainSpeaker = participants.get(mainSpeakerParticipantUuid);
            // An id that never came in a create or update event yields a null display name.
            String displayName = mainSpeaker != null ? mainSpeaker.getDisplayName() : null;
            callback.onParticipantSpeakerChanged(mainSpeakerUuid, displayName);
        } else if (mainSpeakerParticipantUuid == null && mainSpeakerUuid != null) {
            mainSpeakerUuid = null;
            callback.onParticipantSpeakerChanged(null, null);
        }
    }

    @Override
    public void onMessageReceived(PexipChatMessage pexipChatMessage) {
        SdkLog.debug("VIDEO", TAG, "onMessageReceived");
    }

    @Override
    public void onStage(List<PexipStage> stages) {
        SdkLog.debug("VIDEO", TAG, "onStage");
        log("PexipClientEvent - Stage - Received entry event");
    }

    @Override
    public void onCallDisconnected(PexipCallDisconnected pexipCallDisconnected) {
        SdkLog.info("VIDEO", TAG, "onCallDisconnected reason" + pexipCallDisconnected.getReason());
        log("PexipClientEvent - Call Disconnected - Received event reason " + pexipCallDisconnected.getReason());
        callback.onChannelClose(pexipCallDisconnected.getReason());
    }

    private void sendAnswer() {
        // An answer can arrive after dispose, so the room is checked again before the acknowledge
        // is sent.
        if (room == null) {
            callback.onRoomError("Not connected to pexip room");
            return;
        }
        // Subscribed with an action then a consumer: kind 4 runs on completion and reaches
        // onAckSucceeded via run, and kind 5 falls through accept's default to onAckFailed.
        disposables.add(room.acknowledge(participantUuid, callUuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PexipEventHandler(PexipVideoClient.this, 4),
                        new PexipEventHandler(PexipVideoClient.this, 5)));
    }

    @Override
    public void onParticipantSyncEnd2() {

    }

    private List<PeerConnection.IceServer> buildIceServers(List<TurnServerConfiguration> turnServerConfigurations) {
        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        if (turnServerConfigurations != null) {
            for (TurnServerConfiguration turnServerConfiguration : turnServerConfigurations) {
                // Each configuration becomes one ICE server that carries its URLs, username and
                // credential.
                PeerConnection.IceServer.Builder builder = PeerConnection.IceServer.builder(turnServerConfiguration.getUrls());
                builder.setUsername(turnServerConfiguration.getUsername());
                builder.setPassword(turnServerConfiguration.getCredential());
                iceServers.add(builder.createIceServer());
            }
        }
        return iceServers;
    }

    @Override
    public void setRemoteLogger(RemoteLogger remoteLogger) {
        this.remoteLogger = remoteLogger;
    }

    private void log(String message) {
        // Remote logging is optional; without a logger these messages are dropped.
        if (remoteLogger != null) {
            remoteLogger.log(message);
        }
    }
}
