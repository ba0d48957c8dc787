/*
 * Adapts ConferenceVisitViewModel to RxJava callbacks, so one object serves both as a consumer of
 * responses and as an action chosen by index. Both paths forward to the view model's static run
 * helpers and keep no state of their own beyond the two final fields.
 */
package com.taldavo.sdk.internal.conference.viewmodel;

/**
 * accept ignores index. run maps 1, 2 and 3 to their actions, and any other value, including 0,
 * reconnects.
 */
public final class IndexedCallback implements io.reactivex.functions.Consumer, io.reactivex.functions.Action {
	public final int index;
	public final ConferenceVisitViewModel viewModel;

	public IndexedCallback(ConferenceVisitViewModel viewModel, int index) {
		this.index = index;
		this.viewModel = viewModel;
	}

	@Override
	public void accept(Object obj) {
		ConferenceVisitViewModel.runResponseHandler(viewModel, obj);
	}

	@Override
	public void run() {
		switch (index) {
			case 1:
				ConferenceVisitViewModel.runCancelWrapUp(viewModel);
				return;
			case 2:
				ConferenceVisitViewModel.runShowNextStep(viewModel);
				return;
			case 3:
				ConferenceVisitViewModel.runDisconnectUser(viewModel);
				return;
			default:
				ConferenceVisitViewModel.runReconnect(viewModel);
				return;
		}
	}
}
