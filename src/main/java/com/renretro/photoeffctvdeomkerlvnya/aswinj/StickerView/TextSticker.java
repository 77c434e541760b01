/*
 * A sticker that draws its string through a StaticLayout. The setters only change fields or the
 * paint, and nothing is drawn until resizeText builds the layout, which also fixes the size. After
 * changing the text, typeface or alignment, resizeText must run again, and before the sticker is
 * added, because addSticker reads the size. Colour and shadow live in the paint, so they take
 * effect at the next draw.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj.StickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextSticker extends Sticker {
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;

    public TextSticker(Context context) {
        // 32 sp converted to pixels, so it follows the user's font scale: a scaled density of 3
        // gives 96 px.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, context.getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    // A shadow under the text.
    public void set3d(float radius, float dx, float dy, int color) {
        textPaint.setShadowLayer(radius, dx, dy, color);
    }

    // Lays the text out as set; the sticker is as wide as its widest line.
    public void resizeText() {
        // Rounded up so the widest line fits without wrapping: a measured 120.3 px gives a 121 px
        // layout, and empty text is raised to 1 px.
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, textPaint));
        // A spacing multiplier of 1 and an extra of 0 keep the font's own line height, and
        // includePad false leaves out extra top and bottom padding.
        layout = new StaticLayout(text, textPaint, Math.max(width, 1), alignment, 1f, 0f, false);
    }

    @Override
    int getWidth() {
        // Size is 0 until resizeText has run.
        return layout == null ? 0 : layout.getWidth();
    }

    @Override
    int getHeight() {
        return layout == null ? 0 : layout.getHeight();
    }

    @Override
    void draw(Canvas canvas) {
        if (layout == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        layout.draw(canvas);
        canvas.restore();
    }
}
