/*
 * A custom view that draws an ordered list of stickers back to front. Unless locked, it also
 * outlines the current sticker and draws the icons at its corners. A touch that goes down on an
 * icon hands the rest of the gesture to that icon's event object. Otherwise the touch selects the
 * topmost sticker under the finger and either drags it, once past the touch slop, or reports a
 * click and possibly a double tap. Drag and zoom rebuild the matrix each time from the one saved
 * at touch down, so errors do not add up. The listener must be set before stickers are added or
 * touched, since it is called without a null check.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj.StickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

// Draws its stickers in order; the current one can be dragged, and its corner icons act on it.
public class StickerView extends View {

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    /**
     * Drawing order: the last sticker is drawn on top and is the first one hit tests find.
     */
    final List<Sticker> stickers = new ArrayList<>();
    /**
     * The sticker that drags and icons act on; when it is null, no border or icons are drawn.
     */
    Sticker currentSticker;
    OnStickerOperationListener listener;
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint();
    /**
     * Copy of the current sticker's matrix taken at touch down; drag and zoom start again from it
     * on every move.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * Distance in pixels a finger must move before the touch counts as a drag rather than a click.
     */
    private final int touchSlop;
    /**
     * The icon the current gesture started on, or null; it is kept until the up event.
     */
    private BitmapStickerIcon currentIcon;
    private boolean locked, constrained, moved;
    private float downX, downY;
    /**
     * Starts at Long.MIN_VALUE, so the first click can never count as a double tap.
     */
    private long lastClickTime = Long.MIN_VALUE;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        // Copies the entries, so later changes to the caller's list do not reach the view.
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    // A locked view ignores touch and shows no border or icons.
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    // A constrained view keeps a dragged sticker inside it.
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public boolean isNoneSticker() {
        return stickers.isEmpty();
    }

    public void addSticker(Sticker sticker) {
        addSticker(sticker, 1);
    }

    // Adds the sticker at the centre (position 1, the one used), fitted into the view, as the current one.
    public void addSticker(Sticker sticker, int position) {
        // Only ever scales down: a 2000 by 1000 sticker in a 1000 by 800 view gets min(1, 0.5,
        // 0.8) = 0.5, while a smaller sticker keeps scale 1. The view must already be laid out,
        // because a width of 0 gives scale 0.
        float scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()));
        sticker.matrix.setScale(scale, scale);
        // Centres the scaled box: (1000 - 2000 × 0.5) / 2 = 0 across and (800 - 1000 × 0.5) / 2 =
        // 150 down.
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        currentSticker = sticker;
        listener.onStickerAdded(sticker);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || currentSticker == null) {
            return;
        }
        // Corners are in view coordinates, so the border follows rotation and flip. The lines run
        // left-top, right-top, right-bottom, left-bottom and back to the start.
        float[] c = currentSticker.getCorners();
        canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
        canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
        canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
        canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
        for (BitmapStickerIcon icon : icons) {
            // Each icon is centred on the corner its gravity names; for example, gravity 3 reads
            // c[6] and c[7], the right-bottom corner.
            icon.draw(canvas, c[icon.gravity * 2], c[icon.gravity * 2 + 1]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // Defers to View's default touch handling and changes no sticker state.
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        // Only the down, move and up of the first pointer change state; other actions leave the
        // state alone but are still consumed and redrawn.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                // Icons are tested before stickers, so an icon wins over any sticker beneath it;
                // icons exist only around the current sticker.
                currentIcon = findIcon(x, y);
                if (currentIcon == null) {
                    currentSticker = findSticker(x, y);
                    if (currentSticker == null) {
                        invalidate();
                        // Returning false on down declines the whole gesture. Since currentSticker
                        // is now null, the redraw removes the border.
                        return false;
                    }
                    listener.onStickerTouchedDown(currentSticker);
                }
                // Both paths reach this line: an icon hit keeps the current sticker, and a sticker
                // hit has just made one current.
                downMatrix.set(currentSticker.matrix);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionMove(this, event);
                } else if (moved || Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                    // Offsets are measured from the down point, not from the previous move.
                    drag(x - downX, y - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionUp(this, event);
                    // Cleared so the next gesture starts fresh; the icon's event object decides
                    // what lifting the finger means.
                    currentIcon = null;
                } else if (moved) {
                    listener.onStickerDragFinished(currentSticker);
                } else {
                    listener.onStickerClicked(currentSticker);
                    // A double tap is a click that lands within the double-tap timeout of the
                    // previous one. With a 300 ms timeout, clicks at 1000 and 1250 ms give 950 <
                    // 1000. The two clicks need not be on the same sticker.
                    if (event.getEventTime() - ViewConfiguration.getDoubleTapTimeout() < lastClickTime) {
                        listener.onStickerDoubleTapped(currentSticker);
                    }
                    // Updated on every click, so three clicks at 1000, 1250 and 1500 ms count as
                    // two double taps.
                    lastClickTime = event.getEventTime();
                }
                break;
        }
        invalidate();
        // Consumes every event it reaches, so the moves and up of an accepted gesture keep
        // arriving here.
        return true;
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (currentSticker == null) {
            return null;
        }
        float[] c = currentSticker.getCorners();
        for (BitmapStickerIcon icon : icons) {
            // A hit is a finger within radius of the corner, the circle inside the square the icon
            // is drawn in; the first match in list order wins.
            if (Math.hypot(x - c[icon.gravity * 2], y - c[icon.gravity * 2 + 1]) <= icon.radius) {
                return icon;
            }
        }
        return null;
    }

    // The topmost sticker under the point.
    private Sticker findSticker(float x, float y) {
        // Walks from the end of the list, the reverse of drawing order.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void drag(float dx, float dy) {
        // Resets to the down state and then applies the total offset, so repeated moves do not
        // pile up.
        currentSticker.matrix.set(downMatrix);
        currentSticker.matrix.postTranslate(dx, dy);
        if (constrained) {
            RectF bound = currentSticker.getBound();
            // When constrained, pushes the bounding box back inside: a left edge at -20 moves it
            // right by 20, and a right edge at 1050 in a 1000-wide view moves it left by 50.
            // Because the box is axis-aligned, a rotated sticker's corners stay inside too.
            currentSticker.matrix.postTranslate(bound.left < 0 ? -bound.left : Math.min(0, getWidth() - bound.right),
                    bound.top < 0 ? -bound.top : Math.min(0, getHeight() - bound.bottom));
        }
    }

    void removeCurrentSticker() {
        // The listener gets the removed sticker once it is out of the list and no sticker is
        // current.
        Sticker removed = currentSticker;
        stickers.remove(removed);
        currentSticker = null;
        listener.onStickerDeleted(removed);
    }

    // Scales and turns the current sticker about its centre, as the touch moves from where it went down.
    void zoomAndRotateCurrentSticker(MotionEvent event) {
        float[] c = currentSticker.getCorners();
        // The centre is the midpoint of the left-top to right-bottom diagonal, which stays correct
        // under rotation and flip.
        float centerX = (c[0] + c[6]) / 2, centerY = (c[1] + c[7]) / 2;
        // Scale is the finger's current distance from the centre over its distance at touch down:
        // 50 px at down and 100 px now gives 2.
        float scale = (float) (Math.hypot(event.getX() - centerX, event.getY() - centerY) / Math.hypot(downX - centerX, downY - centerY));
        // The angle between the down and current directions from the centre: down to the right of
        // the centre and now straight below gives 90, which turns the sticker clockwise on screen.
        float degrees = (float) Math.toDegrees(Math.atan2(event.getY() - centerY, event.getX() - centerX) - Math.atan2(downY - centerY, downX - centerX));
        // Starts from the down matrix, as drag does, so the gesture applies one total scale and
        // rotation.
        currentSticker.matrix.set(downMatrix);
        currentSticker.matrix.postScale(scale, scale, centerX, centerY);
        currentSticker.matrix.postRotate(degrees, centerX, centerY);
    }

    void flipCurrentSticker() {
        // preScale flips in sticker space about the local centre, so the sticker mirrors in place
        // along its own axis even when rotated.
        currentSticker.matrix.preScale(-1, 1, currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f);
        listener.onStickerFlipped(currentSticker);
    }
}
