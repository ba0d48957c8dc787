/*
 * Wraps one of the peer connection client's static task methods in a Runnable, chosen by the kind
 * number given at construction, so a call on the client can be passed around as an object.
 */
package com.taldavo.sdk.internal.visitconsole.webrtc;

/**
 * Runs a task of the peer connection client according to its kind.
 */
public final class CallTask implements Runnable {
    public final int kind;
    public final PeerConnectionClient owner;

    @Override
    public final void run() {
        // Kinds 0 to 4 select named tasks; any other value, negatives included, runs the
        // max-bitrate task.
        switch (this.kind) {
            case 0:
                PeerConnectionClient.stopCaptureTask(this.owner);
                return;
            case 1:
                PeerConnectionClient.switchCameraTask(this.owner);
                return;
            case 2:
                PeerConnectionClient.createPeerConnectionTask(this.owner);
                return;
            case 3:
                PeerConnectionClient.restartCaptureTask(this.owner);
                return;
            case 4:
                PeerConnectionClient.createOfferTask(this.owner);
                return;
            default:
                PeerConnectionClient.applyMaxBitrateTask(this.owner);
                return;
        }
    }

    public CallTask(PeerConnectionClient owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
