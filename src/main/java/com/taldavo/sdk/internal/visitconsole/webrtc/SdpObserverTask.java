/*
 * Wraps one of two static tasks of the SDP observer in a Runnable, chosen by kind.
 */
package com.taldavo.sdk.internal.visitconsole.webrtc;

/**
 * Runs a task of the SDP observer according to its kind.
 */
public final class SdpObserverTask implements Runnable {
    public final int kind;
    public final PeerConnectionClient.SdpObserverImpl owner;

    @Override
    public final void run() {
        // Kind 0 sets the local SDP; every other value runs the SDP check.
        switch (this.kind) {
            case 0:
                PeerConnectionClient.SdpObserverImpl.setLocalSdpTask(this.owner);
                return;
            default:
                PeerConnectionClient.SdpObserverImpl.checkSdpTask(this.owner);
                return;
        }
    }

    public SdpObserverTask(PeerConnectionClient.SdpObserverImpl owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
