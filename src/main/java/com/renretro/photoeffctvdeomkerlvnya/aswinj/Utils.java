/*
 * Gallery-pick helpers: pickPhotoButton starts the system picker for any activity, and pickedPhoto
 * turns that activity's onActivityResult arguments back into the chosen Uri. FirstActivity and
 * SelectEffect both use the pair, so they share one request code. imageURI keeps the replacement
 * photo in a static field for the rest of the app.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

public class Utils {
    /**
     * An activity that uses pickPhotoButton must not use 1 as the request code for anything else.
     */
    static final int REQ_CODE_PICK_PHOTO = 1;
    // the photo that SelectEffect picked to replace the base photo
    static Uri imageURI;

    public static Uri getImageURI() {
        return imageURI;
    }

    // A button that opens the gallery; the pick comes back to the activity under REQ_CODE_PICK_PHOTO.
    static Button pickPhotoButton(final Activity activity, String text) {
        Button pick = new Button(activity);
        pick.setText(text);
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result arrives in the calling activity's onActivityResult, where pickedPhoto
                // extracts it.
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_CODE_PICK_PHOTO);
            }
        });
        return pick;
    }

    // The photo of a gallery pick, null for any other result.
    static Uri pickedPhoto(int requestCode, int resultCode, Intent data) {
        // data.getData() can itself be null, so callers still check the result.
        return requestCode == REQ_CODE_PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
    }
}
