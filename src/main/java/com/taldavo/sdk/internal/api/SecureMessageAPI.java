/*
 * Declares the HTTP calls behind secure messaging: contacts, paged inbox and sent lists, change
 * feeds since a timestamp, message details, compose, delete and mark-as-read. Like the other API
 * interfaces, every call takes the Authorization header value and the full URL from the caller,
 * and it returns a Retrofit Call that does nothing until it is executed or enqueued. Only
 * sendMessage posts a body, built as multipart parts.
 */
package com.taldavo.sdk.internal.api;

import com.taldavo.sdk.internal.entity.wrapper.IdWrapper;
import com.taldavo.sdk.internal.entity.wrapper.InboxWrapper;
import com.taldavo.sdk.internal.entity.wrapper.MessageDetailWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SecureMessageContactsWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SentMessagesWrapper;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Secure message API: mailboxes, contacts, message details and compose.
 */
public interface SecureMessageAPI {

    /**
     * The URL alone scopes the contact list; no query parameters are added.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<SecureMessageContactsWrapper> getContacts(@Header("Authorization") String apiToken,
                                                   @Url String url);

    /**
     * Paging is by index and size; a null boxed value is left out of the query, and the timestamp
     * goes along as given.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<InboxWrapper> getInboxMessages(@Header("Authorization") String apiToken,
                                        @Url String url,
                                        @Query("pageIndex") Integer pageIndex,
                                        @Query("pageSize") Integer pageSize,
                                        @Query("timestamp") String timestamp);

    /**
     * A timestamp-only variant of the inbox request, answered with the same wrapper type, so a
     * caller can use one parser for full pages and change sets.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<InboxWrapper> getInboxMessagesChanges(@Header("Authorization") String apiToken,
                                               @Url String url,
                                               @Query("timestamp") String timestamp);

    /**
     * Mirrors getInboxMessages for the sent folder: same paging parameters and timestamp,
     * different wrapper type.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<SentMessagesWrapper> getSentMessages(@Header("Authorization") String apiToken,
                                              @Url String url,
                                              @Query("pageIndex") Integer pageIndex,
                                              @Query("pageSize") Integer pageSize,
                                              @Query("timestamp") String timestamp);

    /**
     * The change feed for the sent folder, keyed only by the timestamp.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<SentMessagesWrapper> getSentMessagesChanges(@Header("Authorization") String apiToken,
                                                     @Url String url,
                                                     @Query("timestamp") String timestamp);

    /**
     * messageType tells the server which kind of message the URL identifies; removeMessage takes
     * the same parameter.
     */
    @GET
    @Headers({"Accept: application/json"})
    Call<MessageDetailWrapper> getMessageDetail(@Header("Authorization") String apiToken,
                                                @Url String url,
                                                @Query("messageType") String messageType);

    /**
     * Every field travels as its own multipart part built by the caller as a RequestBody, so text,
     * attachment bytes and flags share one encoding. Retrofit skips a null part, which lets
     * optional fields such as the reply source or the attachment be left out.
     */
    @Multipart
    @POST
    @Headers({"Accept: application/json"})
    Call<IdWrapper> sendMessage(@Header("Authorization") String apiToken,
                                @Url String url,
                                @Part("recipientId") RequestBody recipientId,
                                @Part("subject") RequestBody subject,
                                @Part("topicTypeKey") RequestBody topicTypeKey,
                                @Part("body") RequestBody body,
                                @Part("sourceMessageId") RequestBody sourceMessageId,
                                @Part("draftType") RequestBody draftType,
                                @Part("sourceMessageType") RequestBody sourceMessageType,
                                @Part("attachment") RequestBody attachment,
                                @Part("fileName") RequestBody fileName,
                                @Part("contentType") RequestBody contentType,
                                @Part("attachHealthSummary") RequestBody attachHealthSummary);

    /**
     * The delete carries messageType like getMessageDetail and is answered with a message detail
     * wrapper rather than an empty body.
     */
    @DELETE
    @Headers({"Accept: application/json"})
    Call<MessageDetailWrapper> removeMessage(@Header("Authorization") String apiToken,
                                             @Url String url,
                                             @Query("messageType") String messageType);

    /**
     * No body parameter is declared; the URL alone identifies the message whose read state
     * changes.
     */
    @PUT
    @Headers({"Accept: application/json"})
    Call<MessageDetailWrapper> updateMessageRead(@Header("Authorization") String apiToken,
                                                 @Url String url);
}
