/*
 * Adapts GestureDetector callbacks to a single TapCallback that receives the MotionEvent of a
 * single tap-up and ignores every other gesture. Each boolean callback returns false, so the event
 * is reported as not consumed.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SingleTapListener implements GestureDetector.OnGestureListener {
    /**
     * Must be non-null, because onSingleTapUp calls it without a check.
     */
    private TapCallback listener;

    public interface TapCallback {
        void onTap(MotionEvent motionEvent);
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public void onShowPress(MotionEvent motionEvent) {
    }

    public SingleTapListener(TapCallback tapCallback) {
        this.listener = tapCallback;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // The callback runs before false is returned, so it fires even though the tap is reported
        // as not consumed.
        this.listener.onTap(motionEvent);
        return false;
    }
}
