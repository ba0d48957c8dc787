/*
 * Defers one of two UI callbacks that carry an int: kind 0 passes state to a typeface error
 * callback, and any other kind moves a side sheet's child view to state.
 */
package app.tasks;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetRunnable implements Runnable {
    public final Object target;
    public final int state;
    public final int kind;

    public SideSheetRunnable(int state, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.state = state;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((TypefaceCallback) target).onTypefaceError(state);
                return;
            default:
                SideSheetBehavior p0 = (SideSheetBehavior) target;
                // When p yields no view, the state change is skipped entirely.
                View child = (View) p0.p.get();
                if (child != null) {
                    p0.h(child, state, false);
                }
        }
    }
}
