/*
 * Hands one bitmap from screen to screen through a static field, which keeps it until it is
 * replaced or the process ends.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj;

import android.graphics.Bitmap;

public class PhotoCroping {
    // the photo that EditPhoto shows, set by FirstActivity
    public static Bitmap cropped;
}
