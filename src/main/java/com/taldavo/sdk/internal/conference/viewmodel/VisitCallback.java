/*
 * Adapts a VideoVisitPresenter to RxJava callbacks: accept passes each stream item to its message
 * handling, and run stops its polling, both through the presenter's static wrappers.
 */
package com.taldavo.sdk.internal.conference.viewmodel;

public final class VisitCallback implements io.reactivex.functions.Consumer, io.reactivex.functions.Action {

	public final VideoVisitPresenter presenter;

	public VisitCallback(VideoVisitPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void accept(Object response) {
		VideoVisitPresenter.runHandleMessage(presenter, response);
	}

	@Override
	public void run() {
		VideoVisitPresenter.runStopPolling(presenter);
	}
}
