/*
 * Adapts RxJava callbacks to package-private methods of PexipVideoClient, so one class can serve
 * as a success consumer, an error consumer or a completion action. The client builds one instance
 * per callback slot, and in accept the kind picks the target: 0 and 1 for the token request, 2 and
 * 3 for the calls request, any other value for an acknowledge failure. run ignores kind and always
 * reports an acknowledge success.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip;

import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRequestToken;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipWebRTCCalls;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

// Routes Rx success, error and completion callbacks to the video client, selected by kind.
public final class PexipEventHandler implements Consumer, Action {
    public final int kind;
    public final PexipVideoClient owner;

    public PexipEventHandler(PexipVideoClient owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void accept(Object object) throws Exception {
        switch (kind) {
            case 0:
                owner.handleToken((PexipRequestToken) object);
                break;
            case 1:
                owner.onTokenFailed((Throwable) object);
                break;
            case 2:
                owner.handleCalls((PexipWebRTCCalls) object);
                break;
            case 3:
                owner.onCallsFailed((Throwable) object);
                break;
            // Kind 5 from the acknowledge subscription lands here, and the value is cast to
            // Throwable.
            default:
                owner.onAckFailed((Throwable) object);
                break;
        }
    }

    @Override
    public void run() throws Exception {
        owner.onAckSucceeded();
    }
}
