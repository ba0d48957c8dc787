/*
 * Activity that plays the video given by the "videoUri" intent extra full-screen with media
 * controls and reports back to its caller. It returns RESULT_OK when playback completes, and
 * RESULT_CANCELED on back press or when no Uri was supplied.
 */
package com.obleto.clh.view.plugins;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.obleto.clh.view.R;

import java.util.Objects;

public class VideoPlayerActivity extends AppCompatActivity {

    private static final String TAG = "VideoPlayerActivity";

    VideoView videoView;
    MediaController mCtrl;

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_videoplayer);

        videoView = findViewById(R.id.videoViewId);
        Uri videoUri = getIntent().getParcelableExtra("videoUri");
        Objects.toString(videoUri);

        if (videoUri != null) {

            // The window goes full-screen and the action bar is hidden only when there is a video
            // to show.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );

            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }

            mCtrl = new MediaController(this);
            mCtrl.setAnchorView(videoView);
            videoView.setMediaController(mCtrl);
            videoView.setVideoURI(videoUri);

            // Playback starts only once the video is prepared. Completion finishes the activity
            // with RESULT_OK.
            videoView.setOnPreparedListener(mp -> videoView.start());
            videoView.setOnCompletionListener(mp -> {
               setResult(RESULT_OK);
               finish();
            });


        } else {
            // With no Uri there is nothing to play, so the activity closes at once as cancelled.
            setResult(RESULT_CANCELED);
            finish();
        }

    }
}
