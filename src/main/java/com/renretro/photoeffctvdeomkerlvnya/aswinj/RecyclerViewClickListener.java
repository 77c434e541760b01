/*
 * Callback shared by textAdapter and FontAdapter; one receiver can serve both and use kind to
 * decide how to read value.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj;

public interface RecyclerViewClickListener {
    // kind 2: value is a colour; kind 1: value is an index into the font list
    void onCenterImageChange(int value, int kind);
}
