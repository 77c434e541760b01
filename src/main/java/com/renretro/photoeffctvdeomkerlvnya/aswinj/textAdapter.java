/*
 * Base RecyclerView adapter holding a string array, a listener and a kind tag. Here each item is
 * shown as a 48 dp square filled with the parsed colour, and a tap reports that colour with kind.
 * FontAdapter reuses the same fields and Holder to show fonts instead.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

// Colour swatches (hex strings); a tap hands the colour to the listener.
public class textAdapter extends RecyclerView.Adapter<textAdapter.Holder> {
    final Context context;
    /**
     * Package-visible so FontAdapter reads the same array.
     */
    final String[] items;
    final RecyclerViewClickListener listener;
    /**
     * Passed back unchanged with every tap, so one listener can serve several adapters.
     */
    final int kind;

    public textAdapter(Context context, String[] items, RecyclerViewClickListener listener, int kind) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.kind = kind;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View swatch = new View(context);
        // 48 dp in pixels: a density of 3 gives 144.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        swatch.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new Holder(swatch);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
        // IllegalArgumentException for anything it cannot read, at the moment that item is bound.
        // #FF0000 gives opaque red, 0xFFFF0000.
        final int color = Color.parseColor(items[position]);
        holder.itemView.setBackgroundColor(color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCenterImageChange(color, kind);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    /**
     * The item view itself holds everything needed, so the holder adds no fields.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
