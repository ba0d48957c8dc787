/*
 * Bundles a player and a string so that one object can serve as an RxJava Action or Consumer
 * forwarding to a static method of VideoConferencePlayer.
 */
package com.taldavo.sdk.internal.visitconsole.webrtc;

/**
 * Callback carrying a string that forwards to the player according to its kind.
 */
public final class CandidateTask implements io.reactivex.functions.Consumer, io.reactivex.functions.Action {
    public final int kind;
    public final String id;
    public final VideoConferencePlayer owner;

    @Override
    public void run() {
        // As an Action, kind 1 reports a conference error and every other kind a remote hangup.
        switch (this.kind) {
            case 1:
                VideoConferencePlayer.invokeHandleConferenceError(this.owner, this.id);
                return;
            default:
                VideoConferencePlayer.invokeHandleRemoteHangup(this.owner, this.id);
                return;
        }
    }

    @Override
    public void accept(Object obj) {
        // As a Consumer the kind is ignored; the emitted value must be an Integer, or the cast
        // throws.
        VideoConferencePlayer.invokeNotifyCameraSwitched(this.owner, this.id, (Integer) obj);
    }

    public CandidateTask(VideoConferencePlayer owner, String id, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.id = id;
    }
}
