/*
 * Drives a scheduled video visit on top of ConferenceViewModel. initConferenceState creates the
 * participant controller, and initVideoState must come after it because it subscribes to that
 * controller's session stream. Each streamed ParticipantPollResult goes through VisitCallback to
 * handleMessage. There, poll results update the required participants and the timer or end the
 * visit, and type 2 results are checked by their code. Player callbacks from the base class send
 * the connected notice, reset state and set the camera session label. The timeout callbacks pick a
 * dropped or never-connected message from the player metrics.
 */
package com.taldavo.sdk.internal.conference.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.conference.controller.ParticipantController;
import com.taldavo.sdk.internal.visit.TimeoutManager;
import com.taldavo.sdk.internal.conference.result.ScheduledVisitResultReporter;
import com.taldavo.sdk.internal.visit.status.ParticipantPollResult;
import com.taldavo.sdk.internal.visitconsole.state.GuestLeftState;
import com.taldavo.sdk.internal.entity.visit.Conference;
import com.taldavo.sdk.internal.entity.visit.ConferenceParticipant;
import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.util.SdkLog;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;

public class VideoVisitPresenter extends ConferenceViewModel<ParticipantController, VideoParticipantImpl> {

	private final static String TAG = "com.taldavo.sdk.internal.d.p.e";

