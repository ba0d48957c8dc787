// Stand-in for org.webrtc (the Google WebRTC Android library), which no registry serves: only the members the SDK calls; no media.
package org.webrtc.audio;

public interface AudioDeviceModule {
    void release();
}
