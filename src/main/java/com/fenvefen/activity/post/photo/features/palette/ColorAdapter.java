/*
 * Shows a row of color circles built from ColorPalette's hex strings and reports the tapped string
 * to a ColorListener. The three-argument constructor puts the transparent "#00000000" entry first,
 * which shifts every palette color up one place. Each circle is filled and stroked with its own
 * color. The row at selectedPosition gets a white background, or a #FF4081 stroke if it is the
 * transparent entry. A tap sets selectedPosition, sends that color string to the listener and
 * redraws all rows.
 */
package com.fenvefen.activity.post.photo.features.palette;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.pavlospt.CircleView;
import com.fenvefen.R;
import com.fenvefen.activity.post.photo.font.ColorPalette;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {

    /**
     * These are hex strings that Color.parseColor must accept, because onBindViewHolder parses
     * them again on every bind.
     */
    public List<String> colors = ColorPalette.getColors();

    public ColorListener listener;

    public int selectedPosition;
    private Context context;

    public ColorAdapter(Context context, ColorListener colorListener) {
        this.context = context;
        this.listener = colorListener;
    }

    public ColorAdapter(Context context, ColorListener colorListener, boolean isHighlighter) {
        this.context = context;
        this.listener = colorListener;
        // After this insert, position 0 is the transparent entry, and a color that was at index 3
        // in the palette now sits at index 4.
        colors.add(0, "#00000000");
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_item, parent, false);
        return new ColorHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position) {
        holder.colorView.setFillColor(Color.parseColor(colors.get(position)));
        holder.colorView.setStrokeColor(Color.parseColor(colors.get(position)));

        // selectedPosition starts at 0, so the first row shows as selected until a tap or
        // setSelectedPosition changes it.
        if (selectedPosition == position) {
            // Transparent is matched by exact string, so only the "#00000000" spelling gets this
            // special case.
            if (colors.get(position).equals("#00000000")) {
                holder.colorView.setBackgroundColor(Color.parseColor("#00000000"));
                holder.colorView.setStrokeColor(Color.parseColor("#FF4081"));
            } else {
                holder.colorView.setBackgroundColor(Color.WHITE);
            }
        } else if (colors.get(position).equals("#00000000")) {
            holder.colorView.setBackground(context.getDrawable(R.drawable.none));
            holder.colorView.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            holder.colorView.setBackgroundColor(Color.parseColor(colors.get(position)));
        }
    }

    /**
     * Does not redraw anything, so the caller must notify the adapter before the highlight moves.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    class ColorHolder extends RecyclerView.ViewHolder {
        CircleView colorView;

        ColorHolder(View view) {
            super(view);
            colorView = view.findViewById(R.id.color);
            colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The layout position is the row as currently drawn, and it indexes colors
                    // directly.
                    selectedPosition = getLayoutPosition();
                    // There is no null check on listener, so a non-null ColorListener must be
                    // passed in before any tap.
                    listener.onColorSelected(colors.get(selectedPosition));
                    // Redraws all rows so the previous selection loses its highlight.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
