package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

/**
 * The answer to participants/{uuid}/calls.
 */
public class PexipWebRTCCallsWrapper extends PexipResponse<PexipWebRTCCalls> {
}
