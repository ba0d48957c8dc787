/*
 * Wraps a one-argument static task in a Runnable; kind selects the target and how the owner and
 * the argument are cast. Kinds 0 to 2 expect a PeerConnectionClient owner. Kinds 3 and above
 * expect its PeerObserver, and the argument carries candidates, a connection state or an ICE
 * state.
 */
package com.taldavo.sdk.internal.visitconsole.webrtc;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;

/**
 * Runs a task of the peer connection client or its observer with one argument, according to its kind.
 */
public final class PeerTask implements Runnable {
    public final Object id;
    public final int kind;
    public final Object owner;

    @Override
    public final void run() {
        // Both fields are stored as Object, so a kind paired with the wrong owner or argument type
        // fails with ClassCastException when run, not when constructed.
        switch (this.kind) {
            case 0:
                PeerConnectionClient.handleErrorTask((PeerConnectionClient) this.owner, (String) this.id);
                return;
            case 1:
                PeerConnectionClient.setFactoryOptionsTask((PeerConnectionClient) this.owner, (PeerConnectionFactory.Options) this.id);
                return;
            case 2:
                PeerConnectionClient.setRemoteDescriptionTask((PeerConnectionClient) this.owner, (SessionDescription) this.id);
                return;
            case 3:
                PeerConnectionClient.PeerObserver.removedCandidatesTask((PeerConnectionClient.PeerObserver) this.owner, (IceCandidate[]) this.id);
                return;
            case 4:
                PeerConnectionClient.PeerObserver.peerStateTask((PeerConnectionClient.PeerObserver) this.owner, (PeerConnection.PeerConnectionState) this.id);
                return;
            case 5:
                PeerConnectionClient.PeerObserver.iceCandidateTask((PeerConnectionClient.PeerObserver) this.owner, (IceCandidate) this.id);
                return;
            default:
                PeerConnectionClient.PeerObserver.iceStateTask((PeerConnectionClient.PeerObserver) this.owner, (PeerConnection.IceConnectionState) this.id);
                return;
        }
    }

    /**
     * The parameters put kind first, unlike the other task classes, which take kind last.
     */
    public PeerTask(int kind, Object owner, Object id) {
        this.kind = kind;
        this.owner = owner;
        this.id = id;
    }
}