	/**
	 * These static entry points are used by VisitCallback's accept and run, which cannot throw
	 * checked exceptions. Any Throwable from the private method is rethrown unchanged through
	 * sneakyThrow, so the stream sees the original exception type.
	 */
	public static void runHandleMessage(VideoVisitPresenter presenter, Object message) {
		try {
			presenter.handleMessage(message);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public static void runStopPolling(VideoVisitPresenter presenter) {
		try {
			presenter.stopPolling();
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private void stopPolling() throws Exception {
		visitViewState.stop();
	}

	public VideoVisitPresenter(Application application, VideoConfig videoConfig) {
		super(application, videoConfig);
		// Runs after the base constructor finishes, so this disabled value replaces whatever
		// enabled state the base set during construction.
		reconnectState.setEnabled(false);
	}

	@Override
	public void initConferenceState(VideoConfig videoConfig) {
		super.initConferenceState(videoConfig);
		// visitRepository is assigned here and later used by initVideoState, sendConnected, the
		// end-visit result and the speaker and start callbacks, so this must run before any of
		// them.
		visitRepository = ParticipantController.create();
	}

	@Override
	public void initVideoState(VideoConfig config) {
		super.initVideoState(config);
		final VisitCallback action = new VisitCallback(this);
		// Each item of the session stream goes to VisitCallback.accept and on to handleMessage.
		// The subscription is kept in disposables together with the presenter's other
		// subscriptions.
		final io.reactivex.disposables.Disposable status = visitRepository.startSession(config).subscribe(action);
		disposables.add(status);
	}

	@Override
	public String getLogTag() {
		return TAG;
	}

	@Override
	public GuestLeftState getVisitController() {
		return GuestLeftState.create(this);
	}

	@Override
	public ScheduledVisitResultReporter getConferenceController() {
		return ScheduledVisitResultReporter.create(this);
	}

	@Override
	public int getLayoutStateCount() {
		return R.string.awsdk_video_conference_leave;
	}

    public String getEmptyLabel() {
        return "";
    }

	@Override
	public void onProviderTimeout() {
		logError("on provider conference timeout");
		// Playback stops before the message is chosen. For example, a provider who connected once
		// and then timed out gets showProviderDropped, while one who never connected gets
		// showNoProvider; both are given the provider name.
		playingState.set(false);
		if (metrics.hasRequiredParticipantsEverConnected()) {
			visitViewState.showProviderDropped(getProviderNameValue());
		} else {
			visitViewState.showNoProvider(getProviderNameValue());
		}
	}

	@Override
	public void onUserConferenceTimeout() {
		logError("on user conference timeout");
		// Marks video as enabled and hides the reconnect indicator, then picks the message:
		// showConsumerStillDropped if the user had connected at some point, showUnableToConnect
		// otherwise.
		videoEnabled = true;
		showReconnect.set(false);
		if (metrics.hasUserEverConnected()) {
			visitViewState.showConsumerStillDropped();
		} else {
			visitViewState.showUnableToConnect();
		}
	}

	@Override
	public void initComponents(Context context) {
		super.initComponents(context);
		// Builds the connection monitor after the base components exist and registers this
		// presenter as its listener.
		connectionMonitor = new TimeoutManager(context, false);
		connectionMonitor.setListener(this);
	}

	/**
	 * Precondition: every message from the stream is a ParticipantPollResult. Any other type fails the
	 * cast with a ClassCastException.
	 */
	private void handleMessage(Object message) throws Exception {
		handleStatus((ParticipantPollResult) message);
	}

	/**
	 * checkResult already logs the error for a nonzero code, so only code 0 adds the success log
	 * line.
	 */
	private void handleConnectFailure(ParticipantPollResult status) {
	    if (checkResult(status, "send connected error")) {
		    logInfo("send connected ok");
	    }
	}

	/**
	 * Code 0 means success and returns true. Any other code logs errorMessage with the result's
	 * error and returns false; for example, code 1 gives logException("send connected error",
	 * error) and false.
	 */
	private boolean checkResult(ParticipantPollResult status, String errorMessage) {
		if (status.getCode() == 0) {
			return true;
		}
		logException(errorMessage, status.getError());
		return false;
	}

	private void handleStatus(ParticipantPollResult status) {
		// Every result goes to the base remote-log handler first, whatever its type. Type 0 is
		// handled as a poll and type 2 goes to the code check; any other type stops after the base
		// call.
		super.onRemoteLogResponse(status);
		switch (status.getType()){
			case 0:
				handlePoll(status.getParticipant());
				break;
			case 2:
				handleConnectFailure(status);
				break;
		}
	}

	private void handlePoll(VideoParticipantImpl participant) {
		// The literal is compared against the status, so a null conference status falls through to
		// the else branch. Ended and Cancelled both disable the remote view and differ only in the
		// report sent.
		if ("Ended".equals(participant.getConferenceStatus())) {
			SdkLog.debug("VISIT", TAG, "poll response - status = ended");
			conferenceUiState.setRemoteViewEnabled(false);
			getConferenceController().reportScheduledExpired();
		} else if ("Cancelled".equals(participant.getConferenceStatus())) {
			SdkLog.debug("VISIT", TAG, "poll response - status = cancelled");
			conferenceUiState.setRemoteViewEnabled(false);
			getConferenceController().reportScheduledCancelled();
		} else {
			// The provider id comes from the member participant and the consumer id from the
			// provider participant. Both are null-safe when there is no conference.
			Conference conference = participant.getConference();
			String consumerId = null;
			ConferenceParticipant memberParticipant;
			if (conference != null) {
				memberParticipant = participant.getConference().getMemberParticipant();
			} else {
				memberParticipant = null;
			}
			ConferenceParticipant consumerParticipant;
			if (participant.getConference() != null) {
				consumerParticipant = participant.getConference().getProviderParticipant();
			} else {
				consumerParticipant = null;
			}
			String providerId;
			if (memberParticipant != null && memberParticipant.getLowerCaseVendorId() != null) {
				providerId = memberParticipant.getLowerCaseVendorId();
			} else {
				// With no conference at all, setRequiredParticipants receives
				// ("unknownProviderId", null) and the timer is skipped.
				providerId = "unknownProviderId";
			}
			if (consumerParticipant != null && consumerParticipant.getLowerCaseVendorId() != null) {
				consumerId = consumerParticipant.getLowerCaseVendorId();
			}
			conferenceUiState.setRequiredParticipants(providerId, consumerId);
			// Time remaining updates only when both ids are known. Example: provider "abc" with a
			// null consumer gives setRequiredParticipants("abc", null) and no timer update.
			if (!providerId.equals("unknownProviderId") && consumerId != null) {
				startTimer(participant.getTimeRemainingMilliseconds());
			}
		}
	}

	public void sendConnected() {
		logInfo("send connected");
		// Called from onConferenceStarted each time a conference starts.
		visitRepository.sendConnected();
	}

	@Override
	public void onEndVisitDialogResult(boolean positive) {
		super.onEndVisitDialogResult(positive);
		// On a positive answer the visit is left, the remote view is disabled and the scheduled
		// visit is reported as expired, which is the same report an Ended poll sends.
		if (positive) {
			logInfo("user ended visit");
			// The leave reply comes back through the participant poller's stream, to the same
			// handleMessage path as polling.
			visitRepository.leave();
			conferenceUiState.setRemoteViewEnabled(false);
			getConferenceController().reportScheduledExpired();
		} else {
			logInfo("visit not ended");
		}
	}

	@Override
	public void onConferenceAllRequiredParticipantsJoined(ConferencePlayerMetrics metrics) {
		super.onConferenceAllRequiredParticipantsJoined(metrics);
		// State is reset both here and in onConferenceStarted.
		resetState();
	}

	@Override
	public void onConferenceSpeakerChanged(String speakerId, String speakerName) {
		super.onConferenceSpeakerChanged(speakerId, speakerName);
		// A null speaker id, or a visit that is not yet known, changes nothing. Otherwise the
		// speaker becomes providerName, and the camera label is empty text when the speaker's id
		// equals the member participant's vendor id and null otherwise. For example, speakerId
		// "abc" with member vendor id "abc" gives setSession(name, ""), while "xyz" gives
		// setSession(name, null).
		if (speakerId != null) {
			VideoParticipantImpl videoParticipant = visitRepository.getVisit();
			if (videoParticipant != null) {
				ConferenceParticipant consumer = videoParticipant.getConference() != null ? videoParticipant.getConference().getMemberParticipant() : null;
				String providerId = (consumer != null) ? consumer.getLowerCaseVendorId() : null;
				providerName = speakerName;
				if (speakerId.equals(providerId)) {
					cameraState.setSession(speakerName, getEmptyLabel());
				} else {
					cameraState.setSession(speakerName, null);
				}
			}
		}
	}

	@Override
	public void onConferenceStarted(String operation, ConferencePlayerMetrics metrics) {
		super.onConferenceStarted(operation, metrics);
		// The connected notice goes out first, then state is reset and the camera session shows
		// the provider name with an empty label. The timer is visible unless the visit hides the
		// patient timer; with no visit yet, its visibility is left as it was.
		sendConnected();
		resetState();
		cameraState.setSession(getProviderNameValue(), getEmptyLabel());
		VideoParticipantImpl videoParticipant = visitRepository.getVisit();
		if (videoParticipant != null) {
			errorState.setTimerVisible(!videoParticipant.isHidePatientTimer());
		}
	}

	@Override
	public void onJoinedConference(String operation, ConferencePlayerMetrics metrics) {
		super.onJoinedConference(operation, metrics);
	}

	/** Rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static class Factory implements ViewModelProvider.Factory {

		private Application application;
		private VideoConfig videoConfig;

		public Factory(Application application, VideoConfig videoConfig) {
			this.application = application;
			this.videoConfig = videoConfig;
		}

		/**
		 * modelClass is not inspected. Each call builds a new presenter from the stored
		 * application and config and casts it to T.
		 */
		@Override
		@SuppressWarnings("unchecked")
		public <T extends ViewModel> T create(Class<T> modelClass) {
			//noinspection unchecked
			return (T) new VideoVisitPresenter(application, videoConfig);
		}
	}
}
