package com.taldavo.sdk.internal.conference.viewmodel;

/**
 * Dispatches on index. 0 runs the primary action and every other value runs the secondary one.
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
				ConferenceViewModel.runPrimaryAction(viewModel);
				return;
			default:
				ConferenceViewModel.runSecondaryAction(viewModel);
				return;
		}
	}
}
