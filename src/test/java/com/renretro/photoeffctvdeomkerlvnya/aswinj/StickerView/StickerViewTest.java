/*
 * Drives StickerView through real touch events inside an EditPhoto. setUp adds the st_1 emoji
 * through the editor, so every test starts with one sticker at the view's centre. touch() spaces
 * events 100 ms apart on a rising clock, which the tap and double-tap checks depend on. heard()
 * reports which listener callbacks the editor logged under the EditPhoto tag. Corner arrays hold
 * x,y pairs: 0-1 left-top, 2-3 the other top corner and 6-7 the corner opposite 0-1. Dragging in
 * place on a corner taps the icon there.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj.StickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.renretro.photoeffctvdeomkerlvnya.aswinj.EditPhoto;
import com.renretro.photoeffctvdeomkerlvnya.aswinj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Moving stickers, their icons and what the editor's listener hears.
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    private EditPhoto edit;
    private StickerView view;
    private Sticker sticker;
    /**
     * Starts at 1000 and only ever grows, so event times always increase.
     */
    private long time = 1000;

    @Before
    public void setUp() {
        edit = Robolectric.buildActivity(EditPhoto.class).setup().get();
        view = edit.findViewById(R.id.sticker_view);
        edit.onEmojisClickListner(R.drawable.st_1);
        sticker = view.stickers.get(0);
    }

    private void touch(int action, float x, float y) {
        // With 100 ms steps, a second tap starts 200 ms after the first and is expected to count
        // as a double tap.
        time += 100;
        // Every event has downTime 0, and only the event time advances.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        // A single move event applies the whole offset in one step.
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private boolean heard(String callback) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EditPhoto")) {
            // Matches by prefix, because a logged line may carry more after the callback name.
            if (item.msg.startsWith(callback)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void dragMovesAndClicksAreHeard() {
        RectF start = sticker.getBound();
        assertEquals(view.getWidth() / 2f, start.centerX(), 0.01);
        drag(start.centerX(), start.centerY(), start.centerX() + 40, start.centerY() + 30);
        // The sticker must move by exactly the drag offset, 40 right and 30 down.
        assertEquals(start.left + 40, sticker.getBound().left, 0.01);
        assertEquals(start.top + 30, sticker.getBound().top, 0.01);
        assertTrue(heard("onStickerTouchedDown") && heard("onStickerDragFinished"));

        float x = sticker.getBound().centerX(), y = sticker.getBound().centerY();
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        assertTrue(heard("onStickerClicked"));
        assertFalse(heard("onDoubleTapped"));
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        assertTrue(heard("onDoubleTapped"));
    }

    @Test
    public void constrainedDragStaysInside() {
        RectF start = sticker.getBound();
        // Dragging far to the top-left must stop the sticker's left and top edges at 0.
        drag(start.centerX(), start.centerY(), -1000, -1000);
        assertEquals(0, sticker.getBound().left, 0.01);
        assertEquals(0, sticker.getBound().top, 0.01);
        // The sticker now sits at the corner, so half its width and height lands inside it.
        // Dragging far must then stop its right and bottom edges at the view's size.
        drag(start.width() / 2, start.height() / 2, 5000, 5000);
        assertEquals(view.getWidth(), sticker.getBound().right, 0.01);
        assertEquals(view.getHeight(), sticker.getBound().bottom, 0.01);
    }

    @Test
    public void iconsFlipZoomRotateAndDelete() {
        float[] c = sticker.getCorners();
        drag(c[2], c[3], c[2], c[3]);
        // The flip must swap the sides: the new left-top x equals the old x at index 2.
        assertEquals(c[2], sticker.getCorners()[0], 0.01);
        assertTrue(heard("onStickerFlipped"));

        // the right-bottom icon, dragged to twice its distance from the centre and a quarter turn on
        c = sticker.getCorners();
        float centerX = (c[0] + c[6]) / 2, centerY = (c[1] + c[7]) / 2;
        float dx = c[6] - centerX, dy = c[7] - centerY;
        // The target is the icon's offset turned a quarter and doubled. For an offset of (50, 30)
        // the target is (centre-60, centre+100). The scale doubles while the centre stays put, and
        // a top edge of (100, 0) becomes (0, 200).
        drag(c[6], c[7], centerX - 2 * dy, centerY + 2 * dx);
        RectF bound = sticker.getBound();
        assertEquals(centerX, bound.centerX(), 0.01);
        assertEquals(4 * Math.abs(dx), bound.width(), 0.01);
        float[] turned = sticker.getCorners();
        assertEquals(-2 * (c[3] - c[1]), turned[2] - turned[0], 0.01);
        assertEquals(2 * (c[2] - c[0]), turned[3] - turned[1], 0.01);
        assertTrue(heard("onStickerZoomFinished"));

        // Tapping the left-top icon must delete the sticker and hide the opacity bar.
        drag(turned[0], turned[1], turned[0], turned[1]);
        assertTrue(view.isNoneSticker());
        assertTrue(heard("onStickerDeleted"));
        assertEquals(View.GONE, edit.findViewById(R.id.mHideSeekBar).getVisibility());
    }
}
