/*
 * Drives the app from its first screen into the editor and back out again, with each test building
 * its own activities so nothing is shared between them. In the first test, a click on the first
 * screen's root view must start an image pick. Its answer, carrying a photo stream registered on
 * the shadow resolver, must start EditPhoto, which shows that photo full screen. The second test
 * covers EditPhoto's key handling and its confirm-to-leave dialog.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileInputStream;

// The start opens the editor on a picked photo; back goes home.
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void pickedPhotoOpensFullScreenEditor() throws Exception {
        // setup() runs create, start and resume, so the layout is inflated before any view is
        // looked up.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent pick = shadowOf(first).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Gives the fake URI real PNG bytes, so the app has an image to decode when it opens the
        // stream.
        shadowOf(first.getContentResolver()).registerInputStream(photo, new FileInputStream("src/main/res/drawable/st_1.png"));
        shadowOf(first).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        // The pick result alone, with no further click, must start the editor.
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(EditPhoto.class.getName(), next.getComponent().getClassName());
        // The editor is built from the started intent, so it receives whatever extras the first
        // screen put there.
        EditPhoto edit = Robolectric.buildActivity(EditPhoto.class, next).setup().get();
        ImageView userImage = edit.findViewById(R.id.userImage);
        // assertSame requires the very bitmap object held in the static PhotoCroping.cropped, not
        // an equal copy.
        assertSame(PhotoCroping.cropped, ((BitmapDrawable) userImage.getDrawable()).getBitmap());
        // A nonzero result of the AND means the fullscreen flag is among the decor view's UI
        // flags.
        assertNotEquals(0, edit.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Test
    public void backGoesHomeAndVolumeKeysAreSwallowed() {
        EditPhoto edit = Robolectric.buildActivity(EditPhoto.class).setup().get();
        // A true return means the editor consumed the volume key.
        assertTrue(edit.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        edit.findViewById(R.id.back).performClick();
        // The positive button of the latest alert dialog confirms leaving the editor.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Posted work must run before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FirstActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(edit.isFinishing());
    }
}
