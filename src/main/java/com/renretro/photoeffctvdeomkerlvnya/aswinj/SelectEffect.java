package com.renretro.photoeffctvdeomkerlvnya.aswinj;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

// Lists the effects by their first frame; also lets the user replace the base photo (result 321).
public class SelectEffect extends AppCompatActivity {

    private static final int REQ_CODE_PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button photo = new Button(this);
        photo.setText("Change photo");
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_CODE_PICK_PHOTO);
            }
        });
        layout.addView(photo);

        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(3);
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        for (int i = 0; i < 9; i++) {
            TypedArray frames = getResources().obtainTypedArray(getResources().getIdentifier("array/effect_" + (i + 1), null, getPackageName()));
            ImageView effect = new ImageView(this);
            effect.setImageResource(frames.getResourceId(0, 0));
            frames.recycle();
            final int position = i;
            effect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        if (requestCode == REQ_CODE_PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Utils.imageURI = data.getData();
            setResult(321);
            finish();
        }
    }

    // The effect index stored under key, -1 when none is.
    public int sharedPrefepenceReturningInteger(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, -1);
    }
}
