/*
 * Declares Retrofit endpoints for a Pexip client REST API, returning an RxJava Single where a JSON
 * reply is read and a Completable where only success or failure matters. requestToken is the only
 * method that sends a pin header; the other four send a token header instead. Each method names
 * its conference by alias, and the participant-level endpoints also need a participant uuid.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip;

import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRefreshTokenWrapper;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRequestTokenRequest;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRequestTokenWrapper;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipWebRTCCallsRequest;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipWebRTCCallsWrapper;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PexipAPI {

    /**
     * Retrofit's RxJava adapter gives a cold Single, so the request is only sent when it is
     * subscribed to.
     */
    @POST("/api/client/v2/conferences/{conference_alias}/request_token")
    @Headers({
            "Accept: application/json"
    })
    Single<PexipRequestTokenWrapper> requestToken(@Header("pin") String pin,
            @Path("conference_alias") String conferenceAlias, @Body PexipRequestTokenRequest request);

    /**
     * Completable ignores any response body and reports only completion or error.
     */
    @POST("/api/client/v2/conferences/{conference_alias}/release_token")
    @Headers({
            "Accept: application/json"
    })
    Completable releaseToken(@Header("token") String token,
            @Path("conference_alias") String conferenceAlias);

    @POST("/api/client/v2/conferences/{conference_alias}/refresh_token")
    @Headers({
            "Accept: application/json"
    })
    Single<PexipRefreshTokenWrapper> refreshToken(@Header("token") String token,
            @Path("conference_alias") String conferenceAlias);

    /**
     * Posts a call request for one participant, identified by both path segments.
     */
    @POST("/api/client/v2/conferences/{conference_alias}/participants/{participant_uuid}/calls")
    @Headers({
            "Accept: application/json"
    })
    Single<PexipWebRTCCallsWrapper> calls(@Header("token") String token,
            @Path("conference_alias") String conferenceAlias, @Path("participant_uuid") String participantUuid,
            @Body PexipWebRTCCallsRequest request);

    /**
     * Has no request body; call_uuid picks the call to acknowledge.
     */
    @POST("/api/client/v2/conferences/{conference_alias}/participants/{participant_uuid}/calls/{call_uuid}/ack")
    @Headers({
            "Accept: application/json"
    })
    Completable ack(@Header("token") String token,
            @Path("conference_alias") String conferenceAlias, @Path("participant_uuid") String participantUuid,
            @Path("call_uuid") String callUuid);
}
