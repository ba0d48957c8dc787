package com.taldavo.sdk.internal.visitconsole.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.taldavo.sdk.internal.logging.RemoteLogger;
import com.taldavo.sdk.internal.visit.state.VideoViewState;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceEvents;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayer;
import com.taldavo.sdk.internal.visitconsole.webrtc.VideoConferencePlayer;

import org.webrtc.EglBase;

/**
 * The video area of the visit console: the remote video filling it, the self view in a corner, and the
 * conference player that feeds both. The player reports to the view model of the console it sits in.
 */
public class ConferenceView extends FrameLayout {

    private EglBase eglBase;
    private ConferencePlayer player;
    private boolean cameraMuted;
    private VideoConfig config;

    public ConferenceView(Context context) {
        super(context);
    }

    public ConferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the renderers and the player; the player joins the conference the config names once the
     * view model enables the remote view (the visit polled and the permissions granted).
     */
    public void setConfig(VideoConfig config) {
        if (player != null) {
            player.release();
        }
        if (eglBase != null) {
            eglBase.release();
        }
        removeAllViews();
        eglBase = EglBase.create();
        final ZoomableSurfaceViewRenderer remoteRenderer = new ZoomableSurfaceViewRenderer(getContext(), eglBase);
        addView(remoteRenderer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final ZoomableSurfaceViewRenderer localRenderer = new ZoomableSurfaceViewRenderer(getContext(), eglBase);
        final int selfViewWidth = getResources().getDisplayMetrics().widthPixels / 4;
        addView(localRenderer, new LayoutParams(selfViewWidth, selfViewWidth * 4 / 3, Gravity.TOP | Gravity.END));
        final ConferenceEvents events = (ConferenceEvents) ((VideoConsoleActivity<?>) getContext()).getViewModel();
        player = new VideoConferencePlayer(getContext(), eglBase, localRenderer, remoteRenderer, events);
        cameraMuted = false;
        this.config = config;
    }

    /**
     * The participant state the console binds from its view model: the player waits for the required
     * participants before it places the call, and mutes the camera when the state says so.
     */
    public void setVideoViewState(VideoViewState state) {
        if (player != null && state != null) {
            player.updateRequiredParticipantIds(state.getRequiredParticipantIds());
            if (state.isRemoteViewEnabled() && config != null) {
                player.init(config);
                config = null;
            }
            if (state.isCameraMuted() != cameraMuted) {
                cameraMuted = state.isCameraMuted();
                player.muteCamera(cameraMuted);
            }
        }
    }

    public void setRemoteLogger(RemoteLogger remoteLogger) {
        if (player != null) {
            player.setRemoteLogger(remoteLogger);
        }
    }

    public void reload() {
        if (player != null) {
            player.reload();
        }
    }

    public void flipCamera() {
        if (player != null) {
            player.switchCamera();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null) {
            player.resume();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
    }
}
