// Stand-in for org.webrtc (the Google WebRTC Android library), which no registry serves: only the members the SDK calls; negotiates and streams without a network or codecs.
package org.webrtc;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A camera capturer that opens no device: it reports the camera events and, while capturing, delivers blank
 * frames at the asked rate.
 */
class CameraCapturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    private final CameraEventsHandler eventsHandler;
    private String cameraName;
    private CapturerObserver capturerObserver;
    private boolean capturing;
    private Timer frames;

    CameraCapturer(String cameraName, CameraEventsHandler eventsHandler, CameraEnumerator enumerator) {
        this.cameraName = cameraName;
        this.eventsHandler = eventsHandler;
        this.enumerator = enumerator;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        // The helper and context are ignored: no camera is opened and no texture is produced.
        this.capturerObserver = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        capturing = true;
        if (eventsHandler != null) {
            eventsHandler.onCameraOpening(cameraName);
        }
        if (capturerObserver != null) {
            capturerObserver.onCapturerStarted(true);
        }
        frames = new Timer("camera", true);
        frames.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (capturerObserver != null) {
                    // Each frame is an empty VideoFrame, not a camera image.
                    capturerObserver.onFrameCaptured(new VideoFrame());
                }
            }
        }, 0, 1000 / framerate);
    }

    @Override
    public void stopCapture() throws InterruptedException {
        if (capturing) {
            capturing = false;
            frames.cancel();
            if (capturerObserver != null) {
                capturerObserver.onCapturerStopped();
            }
            if (eventsHandler != null) {
                eventsHandler.onCameraClosed();
            }
        }
    }

    @Override
    public void dispose() {
        if (capturing) {
            capturing = false;
            frames.cancel();
        }
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        // The switch handler is never notified, whereas the library reports the switch's success
        // or error to it.
        String[] names = enumerator.getDeviceNames();
        if (names.length < 2) {
            return;
        }
        int index = java.util.Arrays.asList(names).indexOf(cameraName);
        cameraName = names[(index + 1) % names.length];
        if (capturing && eventsHandler != null) {
            eventsHandler.onCameraOpening(cameraName);
        }
    }
}
