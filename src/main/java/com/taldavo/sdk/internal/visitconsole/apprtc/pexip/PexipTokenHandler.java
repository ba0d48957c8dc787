/*
 * Adapts RxJava callbacks to static entry points on PexipClient, letting one class act as a
 * completion action, a mapping function or a consumer. Only accept looks at kind: 2 passes the
 * item on as a refresh response, and any other value treats it as a failure. run always reports a
 * token release success. apply always hands the requested token to the save step and returns that
 * step's result as the mapped value.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip;

import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRefreshTokenWrapper;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRequestToken;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

// Routes Rx token callbacks to the Pexip client; kind 2 handles refresh responses, any other kind handles errors.
public final class PexipTokenHandler implements Action, Function, Consumer {
    public final int kind;
    public final PexipClient owner;

    public PexipTokenHandler(PexipClient owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() throws Exception {
        PexipClient.callOnReleaseTokenSuccess(owner);
    }

    @Override
    public Object apply(Object object) throws Exception {
        return PexipClient.callSaveToken(owner, (PexipRequestToken) object);
    }

    @Override
    public void accept(Object object) throws Exception {
        switch (kind) {
            case 2:
                PexipClient.callOnRefreshTokenResponse(owner, (PexipRefreshTokenWrapper) object);
                break;
            default:
                PexipClient.callOnRefreshTokenFailure(owner, (Throwable) object);
                break;
        }
    }
}
