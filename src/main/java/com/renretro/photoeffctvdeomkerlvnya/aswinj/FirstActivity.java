/*
 * Entry screen with a single gallery button. When a photo comes back, it decodes the photo into
 * the static PhotoCroping.cropped bitmap and opens EditPhoto. Cancelled picks, other request codes
 * and unreadable streams leave this screen as it is.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class FirstActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.pickPhotoButton(this, "Pick a photo"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri photo = Utils.pickedPhoto(requestCode, resultCode, data);
        if (photo == null) {
            return;
        }
        // try-with-resources closes the stream even when decoding throws.
        try (InputStream in = getContentResolver().openInputStream(photo)) {
            // decodeStream returns null for data it cannot decode, and EditPhoto is still started
            // in that case.
            PhotoCroping.cropped = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("FirstActivity", "cannot read the photo", e);
            return;
        }
        startActivity(new Intent(this, EditPhoto.class));
    }
}
