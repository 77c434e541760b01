/*
 * Makes the icon a handle: every move rescales and rotates the current sticker about its centre,
 * and lifting the finger reports the result to the view's listener.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj.StickerView;

import android.view.MotionEvent;

public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.listener.onStickerZoomFinished(view.currentSticker);
    }
}
