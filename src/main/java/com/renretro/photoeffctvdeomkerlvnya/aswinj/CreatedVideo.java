/*
 * Fills the screen with a VideoView and plays the file at ScreenRecorder.videoFile.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

// Plays the video that ScreenRecorder has just recorded.
public class CreatedVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        setContentView(video);
        // The path is rebuilt from EditPhoto.randomVideo, so that name must not change between
        // recording and opening this screen.
        video.setVideoPath(ScreenRecorder.videoFile(this).getPath());
        video.start();
    }
}
