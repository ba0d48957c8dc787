// Stand-in for org.webrtc (the Google WebRTC Android library), which no registry serves: only the members the SDK calls; negotiates and streams without a network or codecs.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Decodes no picture: while frames arrive it shows one plain colour in their place.
 */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private long framesRendered;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        framesRendered = 0;
    }

    public void release() {
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        requestLayout();
    }

    public void clearImage() {
        framesRendered = 0;
        post(() -> setBackground(null));
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (framesRendered++ == 0) {
            post(() -> setBackgroundColor(0xFF455A64));
        }
    }
}
