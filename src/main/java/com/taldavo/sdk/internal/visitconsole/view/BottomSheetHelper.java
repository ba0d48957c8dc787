/*
 * Applies a requested state to the BottomSheetBehavior attached to a view, but skips the transient
 * dragging and settling states.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetHelper {
    public static void setBottomSheetState(View view, int state) {
        BottomSheetBehavior behavior = BottomSheetBehavior.from(view);
        // The dragging and settling states are not applied
        if (state != BottomSheetBehavior.STATE_DRAGGING && state != BottomSheetBehavior.STATE_SETTLING) {
            behavior.setState(state);
        }
    }
}
