/*
 * StickerView forwards the move and up events of a touch that went down on an icon to that icon's
 * event object. Moves do nothing unless onActionMove is overridden.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj.StickerView;

import android.view.MotionEvent;

// What an icon of the current sticker does with the gesture that starts on it.
public interface StickerIconEvent {
    default void onActionMove(StickerView view, MotionEvent event) {
    }

    void onActionUp(StickerView view, MotionEvent event);
}
