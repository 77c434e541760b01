/*
 * Tests EditPhoto's timed screen recording. Save opens a duration dialog, and choosing ten seconds
 * asks for screen capture with request code 1234. The answer to that request decides whether a
 * MediaRecorder runs. record() plays the capture answer inside a pause and resume round trip, and
 * recorder() reaches the private mediaRecorder of edit.screenRecorder by reflection so its shadow
 * state can be checked. stickerMoves() tells whether the sticker listener fired by looking for log
 * lines tagged EditPhoto. record() must run before recorder() is called.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

// The timed screen recording, refused, stopped early and left.
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    private ActivityController<EditPhoto> controller;
    private EditPhoto edit;

    @Before
    public void setUp() {
        // The controller is kept so that later steps can pause and resume the same activity.
        controller = Robolectric.buildActivity(EditPhoto.class).setup();
        edit = controller.get();
    }

    private void idle(int millis) {
        // Moves the main looper's clock forward, running every timer that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // save -> ten seconds -> the capture permission screen, answered as the system dialog would
    private void record(int resultCode) {
        edit.findViewById(R.id.save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ten).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(1234, capture.requestCode);
        // The capture screen covers the editor, so the editor is paused before the answer and
        // resumed after it, as on a device.
        controller.pause();
        Bundle projection = new Bundle();
        // Places a binder under the platform's media projection extra key, so the result looks
        // like a granted capture.
        projection.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        shadowOf(edit).receiveResult(capture.intent, resultCode, new Intent().putExtras(projection));
        controller.resume();
        // One second passes, which is why the timer is expected to read 00:01.
        idle(1000);
    }

    private ShadowMediaRecorder recorder() {
        // Looks up the field by the name mediaRecorder, so renaming that field in ScreenRecorder
        // breaks this helper.
        return shadowOf((MediaRecorder) ReflectionHelpers.getField(edit.screenRecorder, "mediaRecorder"));
    }

    // a drag there and back; the listener hears it when the stickers are not locked
    private boolean stickerMoves() {
        View view = edit.findViewById(R.id.sticker_view);
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Clears the log so that only lines from this drag count.
        ShadowLog.clear();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves 50 px right and then back, so the sticker ends where it began and later checks
        // still find it at the centre.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x, y, 0));
        // Any line logged under the EditPhoto tag counts as the listener hearing the drag.
        return !ShadowLog.getLogsForTag("EditPhoto").isEmpty();
    }

    @Test
    public void grantedRecordsTheScreenThenShowsTheVideo() {
        record(Activity.RESULT_OK);
        ShadowMediaRecorder recorder = recorder();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // The recorder must write to the path ScreenRecorder.videoFile gives for this activity.
        assertEquals(ScreenRecorder.videoFile(edit).getPath(), recorder.getOutputPath());
        TextView timer = edit.findViewById(R.id.countDown);
        assertEquals("00:01", timer.getText().toString());

        // Eleven more seconds pass the ten-second limit. By then the recorder must be released,
        // CreatedVideo started and the editor finishing.
        idle(11000);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(CreatedVideo.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void refusedOrCancelledUnlocksTheStickers() {
        // Adds a sticker at the view's centre, so stickerMoves has something to touch.
        edit.onEmojisClickListner(R.drawable.st_1);
        record(Activity.RESULT_CANCELED);
        // A refused capture must bring the options back.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.all_options_view).getVisibility());
        assertTrue(stickerMoves());

        edit.findViewById(R.id.save).performClick();
        // While the duration dialog is open, stickers must not move.
        assertFalse(stickerMoves());
        ShadowDialog.getLatestDialog().cancel();
        // Cancelling the dialog and running the queued work must unlock the stickers again.
        idle(0);
        assertTrue(stickerMoves());
    }

    @Test
    public void stopReleasesTheRecorder() {
        record(Activity.RESULT_OK);
        ShadowMediaRecorder recorder = recorder();
        // Tapping the countdown text stops the recording early.
        edit.findViewById(R.id.countDown).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
    }

    @Test
    public void leavingReleasesTheRecorderAndStays() {
        record(Activity.RESULT_OK);
        ShadowMediaRecorder recorder = recorder();
        controller.pause();
        // Pausing mid-recording must release the recorder at once.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        idle(11000);
        // Once released, the ten-second timer must no longer end the editor.
        assertFalse(edit.isFinishing());
    }
}
