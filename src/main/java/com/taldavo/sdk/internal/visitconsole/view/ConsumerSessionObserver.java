/*
 * Routes observed changes to VideoConsoleActivity through one Observer class. The constructor's
 * observerId picks the handler: 0 gets an Integer action, 1 passes a Bundle to finishVisitFrom,
 * and every other id passes a Bundle to handlePermissionStatusFrom.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.os.Bundle;

import androidx.lifecycle.Observer;

public final class ConsumerSessionObserver implements Observer {

    public final int observerId;
    public final VideoConsoleActivity activity;

    public ConsumerSessionObserver(VideoConsoleActivity videoConsoleActivity, int observerId) {
        this.observerId = observerId;
        this.activity = videoConsoleActivity;
    }

    // forwards the changed value to the activity handler selected by observerId
    @Override
    public final void onChanged(Object o) {
        switch (observerId) {
            case 0:
                activity.handleAction((Integer) o);
                return;
            case 1:
                VideoConsoleActivity.finishVisitFrom(activity, (Bundle) o);
                return;
            default:
                // The default branch also casts to Bundle, so every id above 1 needs a
                // Bundle-valued source or the cast throws.
                VideoConsoleActivity.handlePermissionStatusFrom(activity, (Bundle) o);
                return;
        }
    }

}
