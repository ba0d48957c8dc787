/*
 * Lets one object act as an RxJava Action, an RxJava Consumer or a WebRTC stats callback for a
 * peer event listener. The Action and Consumer roles choose a VideoConferencePlayer method by kind
 * and cast the listener to that class, so those roles need a player as the listener. The stats
 * role calls the listener interface directly and ignores kind.
 */
package com.taldavo.sdk.internal.visitconsole.webrtc;

import org.webrtc.IceCandidate;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;

/**
 * Callback that forwards to the player or listener according to its kind.
 */
public final class ConsumerTask implements io.reactivex.functions.Action, io.reactivex.functions.Consumer, RTCStatsCollectorCallback {
    public final int kind;
    public final PeerConnectionClient.PeerEventListener listener;

    public ConsumerTask(PeerConnectionClient.PeerEventListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void accept(Object obj) {
        // The emitted value's type must match the kind: kind 1 needs a String, 2 a
        // ConnectionConfig, 5 one IceCandidate and any other kind an IceCandidate array; a
        // mismatch throws ClassCastException.
        switch (kind) {
            case 1:
                VideoConferencePlayer.invokeReportConferenceError((VideoConferencePlayer) listener, (String) obj);
                return;
            case 2:
                VideoConferencePlayer.invokeOnConnectedToRoom((VideoConferencePlayer) listener, (WebRtcListener.ConnectionConfig) obj);
                return;
            case 5:
                VideoConferencePlayer.invokeSendIceCandidate((VideoConferencePlayer) listener, (IceCandidate) obj);
                return;
            default:
                VideoConferencePlayer.invokeSendIceCandidates((VideoConferencePlayer) listener, (IceCandidate[]) obj);
                return;
        }
    }

    @Override
    public void onStatsDelivered(RTCStatsReport rTCStatsReport) {
        // Stats delivery ignores kind, so any ConsumerTask can serve as the stats callback.
        listener.onStatsReport(rTCStatsReport);
    }

    @Override
    public void run() {
        // Kinds 1, 2, 5, 6 and any unlisted value reach the default, so running a task built for
        // accept reports ICE gathering complete.
        switch (kind) {
            case 0:
                VideoConferencePlayer.invokeConnectToRoom((VideoConferencePlayer) listener);
                return;
            case 3:
                VideoConferencePlayer.invokeNotifyAllRequiredParticipantsJoined((VideoConferencePlayer) listener);
                return;
            case 4:
                VideoConferencePlayer.invokeNotifyRequiredParticipantLeft((VideoConferencePlayer) listener);
                return;
            case 7:
                VideoConferencePlayer.invokeOnPeerConnectionClosedInternal((VideoConferencePlayer) listener);
                return;
            case 8:
                VideoConferencePlayer.invokeOnDtlsDisconnected((VideoConferencePlayer) listener);
                return;
            case 9:
                VideoConferencePlayer.invokeStartConferenceInternal((VideoConferencePlayer) listener);
                return;
            default:
                VideoConferencePlayer.invokeOnIceGatheringCompleteInternal((VideoConferencePlayer) listener);
                return;
        }
    }
}
