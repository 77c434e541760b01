/*
 * Keeps one colour in a static field, shared by every screen of the process and reached only
 * through the two static accessors.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj;

public class Containers {
    // the colour of the next text sticker; 0 when unset
    private static int colors;

    public static void setColors(int color) {
        colors = color;
    }

    public static int getColors() {
        return colors;
    }
}
