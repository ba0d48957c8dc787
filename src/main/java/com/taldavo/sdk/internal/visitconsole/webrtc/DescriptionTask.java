/*
 * Carries a player and a numeric id into RxJava callbacks that forward to VideoConferencePlayer
 * and pass the id along with each call.
 */
package com.taldavo.sdk.internal.visitconsole.webrtc;

import org.webrtc.SessionDescription;

/**
 * Callback carrying a numeric id that forwards to the player according to its kind.
 */
public final class DescriptionTask implements io.reactivex.functions.Action, io.reactivex.functions.Consumer {
    public final int kind;
    public final long id;
    public final VideoConferencePlayer owner;

    @Override
    public void run() {
        // As an Action the kind is ignored and DTLS connection is reported with the id.
        VideoConferencePlayer.invokeOnDtlsConnected(this.owner, this.id);
    }

    @Override
    public void accept(Object obj) {
        // Kind 1 sets the emitted description as the remote one; every other kind sends it as the
        // local description.
        switch (this.kind) {
            case 1:
                VideoConferencePlayer.invokeSetRemoteDescription(this.owner, this.id, (SessionDescription) obj);
                return;
            default:
                VideoConferencePlayer.invokeSendLocalDescription(this.owner, this.id, (SessionDescription) obj);
                return;
        }
    }

    public DescriptionTask(VideoConferencePlayer owner, long id, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.id = id;
    }
}
