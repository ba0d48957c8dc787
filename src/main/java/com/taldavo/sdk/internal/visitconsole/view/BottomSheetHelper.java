package com.taldavo.sdk.internal.visitconsole.view;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetHelper {
    /**
     * The view must carry a BottomSheetBehavior, otherwise from throws.
     */
    public static void setBottomSheetState(View view, int state) {
        BottomSheetBehavior behavior = BottomSheetBehavior.from(view);
        // The dragging (1) and settling (2) states are not applied
        if (state != 1 && state != 2) {
            behavior.setState(state);
        }
    }
}
