/*
 * Shows four fixed aspect ratios in a RecyclerView and reports the one the user taps. A tap sets
 * selectedRatio and selectedIndex, passes the ratio to the listener, then redraws every row. When
 * the rows redraw, onBindViewHolder gives the row at selectedIndex its selected drawable and every
 * other row its normal drawable. The ratioApplied flag stays false until the first tap, so a first
 * tap on the first item still reaches the listener even though that item already looks selected.
 */
package com.fenvefen.activity.post.photo.features.aspectratio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;

import java.util.Arrays;
import java.util.List;

public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioHolder>  {

    public RatioListener listener;

    public interface RatioListener{
        void onRatioSelected(crop.ratio.model.AspectRatio aspectRatio);
    }

    public List<AspectRatio> ratios = Arrays.asList(
            new AspectRatio(1, 1,R.drawable.ratio_1_1,R.drawable.ratio_1_1_click ),
            new AspectRatio(4, 3,R.drawable.ratio_4_3,R.drawable.ratio_4_3_click ),
            new AspectRatio(3, 2,R.drawable.ratio_3_2,R.drawable.ratio_3_2_click ),
            new AspectRatio(16, 9,R.drawable.ratio_16_9,R.drawable.ratio_16_9_click ));


    /**
     * Starts at the first entry, 1:1, which matches selectedIndex's default of 0.
     */
    public AspectRatio selectedRatio = ratios.get(0);

    public int selectedIndex;

    private boolean ratioApplied;

    public RatioAdapter() {}

    public RatioAdapter(boolean flag) {}

    @Override
    public RatioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aspect_ratio, parent, false);
        return new RatioHolder(view);
    }

    public void setListener(RatioListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RatioHolder holder, int position) {
        AspectRatio aspectRatio = ratios.get(position);
        // Example: with selectedIndex 2, the 3:2 row shows its click drawable and the other three
        // rows show their normal drawables.
        holder.previewImage.setImageResource(position == selectedIndex?aspectRatio.getSelectedIcon():aspectRatio.getNormalIcon());
    }

    @Override
    public int getItemCount() {
        return this.ratios.size();
    }

    class RatioHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {

        public ImageView previewImage;

        public RatioHolder(View view) {
            super(view);
            previewImage = view.findViewById(R.id.aspect_ratio_preview);
            previewImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Once a ratio has been applied, a click on the ratio that is already selected does
            // nothing, so the listener never hears the same choice twice in a row.
            if (!ratioApplied || selectedIndex != getAdapterPosition()) {
                ratioApplied = true;
                // The position is read when the click happens, so it matches the holder's current
                // place in ratios.
                selectedRatio = ratios.get(getAdapterPosition());

                selectedIndex = getAdapterPosition();

                if (listener!= null){
                    listener.onRatioSelected(selectedRatio);
                }
                // Every row is redrawn because both the old and the new selected rows must swap
                // icons.
                notifyDataSetChanged();
            }
        }
    }
}
