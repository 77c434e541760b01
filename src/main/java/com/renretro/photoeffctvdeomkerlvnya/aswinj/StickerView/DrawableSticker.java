/*
 * A sticker as large as its drawable's intrinsic size. draw maps the box from 0,0 to that size
 * through the sticker's matrix.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj.StickerView;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    void draw(Canvas canvas) {
        // save and restore keep this sticker's matrix from reaching the stickers drawn after it.
        canvas.save();
        canvas.concat(matrix);
        // Bounds are set again on every draw because setDrawable can swap in a drawable of another
        // size.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }
}
