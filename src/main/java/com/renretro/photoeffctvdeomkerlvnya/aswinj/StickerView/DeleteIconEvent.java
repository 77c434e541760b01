/*
 * When a gesture that began on its icon ends, removes the current sticker, and StickerView then
 * reports it through onStickerDeleted.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj.StickerView;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
