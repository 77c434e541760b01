/*
 * Base of every sticker: subclasses supply an untransformed size and a draw method, and the shared
 * matrix maps that local box onto the view. getCorners, getBound and contains convert between
 * local and view coordinates. StickerView uses them for the border, icon positions, drag limits
 * and hit tests.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj.StickerView;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

// An item of StickerView, placed on it by its own matrix.
public abstract class Sticker {
    /**
     * Maps sticker space to view space. StickerView edits it directly for placement, drag, zoom,
     * rotation and flip.
     */
    final Matrix matrix = new Matrix();
    Drawable drawable;

    public Drawable getDrawable() {
        return drawable;
    }

    public Sticker setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    abstract int getWidth();

    abstract int getHeight();

    abstract void draw(Canvas canvas);

    // The corners as placed on the view: left-top, right-top, left-bottom, right-bottom, as x, y pairs.
    float[] getCorners() {
        // The order matters: StickerView reads the corner for icon gravity g at indexes 2g and
        // 2g+1.
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    RectF getBound() {
        RectF bound = new RectF(0, 0, getWidth(), getHeight());
        // mapRect returns the axis-aligned box around the transformed shape, which is larger than
        // the sticker when it is rotated.
        matrix.mapRect(bound);
        return bound;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // The test runs in local space, so it is exact under rotation and flip. For example, a 100
        // by 50 sticker scaled by 2 and moved by 10,10 contains view point 110,60, which maps back
        // to 50,25. Points on the edge count as inside.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
