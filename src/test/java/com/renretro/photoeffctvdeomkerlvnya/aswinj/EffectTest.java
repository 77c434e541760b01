/*
 * Tests EditPhoto's effect overlay. The effects button opens SelectEffect for a result, and its
 * answer decides which pair of frames loops in screen_view_anim. Time passes only when the main
 * looper is idled. frameAfter advances that clock and returns the resource id the overlay's
 * current drawable was created from, so each assertion names the exact frame at an exact
 * millisecond offset. setUp gives every test a fresh editor, which the helpers depend on.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.time.Duration;

// Effects from SelectEffect, a new base photo, and the speed bar.
@RunWith(RobolectricTestRunner.class)
public class EffectTest {
    private EditPhoto edit;
    private ImageView anim;

    @Before
    public void setUp() {
        edit = Robolectric.buildActivity(EditPhoto.class).setup().get();
        anim = edit.findViewById(R.id.screen_view_anim);
    }

    private Intent openSelectEffect() {
        edit.findViewById(R.id.effects).performClick();
        frameAfter(1000); // the button's own animation runs out first
        // When nothing has been started, the shadow returns null and reading .intent throws, which
        // fails the test.
        return shadowOf(edit).getNextStartedActivityForResult().intent;
    }

    private ViewGroup content(Activity activity) {
        // The content frame's first child is the activity's layout root. For SelectEffect, child 0
        // of that root is the photo button and child 1 holds the effect buttons.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void pickEffect(int number) {
        Intent request = openSelectEffect();
        SelectEffect select = Robolectric.buildActivity(SelectEffect.class, request).setup().get();
        ((ViewGroup) content(select).getChildAt(1)).getChildAt(number - 1).performClick();
        // Hands SelectEffect's own result code and intent to the editor, as the system does when
        // the picker finishes.
        shadowOf(edit).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    private int frameAfter(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Returns 0 when no drawable is shown, so a missing frame fails the comparison instead of
        // throwing.
        return anim.getDrawable() == null ? 0 : shadowOf(anim.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickedEffectLoopsItsFrames() {
        pickEffect(3);
        assertEquals(View.VISIBLE, anim.getVisibility());
        // Frames alternate every 50 ms: frame 1 at 0 ms, frame 2 at 50 ms, frame 1 again at 100
        // ms.
        assertEquals(R.drawable.effect_3_1, frameAfter(0));
        assertEquals(R.drawable.effect_3_2, frameAfter(50));
        assertEquals(R.drawable.effect_3_1, frameAfter(50));
    }

    @Test
    public void unsetEffectFallsBackToTheFirst() {
        // OK with no data intent must still start an effect, and the one chosen is effect 1.
        shadowOf(edit).receiveResult(openSelectEffect(), Activity.RESULT_OK, null);
        assertEquals(R.drawable.effect_1_1, frameAfter(0));
        assertEquals(R.drawable.effect_1_2, frameAfter(50));
    }

    @Test
    public void selectEffectReplacesThePhoto() throws Exception {
        Intent request = openSelectEffect();
        SelectEffect select = Robolectric.buildActivity(SelectEffect.class, request).setup().get();
        content(select).getChildAt(0).performClick();
        Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://photos/9");
        // Registered through the editor's resolver although SelectEffect opens the stream, so the
        // test relies on both activities seeing this registration.
        shadowOf(edit.getContentResolver()).registerInputStream(photo, new FileInputStream("src/main/res/drawable/st_2.png"));
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // 321 is the code SelectEffect returns after a new photo is picked rather than an effect.
        assertEquals(321, shadowOf(select).getResultCode());

        ImageView userImage = edit.findViewById(R.id.userImage);
        Drawable before = userImage.getDrawable();
        // No data intent is passed, so the new photo must reach the editor by some path other than
        // the result intent.
        shadowOf(edit).receiveResult(request, 321, null);
        assertNotNull(userImage.getDrawable());
        // assertNotSame requires a new drawable object, not the old one updated in place.
        assertNotSame(before, userImage.getDrawable());
    }

    @Test
    public void speedBarSetsTheRateAndToggles() {
        pickEffect(2);
        View seek = edit.findViewById(R.id.seek);
        SeekBar bar = edit.findViewById(R.id.seekBar);
        edit.findViewById(R.id.speed).performClick();
        assertEquals(View.VISIBLE, seek.getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Lets the speed button's own animation finish before frames are timed.
        frameAfter(1000);

        bar.setProgress(0);
        // At progress 0 a frame must hold for 200 ms: frame 1 is still shown at 199 ms and frame 2
        // appears one millisecond later.
        assertEquals(R.drawable.effect_2_1, frameAfter(0));
        assertEquals(R.drawable.effect_2_1, frameAfter(199));
        assertEquals(R.drawable.effect_2_2, frameAfter(1));
        // A second click hides the bar again, so the button toggles it.
        edit.findViewById(R.id.speed).performClick();
        assertEquals(View.INVISIBLE, seek.getVisibility());
    }
}
