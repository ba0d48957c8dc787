/*
 * Adapts one androidx Observer class to several value sources that feed ConsumerChatActivity. The
 * observerId fixed at construction decides, on every change, which activity handler receives the
 * value and what type it is cast to.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import java.util.List;

public final class ConsumerChatObserver implements Observer {
    public final int observerId;
    public final ConsumerChatActivity activity;

    public ConsumerChatObserver(ConsumerChatActivity activity, int observerId) {
        this.observerId = observerId;
        this.activity = activity;
    }

    // forwards the changed value to the activity handler selected by observerId
    @Override
    public final void onChanged(Object o) {
        // Ids 0, 1 and 2 cast the value to Integer, Bundle and List, and a value of another type
        // throws ClassCastException; any other id passes the raw Object through uncast.
        switch (observerId) {
            case 0:
                activity.onIntegerChanged((Integer) o);
                return;
            case 1:
                ConsumerChatActivity.onChatBundleChanged(activity, (Bundle) o);
                return;
            case 2:
                ConsumerChatActivity.onListChanged(activity, (List) o);
                return;
            default:
                ConsumerChatActivity.onValueChanged(activity, o);
                return;
        }
    }
}
