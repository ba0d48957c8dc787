package com.taldavo.sdk.internal.visitconsole.apprtc.pexip;

import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipResponse;

/**
 * Maps a Pexip answer to its result: a "success" status with a result, else an error.
 */
public final class PexipResponseMapper {
    private PexipResponseMapper() {
    }

    public static Object map(PexipResponse pexipResponse) {
        return PexipClient.callUnwrapResponse(pexipResponse);
    }
}
