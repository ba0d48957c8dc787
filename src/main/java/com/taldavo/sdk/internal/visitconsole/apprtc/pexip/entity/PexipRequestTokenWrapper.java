package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

/**
 * The answer to request_token.
 */
public class PexipRequestTokenWrapper extends PexipResponse<PexipRequestToken> {
}
