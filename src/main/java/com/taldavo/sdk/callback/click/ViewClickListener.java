package com.taldavo.sdk.callback.click;

import android.view.View;

/**
 * A click listener of a binding class: hands the click to the binding with the id of the view it was set on.
 */
public final class ViewClickListener implements View.OnClickListener {

    public interface ClickHandler {
        void onEndVisitClick(int id, View view);
    }

    private final ClickHandler handler;
    private final int id;

    public ViewClickListener(ClickHandler handler, int id) {
        this.handler = handler;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        handler.onEndVisitClick(id, view);
    }
}
