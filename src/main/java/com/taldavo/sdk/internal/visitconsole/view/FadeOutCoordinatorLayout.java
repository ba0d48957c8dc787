/*
 * Fades chosen descendant views to transparent after a period without taps and brings them back
 * when the screen below the control bar is tapped. Views opt in by carrying an awsdk_fadeOut tag,
 * and fadeChildren finds them by walking visible subtrees; the layout's own awsdk_fadeOut tag
 * records whether a fade-out was last applied. Touches go to a GestureDetector whose
 * SingleTapListener calls onTap. Each tap, and each connection-view change other than VISIBLE,
 * restarts a single RxJava timer on the main thread, which calls setFadeOut(true) when it fires.
 * Fade-out is skipped while touch exploration is active.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.AccessibilityUtils;
import com.taldavo.sdk.internal.util.SdkLog;


import java.util.concurrent.TimeUnit;

public class FadeOutCoordinatorLayout extends CoordinatorLayout implements SingleTapListener.TapCallback {

    private static final String logTag = FadeOutCoordinatorLayout.class.getName();

    private GestureDetector gestureDetector;
    /**
     * The pending fade timer, kept so that a restart can dispose the previous one and leave at
     * most one fade scheduled.
     */
    private io.reactivex.disposables.Disposable timeoutDisposable;

    private int animationDuration;

    /**
     * Seconds to wait before fading, read from the awsdkDelayBeforeFade attribute, with a default
     * of 5.
     */
    private int delayBeforeFade;

    public FadeOutCoordinatorLayout(final Context context) {
        super(context);
        initView(null);
    }

    public FadeOutCoordinatorLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public FadeOutCoordinatorLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        gestureDetector = new GestureDetector(this.getContext(), new SingleTapListener(this));
        animationDuration = getResources().getInteger(android.R.integer.config_longAnimTime);

        // With the null attrs passed by the one-argument constructor, no attribute is found and
        // the default of 5 applies.
        TypedArray typedAttr = getContext().obtainStyledAttributes(attrs, R.styleable.AwsdkFadeOutCoordinatorLayout);
        delayBeforeFade = typedAttr.getInteger(R.styleable.AwsdkFadeOutCoordinatorLayout_awsdkDelayBeforeFade, 5);
        typedAttr.recycle();
    }

    // Restarts the timer after which the children fade out
    private void scheduleFadeOut() {

        if (null != timeoutDisposable) {
            timeoutDisposable.dispose();
        }

        long time = delayBeforeFade;
        TimeUnit unit = TimeUnit.SECONDS;
        // For example, with the default of 5, the children fade 5 seconds after the last restart;
        // the timer fires on the main thread, so the animation starts on the UI thread.
        timeoutDisposable = io.reactivex.Completable.timer(time, unit, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(() -> callFadeOutNow(this));
    }

    public void setFadeOut(boolean fadeOut) {

        if (fadeOut && AccessibilityUtils.isTouchExplorationActive(getContext())) {
            // Don't fade out if a screen reader is enabled
            SdkLog.debug(logTag, "Screen reader is enabled, fade out will not be applied.");
            return;
        }
        SdkLog.debug(logTag, "apply fade to children fadeout=" + fadeOut);
        setTag(R.id.awsdk_fadeOut, fadeOut);
        fadeChildren(this, fadeOut);
    }

    private void fadeChildren(ViewGroup vg, boolean fadeout) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View v = vg.getChildAt(i);
            // A visible tagged view is animated as a whole and its children are not visited; an
            // untagged visible group is searched further; invisible or gone views are skipped with
            // their subtrees.
            if (v != null && v.getTag(R.id.awsdk_fadeOut) != null && v.getVisibility() == View.VISIBLE) {
                fadeView(v, fadeout);
            } else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
                fadeChildren((ViewGroup) v, fadeout);
            }
        }
    }

    private void fadeView(final View v, boolean fadeout) {
        float shouldFadeTo;
        SdkLog.debug(logTag, "fadeView id=" + v.getId() + " fadeOut=" + fadeout);
        shouldFadeTo = fadeout ? 0f : 1f;
        v.animate().alpha(shouldFadeTo).setDuration(animationDuration);
    }

    @Override
    public void onTap(final MotionEvent e) {
        // A tap whose y is no more than the control bar height does not restore faded views, but
        // it still restarts the timer below.
        float minTapYPos = getResources().getDimension(R.dimen.awsdk_video_control_bar_height);

        if (e.getY() > minTapYPos) {
            Boolean wasFadedOut = (Boolean) getTag(R.id.awsdk_fadeOut);
            SdkLog.debug(logTag, "onGesture wasFadedOut=" + wasFadedOut);
            if (wasFadedOut != null && wasFadedOut) {
                setFadeOut(false);
                scheduleFadeOut();
            }
        }

        // Every tap, wherever it lands, ends by marking the layout as not faded and restarting the
        // fade timer.
        setTag(R.id.awsdk_fadeOut, false);
        scheduleFadeOut();
    }

    public void setConnectionViewVisibility(int visibility) {

        // VISIBLE changes nothing; any other value restores the children and restarts the timer.
        if (visibility == VISIBLE) {
            return;
        }

        setFadeOut(false);
        scheduleFadeOut();
    }

    private void fadeOutNow() throws Exception {
        setFadeOut(true);
    }

    /**
     * Lets the timer lambda call fadeOutNow; any throwable from it is rethrown unchecked instead
     * of being wrapped.
     */
    public static void callFadeOutNow(FadeOutCoordinatorLayout layout) {
        try {
            layout.fadeOutNow();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false keeps touches flowing to the children while the detector still sees each
        // one.
        gestureDetector.onTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return false;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
