package com.taldavo.sdk.internal.conference.viewmodel;

/**
 * Both the item and the completion paths feed one presenter. Items go to handleMessage and
 * completion stops polling.
 */
public final class VisitCallback implements q7.f_2, q7.a_2 {

	public final VideoVisitPresenter presenter;

	public VisitCallback(VideoVisitPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void accept(Object response) {
		VideoVisitPresenter.runHandleMessage(presenter, response);
	}

	@Override
	public void run_2() {
		VideoVisitPresenter.runStopPolling(presenter);
	}
}
