package com.obleto.clh.custom;

import android.view.GestureDetector;
import android.view.MotionEvent;

public abstract class SwipeDetector extends GestureDetector.SimpleOnGestureListener {

	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MAX_OFF_PATH = 200;
	private static final int SWIPE_THRESHOLD_VELOCITY =150;

	
	/**
	 * Vertical travel over 150 px selects the vertical branch, which also needs vertical speed
	 * over 50 (100 / 2 in integer math). Otherwise a horizontal swipe needs over 100 px of travel
	 * and a speed over 150.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		boolean result = false;
		
		// Vertical swipes are reported but not consumed
		if(Math.abs(e1.getY() - e2.getY()) > SWIPE_THRESHOLD_VELOCITY){
			if (e1.getY() - e2.getY() > SWIPE_THRESHOLD_VELOCITY
					&& Math.abs(velocityY) > SWIPE_MIN_DISTANCE / 2 ){
				onDownToUpSwipe();
			}

			if (e2.getY() - e1.getY() > SWIPE_THRESHOLD_VELOCITY
					&& Math.abs(velocityY) > SWIPE_MIN_DISTANCE / 2 ){
				onUpToDownSwipe();
			}} else {
		if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
				&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			onRightToLeftSwipe();
			result = true;
		} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
				&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			onLeftToRightSwipe();
			result = true;
		}
		}

		return result;
	}

	public abstract void onUpToDownSwipe();

	public abstract void onDownToUpSwipe();

	public abstract void onLeftToRightSwipe();

	public abstract void onRightToLeftSwipe();
}
