package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

/**
 * The answer to refresh_token (a new token and its lifetime).
 */
public class PexipRefreshTokenWrapper extends PexipResponse<PexipRequestToken> {
}
