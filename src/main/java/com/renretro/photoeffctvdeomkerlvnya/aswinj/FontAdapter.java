/*
 * Reuses textAdapter's items, listener and kind, but shows each item as the text Abc drawn in the
 * font loaded from that asset path. A tap reports the item's position rather than a colour.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

// A sample of each font (a path under assets); a tap hands its index to the listener.
public class FontAdapter extends textAdapter {

    public FontAdapter(Context context, String[] fonts, RecyclerViewClickListener listener, int kind) {
        super(context, fonts, listener, kind);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The sample view is built in code rather than inflated; it is as wide as its text and as
        // tall as the RecyclerView.
        TextView sample = new TextView(context);
        sample.setText("Abc");
        sample.setTextColor(Color.WHITE);
        sample.setTextSize(24);
        sample.setGravity(Gravity.CENTER);
        sample.setPadding(24, 0, 24, 0);
        sample.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(sample);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        ((TextView) holder.itemView).setTypeface(Typeface.createFromAsset(context.getAssets(), items[position]));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the index into items together with the constructor's kind, which is how
                // the listener tells it apart from a colour.
                listener.onCenterImageChange(position, kind);
            }
        });
    }
}
