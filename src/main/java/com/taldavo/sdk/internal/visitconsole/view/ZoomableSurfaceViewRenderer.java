/*
 * Extends the WebRTC SurfaceViewRenderer with touch-driven zoom, pan and scaling-type switching
 * for a video view. Every touch goes to a ScaleGestureDetector and then a GestureDetector: pinches
 * set the view's scaleX/scaleY within 1.0 to 1.75, drags set its translationX/Y within limits
 * derived from the display and view sizes, and double taps cycle the renderer's scaling type and
 * recenter. The inner listeners share the outer fields, so the scaling flag set during a pinch
 * blocks panning and the stored scale feeds the pan limits. The EglBase must be passed at
 * construction because initView reads its context.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.taldavo.sdk.internal.util.SdkLog;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

public class ZoomableSurfaceViewRenderer extends SurfaceViewRenderer {

    private static final String TAG = "com.taldavo.sdk.internal.visitconsole.view.i";

    /**
     * Double taps cycle this BALANCED to FILL to FIT and back to BALANCED; any other value also
     * returns to BALANCED.
     */
    private RendererCommon.ScalingType videoScalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    /**
     * Zoom factor for both axes, kept in [1.0, 1.75] by onScale.
     */
    private float scale = 1.0f;
    private float previousScale = 0f;
    /**
     * True between onScaleBegin and onScaleEnd; onScroll leaves translation alone while it is set.
     */
    private boolean scaling = false;
    /**
     * Pan offsets in pixels from the centered position; centerView resets both to 0.
     */
    private double translationX = 0;
    private double translationY = 0;
    /**
     * Read from the display on the first pan only, while both are still 0, and never refreshed
     * afterwards.
     */
    private double displayWidth = 0;
    private double displayHeight = 0;
    /**
     * Height is recomputed on each pan from the scaling type; width is taken once from the view
     * width.
     */
    private double displayVideoHeight = 0;
    private double displayVideoWidth = 0;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private EglBase eglBase;

    public ZoomableSurfaceViewRenderer(Context context, EglBase eglBase) {
        super(context);
        this.eglBase = eglBase;
        // initView uses eglBase, so the field must be assigned before the call.
        initView();
    }

    /**
     * Clears both the stored offsets and the view's applied translation, so the next pan starts
     * from the middle.
     */
    private void centerView() {
        translationY = 0;
        translationX = 0;
        this.setTranslationX(1f * 0);
        this.setTranslationY(1f * 0);
        SdkLog.debug("VIDEO", TAG, "centering view");
    }

    public void initView() {
        SdkLog.debug("VIDEO", TAG, "initializing ZoomableSurfaceViewRenderer");

        // Initialises the renderer with the shared EGL context and no events callback; hardware
        // scaling and the scaling type are set only after init.
        init(eglBase.getEglBaseContext(), null);
        setEnableHardwareScaler(true);
        setScalingType(videoScalingType);

        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SdkLog.debug("VIDEO", TAG, "ZoomableSurfaceViewRenderer touched");
        // Both detectors see every event, so one touch stream drives pinch, scroll and double-tap
        // recognition; returning true keeps the rest of the gesture coming to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            switch (videoScalingType) {
                case SCALE_ASPECT_BALANCED:
                    videoScalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
                    break;
                case SCALE_ASPECT_FILL:
                    videoScalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
                    break;
                default:
                    videoScalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
                    break;
            }

            SdkLog.debug("VIDEO", ZoomableSurfaceViewRenderer.TAG, "toggleVideoScalingType - videoScalingType=" + videoScalingType.toString());

            setScalingType(videoScalingType);
            // A change of scaling type changes the video height used for pan limits, so the offset
            // is discarded.
            centerView();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // During a pinch nothing is translated, but the event still reaches super.
            if (!scaling) {
                // read the display size once, while it is still unset
                if (displayHeight == 0 && displayWidth == 0) {
                    displayWidth = getDisplay().getWidth();
                    displayHeight = getDisplay().getHeight();
                }

                // determine video height and width
                switch (videoScalingType) {
                    case SCALE_ASPECT_FILL:
                        displayVideoHeight = displayHeight;
                        break;

                    case SCALE_ASPECT_FIT:
                        displayVideoHeight = getHeight();
                        break;

                    case SCALE_ASPECT_BALANCED:
                        displayVideoHeight = displayHeight / 2;
                        break;
                }

                if (displayVideoWidth == 0) {
                    displayVideoWidth = getWidth();
                }

                // Example: display and view both 1080 wide at scale 1.5 gives 1620, so
                // translationXMax = (1620 - 1080) / 2 = 270 and X may range from -270 to 270; at
                // scale 1.0 the max is 0 and X cannot move.
                double videoWidthWithScale = displayVideoWidth * scale;
                double videoHeightWithScale = displayVideoHeight * scale;

                // calculate the max allowable translations in each directions
                // note: translation is calculated from center of screen
                double translationXMax = (videoWidthWithScale - displayWidth) / 2;
                double translationYMax = (videoHeightWithScale - displayHeight) / 2;

                // proportionally scale the translation by dragging
                translationX += -(displayWidth * distanceX) / videoWidthWithScale;
                // The drag is scaled by display over video size and negated, because the detector
                // reports distance as previous minus current position: with the numbers above, a
                // 30 px drag changes X by -(1080 * 30) / 1620 = -20.
                translationY += -(displayHeight * distanceY) / videoHeightWithScale;

                // keep the stored offset at the edge of the allowed range
                if (translationXMax >= 0)
                    translationX = Math.max(-translationXMax, Math.min(translationX, translationXMax));
                // When the scaled video is smaller than the display the max is negative, the clamp
                // is skipped and the range checks below fail for every offset, so the view keeps
                // its last applied translation.
                if (translationYMax >= 0)
                    translationY = Math.max(-translationYMax, Math.min(translationY, translationYMax));

                // only apply the translation while it stays within the allowed range
                if (translationX >= -translationXMax && translationX <= translationXMax)
                    ZoomableSurfaceViewRenderer.this.setTranslationX(1f * (float) translationX);

                if (translationY >= -translationYMax && translationY <= translationYMax)
                    ZoomableSurfaceViewRenderer.this.setTranslationY(1f * (float) translationY);

                SdkLog.debug("VIDEO", ZoomableSurfaceViewRenderer.TAG, "translating view - x: " + translationXMax + " y: " + translationYMax);

            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();

            if (previousScale != 0f && Math.signum(scale) != Math.signum(previousScale)) {
                // if we switch from zoom in to out at the border of two directions we need to reset the previous scale value
                previousScale = 0f;
            } else {
                float difference = scaleFactor;
                // Each factor is relative to the previous event, so multiplying accumulates the
                // pinch: 1.0 * 1.2 * 1.2 = 1.44, and a further 1.3 gives 1.872, which is clamped
                // to 1.75.
                scale *= difference;

                // restrict the min and max scale factors
                scale = Math.max(1.0f, Math.min(scale, 1.75f));

                previousScale = scaleFactor;
                // The scale goes on the view itself, the same value onScroll uses for its limits.
                applyScaleAndTranslation();
            }
            SdkLog.debug("VIDEO", ZoomableSurfaceViewRenderer.TAG, "scaling view - scaleFactor= " + scale);

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            super.onScaleBegin(detector);
            SdkLog.debug("VIDEO", ZoomableSurfaceViewRenderer.TAG, "starting view scaling");
            scaling = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            SdkLog.debug("VIDEO", ZoomableSurfaceViewRenderer.TAG, "ending view scaling");
            scaling = false;

            // Releasing a pinch recenters unless the zoom is exactly the 1.75 maximum, so only a
            // fully zoomed view keeps its pan offset.
            if (scale != 1.75f) {
                centerView();
            }
        }

        /**
         * Sets both axes to the one shared factor so the zoom stays uniform, then requests a
         * redraw.
         */
        private void applyScaleAndTranslation() {
            SdkLog.debug("VIDEO", ZoomableSurfaceViewRenderer.TAG, "applying scale and translation");
            ZoomableSurfaceViewRenderer.this.setScaleX(scale);
            ZoomableSurfaceViewRenderer.this.setScaleY(scale);

            invalidate();
        }
    }

}
