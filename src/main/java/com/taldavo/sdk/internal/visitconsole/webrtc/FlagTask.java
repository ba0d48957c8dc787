/*
 * Wraps a boolean-taking static task of the peer connection client in a Runnable; kind chooses the
 * task and the id field supplies the boolean argument.
 */
package com.taldavo.sdk.internal.visitconsole.webrtc;

/**
 * Runs a flag-taking task of the peer connection client according to its kind.
 */
public final class FlagTask implements Runnable {
    public final int kind;
    public final PeerConnectionClient owner;
    public final boolean id;

    @Override
    public final void run() {
        // Kinds 0 to 2 are named; any other value sets local audio with the flag.
        switch (this.kind) {
            case 0:
                PeerConnectionClient.setVideoEnabledTask(this.owner, this.id);
                return;
            case 1:
                PeerConnectionClient.closeConnectionTask(this.owner, this.id);
                return;
            case 2:
                PeerConnectionClient.setRemoteAudioEnabledTask(this.owner, this.id);
                return;
            default:
                PeerConnectionClient.setLocalAudioEnabledTask(this.owner, this.id);
                return;
        }
    }

    public FlagTask(PeerConnectionClient owner, boolean id, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.id = id;
    }
}
