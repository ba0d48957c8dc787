package com.taldavo.sdk.internal.visitconsole.webrtc;

import android.content.Context;

/**
 * Runs an argument-less task of the client, its stats task or its observer, according to its kind.
 */
public final class ContextTask implements Runnable {
    public final int kind;
    public final Object owner;

    @Override
    public final void run() {
        // owner must be a Context for kind 0, a StatsTask for kind 1, and a PeerObserver for any
        // other kind.
        switch (this.kind) {
            case 0:
                PeerConnectionClient.initializeWebRtcTask((Context) this.owner);
                return;
            case 1:
                PeerConnectionClient.StatsTask.runTask((PeerConnectionClient.StatsTask) this.owner);
                return;
            default:
                PeerConnectionClient.PeerObserver.iceTimerTask((PeerConnectionClient.PeerObserver) this.owner);
                return;
        }
    }

    public ContextTask(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
