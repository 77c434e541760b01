/*
 * Backs a grid of emoji images with an int array of drawable ids. getView reuses a recycled
 * ImageView when it is given one, sizes it to 64 dp square and sets a click listener that passes
 * that position's id to the EmojisOnClick callback.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

// The emoji drawables of the sticker grid; a tap hands the drawable id to the listener.
public class emojisAdapter extends BaseAdapter {
    private final Context context;
    private final int[] emojis;
    private final EmojisOnClick listener;

    public emojisAdapter(Context context, int[] emojis, EmojisOnClick listener) {
        this.context = context;
        this.emojis = emojis;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return emojis.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed drawable id; getItemId is just the position.
        return emojis[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the grid passes one back instead of creating a new view for
        // every cell.
        ImageView emoji = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // 64 dp in pixels: a density of 2.75 gives 176.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        emoji.setLayoutParams(new AbsListView.LayoutParams(size, size));
        emoji.setImageResource(emojis[position]);
        // A new listener is set on every bind and replaces the one from the view's earlier
        // position, so a recycled view never reports its old id.
        emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEmojisClickListner(emojis[position]);
            }
        });
        return emoji;
    }
}
