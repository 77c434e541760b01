/*
 * Callback through which emojisAdapter hands over the drawable resource id of a tapped emoji.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj;

public interface EmojisOnClick {
    void onEmojisClickListner(int drawableId);
}
