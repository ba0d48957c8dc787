// Stand-in for org.webrtc (the Google WebRTC Android library), which no registry serves: only the members the SDK calls; negotiates and streams without a network or codecs.
package org.webrtc.audio;

import android.content.Context;

public class JavaAudioDeviceModule implements AudioDeviceModule {
    public enum AudioTrackStartErrorCode { AUDIO_TRACK_START_EXCEPTION, AUDIO_TRACK_START_STATE_MISMATCH }

    public interface AudioTrackErrorCallback {
        void onWebRtcAudioTrackInitError(String errorMessage);

        void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioTrackError(String errorMessage);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private boolean useHardwareAcousticEchoCanceler = true;
        private boolean useHardwareNoiseSuppressor = true;
        private AudioTrackErrorCallback audioTrackErrorCallback;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setUseHardwareAcousticEchoCanceler(boolean use) {
            useHardwareAcousticEchoCanceler = use;
            return this;
        }

        public Builder setUseHardwareNoiseSuppressor(boolean use) {
            useHardwareNoiseSuppressor = use;
            return this;
        }

        public Builder setAudioTrackErrorCallback(AudioTrackErrorCallback callback) {
            audioTrackErrorCallback = callback;
            return this;
        }

        /**
         * Only the error callback reaches the module here: the context and the echo-canceller and
         * noise-suppressor settings are dropped, where the library uses them to set up audio
         * capture and playout.
         */
        public AudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule(audioTrackErrorCallback);
        }
    }

    private final AudioTrackErrorCallback audioTrackErrorCallback;

    private JavaAudioDeviceModule(AudioTrackErrorCallback audioTrackErrorCallback) {
        this.audioTrackErrorCallback = audioTrackErrorCallback;
    }

    @Override
    public void release() {
    }
}
