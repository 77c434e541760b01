/*
 * Captures the display into an MPEG-4 file. startRecording sets up a MediaRecorder with a surface
 * source at full screen resolution, then aims a virtual display of the MediaProjection at that
 * surface and starts recording. The caller must assign mMediaProjection before startRecording and
 * call releaseEncoders when done. releaseEncoders stops and frees the recorder, the virtual
 * display and the projection, in that order. The output path comes from videoFile, which
 * CreatedVideo also uses for playback.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj;

import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.IOException;

// Records the screen, through the granted MediaProjection, to an MPEG-4 file.
public class ScreenRecorder {
    private static final String TAG = "ScreenRecorder";
    /**
     * Assigned from outside and used by startRecording without a null check. releaseEncoders stops
     * and clears it, so every recording needs a newly granted projection.
     */
    public MediaProjection mMediaProjection;
    private final Activity activity;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;

    public ScreenRecorder(Activity activity) {
        this.activity = activity;
    }

    // The file of the recording named by EditPhoto.randomVideo, in the app's movies folder.
    static File videoFile(Context context) {
        // The file lives in the app's own external files folder, and a new recording under the
        // same name overwrites the old one.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "video_" + EditPhoto.randomVideo + ".mp4");
    }

    public void startRecording() {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the video covers the whole physical screen.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        mediaRecorder = new MediaRecorder();
        // MediaRecorder requires this order: source, then output format, then encoder and its
        // settings, then output file, then prepare. Any other order throws IllegalStateException.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setVideoSize(metrics.widthPixels, metrics.heightPixels);
        mediaRecorder.setVideoFrameRate(30);
        // 6,000,000 bits a second is about 45 MB for each minute of video.
        mediaRecorder.setVideoEncodingBitRate(6000000);
        mediaRecorder.setOutputFile(videoFile(activity).getPath());
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            Log.e(TAG, "cannot prepare the recorder", e);
            // The projection is stopped here too, so a retry needs a new one.
            releaseEncoders();
            return;
        }
        // An empty callback, registered before createVirtualDisplay; newer Android releases refuse
        // to create the display unless a callback has been registered.
        mMediaProjection.registerCallback(new MediaProjection.Callback() {
        }, null);
        // The virtual display renders straight into the recorder's input surface, which exists
        // only after prepare. AUTO_MIRROR makes it copy the default display.
        virtualDisplay = mMediaProjection.createVirtualDisplay(TAG, metrics.widthPixels, metrics.heightPixels, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        mediaRecorder.start();
    }

    // Stops and frees the recorder, the virtual display and the projection; a second call does nothing.
    public void releaseEncoders() {
        if (mediaRecorder != null) {
            try {
                // stop throws RuntimeException when no valid frames were received, for example
                // when it comes right after start. The file may then be unusable, but release
                // still runs.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "nothing was recorded", e);
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
    }
}
