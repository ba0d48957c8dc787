package com.taldavo.sdk.internal.conference.viewmodel;

/**
 * Dispatches on index. 0 runs the stop-state update and every other value runs the start-state update.
 */
public final class IndexedRunnable implements io.reactivex.functions.Action {
	public final int index;
	public final ConferenceViewModel viewModel;

	public IndexedRunnable(ConferenceViewModel viewModel, int index) {
		this.index = index;
		this.viewModel = viewModel;
	}

	@Override
	public final void run() {
		switch (index) {
			case 0:
				ConferenceViewModel.runStopStateUpdate(viewModel);
				return;
			default:
				ConferenceViewModel.runStartStateUpdate(viewModel);
				return;
		}
	}
}
