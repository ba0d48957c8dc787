package com.taldavo.sdk.internal.visitconsole.view;

import androidx.lifecycle.Observer;

import com.taldavo.sdk.internal.visitconsole.options.InviteList;

/**
 * One observer class serves several LiveData sources. observerId, the order in which
 * ConsumerVideoActivity registers them, selects which activity handler receives the value and which
 * type it is cast to.
 */
public final class ConsumerVideoObserver implements Observer {

    public final int observerId;
    public final ConsumerVideoActivity activity;

    public ConsumerVideoObserver(ConsumerVideoActivity consumerVideoActivity, int observerId) {
        this.observerId = observerId;
        this.activity = consumerVideoActivity;
    }

    // forwards the changed value to the activity handler selected by observerId
    @Override
    public final void onChanged(Object o) {
        // Ids 0 to 6 map to fixed handlers. Any other id, including negative ones, reaches
        // onStateChanged and must carry a Boolean. A mismatched value type throws
        // ClassCastException.
        switch (observerId) {
            case 0:
                ConsumerVideoActivity.callUpdateTytoVisibility(activity, (Boolean) o);
                return;
            case 1:
                ConsumerVideoActivity.callHandleBackStackRequest(activity, (String) o);
                return;
            case 2:
                ConsumerVideoActivity.callShowStatusIfTrue(activity, (Boolean) o);
                return;
            case 3:
                ConsumerVideoActivity.callShowFragmentNetworkError(activity, (Boolean) o);
                return;
            case 4:
                ConsumerVideoActivity.callSetFragmentLoadingVisible(activity, (Boolean) o);
                return;
            case 5:
                ConsumerVideoActivity.callHandleInviteResponse(activity, (Integer) o);
                return;
            case 6:
                ConsumerVideoActivity.callHandleInvite(activity, (InviteList) o);
                return;
            default:
                ConsumerVideoActivity.callHandleExtensionOffer(activity, o);
                return;
        }
    }
}
