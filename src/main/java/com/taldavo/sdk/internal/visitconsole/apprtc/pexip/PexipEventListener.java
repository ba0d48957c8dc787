/*
 * Declares one callback for each event kind on a Pexip conference's event stream, each receiving
 * that event's body parsed into its entity class. Implementers react to presenter, participant,
 * conference, layout, chat, stage and disconnect changes.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip;

import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipCallDisconnected;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipChatMessage;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipConferenceUpdated;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipDisconnect;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipLayout;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipParticipant;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipParticipantUuid;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipPresenter;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipStage;

import java.util.List;

/**
 * The events of a Pexip conference's event stream, as PexipClient reads them.
 */
public interface PexipEventListener {
    void onPresenter(PexipPresenter presenter);

    void onStop();

    /**
     * This is the only default method. It is empty, so implementers need not handle presentation
     * frames.
     */
    default void onPresentationFrame() {
    }

    void onParticipantSyncEnd2();

    void onParticipantSyncBegin();

    void onParticipantSyncEnd();

    void onParticipantCreate(PexipParticipant participant);

    void onParticipantUpdate(PexipParticipant participant);

    /**
     * Only the uuid arrives, so implementers match it against the participants they kept from
     * earlier create and update calls.
     */
    void onParticipantDelete(PexipParticipantUuid pexipParticipantUuid);

    void onConferenceUpdate(PexipConferenceUpdated pexipConferenceUpdated);

    void onLayout(PexipLayout layout);

    void onMessageReceived(PexipChatMessage pexipChatMessage);

    void onStage(List<PexipStage> stages);

    void onCallDisconnected(PexipCallDisconnected pexipCallDisconnected);

    /**
     * The PexipDisconnect passed here may also be built locally through its public constructor,
     * not only parsed from the stream.
     */
    void onDisconnect(PexipDisconnect pexipDisconnect);
}
