package com.renretro.photoeffctvdeomkerlvnya.aswinj;

import android.net.Uri;

public class Utils {
    // the photo that SelectEffect picked to replace the base photo
    static Uri imageURI;

    public static Uri getImageURI() {
        return imageURI;
    }
}
