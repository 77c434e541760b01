/*
 * Draws a drawable centred on a point. StickerView takes the point from the sticker corner that
 * gravity names and reuses radius as the touch radius. iconEvent decides what a gesture that
 * starts on the icon does.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj.StickerView;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

// An icon at a corner of the current sticker: gravity 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom.
public class BitmapStickerIcon {
    final int gravity;
    final float radius;
    /**
     * Null until setIconEvent is called; StickerView calls it without a check as soon as the icon
     * is touched.
     */
    StickerIconEvent iconEvent;
    private final Drawable drawable;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
        // Half the intrinsic width: a 48-pixel drawable gives 24, used both for the square it is
        // drawn in and for the hit circle.
        radius = drawable.getIntrinsicWidth() / 2f;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    void draw(Canvas canvas, float x, float y) {
        drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        drawable.draw(canvas);
    }
}
