/*
 * Builds a three-column grid of nine effects in code; each cell shows frame 0 of the typed array
 * resources effect_1 to effect_9. A tap stores the effect's zero-based index under CardSelected in
 * the default shared preferences and finishes with RESULT_OK. Picking a new photo stores its Uri
 * in Utils.imageURI and finishes with 321. The caller reads the index back through
 * sharedPreferenceReturningInteger.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

// Lists the effects by their first frame; also lets the user replace the base photo (result 321).
public class SelectEffect extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(Utils.pickPhotoButton(this, "Change photo"));

        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(3);
        // Square cells a third of the screen width: on a 1080-pixel-wide screen each cell is 360
        // by 360.
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        for (int i = 0; i < 9; i++) {
            // The resource is looked up by name at run time, so all nine arrays must exist.
            // getIdentifier returns 0 for a missing name, and obtainTypedArray then throws
            // Resources.NotFoundException.
            TypedArray frames = getResources().obtainTypedArray(getResources().getIdentifier("array/effect_" + (i + 1), null, getPackageName()));
            ImageView effect = new ImageView(this);
            // Only the first frame is read; an entry that is not a resource gives 0, and the cell
            // stays empty.
            effect.setImageResource(frames.getResourceId(0, 0));
            frames.recycle();
            // A final copy of i for the listener: effect_1 is stored as 0 and effect_9 as 8.
            final int position = i;
            effect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // apply writes to disk in the background but updates the in-memory preferences
                    // at once, so the calling screen sees the new value immediately.
                    PreferenceManager.getDefaultSharedPreferences(SelectEffect.this).edit().putInt("CardSelected", position).apply();
                    setResult(RESULT_OK);
                    finish();
                }
            });
            grid.addView(effect, size, size);
        }
        layout.addView(grid);
        setContentView(layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri photo = Utils.pickedPhoto(requestCode, resultCode, data);
        // A cancelled pick keeps this screen open.
        if (photo != null) {
            Utils.imageURI = photo;
            setResult(321);
            finish();
        }
    }

    // The effect index stored under key, -1 when none is.
    public int sharedPreferenceReturningInteger(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, -1);
    }
}
