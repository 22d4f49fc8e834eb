/*
 * Supplies the row of background choices shown in a horizontal list: a fixed set of drawable and
 * color resources followed by palette colors, each drawn as a square. A tap records the position
 * in selectedPosition and reports the item to the SelectionListener. It then rebinds every row, so
 * only the selected square gets the highlighted border. Palette items carry a color value instead
 * of a resource ID, and isColor tells binding and the listener which kind an item is.
 */
package com.fenvefen.activity.post.photo.features.insta;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.activity.post.photo.font.ColorPalette;

import java.util.ArrayList;
import java.util.List;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.SquareViewHolder> {

    /**
     * Public and filled in the constructor; the listener receives these same objects, so each
     * item's label and isColor are what callers test.
     */
    public List<BackgroundItem> items = new ArrayList<>();
    public SelectionListener listener;
    /**
     * Starts at 0, so the first item (Blur) is drawn highlighted before any tap.
     */
    public int selectedPosition;
    private Context context;


    public BackgroundAdapter(Context context, SelectionListener listener) {
        this.context = context;
        this.listener = listener;
        // The dialog's listener matches the label "Blur" to show its blur layer, so changing this
        // text changes that behaviour.
        items.add(new BackgroundItem(R.drawable.background_blur,"Blur"));
        items.add(new BackgroundItem(R.color.white,"White"));
        items.add(new BackgroundItem(R.color.colorBlack,"Black"));
        items.add(new BackgroundItem(R.drawable.gradient_1,"G1"));
        items.add(new BackgroundItem(R.drawable.gradient_2,"G2"));
        items.add(new BackgroundItem(R.drawable.gradient_3,"G3"));
        items.add(new BackgroundItem(R.drawable.gradient_4,"G4"));
        items.add(new BackgroundItem(R.drawable.gradient_5,"G5"));
        items.add(new BackgroundItem(R.drawable.gradient_11,"G11"));
        items.add(new BackgroundItem(R.drawable.gradient_10,"G10"));
        items.add(new BackgroundItem(R.drawable.gradient_6,"G6"));
        items.add(new BackgroundItem(R.drawable.gradient_7,"G7"));
        items.add(new BackgroundItem(R.drawable.gradient_13,"G13"));
        items.add(new BackgroundItem(R.drawable.gradient_14,"G14"));
        items.add(new BackgroundItem(R.drawable.gradient_16,"G16"));
        items.add(new BackgroundItem(R.drawable.gradient_17,"G17"));
        items.add(new BackgroundItem(R.drawable.gradient_18,"G18"));

        // Adds all but the last two palette entries, each parsed to a color int; with fewer than
        // two entries the loop adds nothing. For example, 20 hexes give 18 color squares after the
        // 17 fixed items.
        List<String> colorHexes = ColorPalette.getColors();
        int hexCount = colorHexes.size();
        for (int i = 0; i < (hexCount-2); i++) {
            items.add(new BackgroundItem(Color.parseColor(colorHexes.get(i)),"",true));
        }

    }

    @Override
    public SquareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SquareViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.square_view_item, parent, false));
    }



    @Override
    public void onBindViewHolder(SquareViewHolder holder, int position) {
        BackgroundItem item = items.get(position);
        // For color items resourceId holds an ARGB value, not a resource ID, so it goes to
        // setBackgroundColor rather than setBackgroundResource.
        if (item.isColor) {
            holder.squareView.setBackgroundColor(item.resourceId);
        }else {

            holder.squareView.setBackgroundResource(item.resourceId);
        }
        // Every bind resets the border, which is how the click handler's full rebind clears the
        // previous highlight.
        if (selectedPosition == position) {
            holder.wrapView.setBackground(context.getDrawable(R.drawable.border_view));
        }else {
            holder.wrapView.setBackground(context.getDrawable(R.drawable.border_transparent_view));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SquareViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public View squareView;
        public ConstraintLayout wrapView;

        public SquareViewHolder(View itemView) {
            super(itemView);
            squareView = itemView.findViewById(R.id.squareView);
            wrapView = itemView.findViewById(R.id.wrapSquareView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Position of this holder
            int position = getAdapterPosition();
            // A holder whose item was removed, or not yet laid out, has no adapter position;
            // indexing items with it would throw.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            selectedPosition = position;
            listener.onItemSelected(items.get(selectedPosition));
            // The whole list is rebound because the previously selected position is not stored, so
            // its border can't be reset on its own.
            notifyDataSetChanged();
        }
    }

    class BackgroundItem {
        int resourceId;
        String label;
        boolean isColor;

        /**
         * Leaves isColor false, so the value is treated as a drawable or color resource ID.
         */
        BackgroundItem(int resourceId, String label) {
            this.resourceId = resourceId;
            this.label = label;
        }

        BackgroundItem(int resourceId, String label, boolean isColor) {
            this.resourceId = resourceId;
            this.label = label;
            this.isColor = isColor;
        }
    }

    interface SelectionListener {
        void onItemSelected(BackgroundItem item);
    }
}
