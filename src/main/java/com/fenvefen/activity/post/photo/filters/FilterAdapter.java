/*
 * Shows one thumbnail bitmap per row, borders only the selected row, and on a tap records the
 * tapped position, hands that position's filter config to the listener and rebinds every row so
 * the border moves. The row count comes from bitmaps, while the click looks up filterItems at the
 * same position, so the two lists must line up index for index and filterItems must be at least as
 * long. Selection lives only in selectedPosition, which both binding and the click handler read.
 */
package com.fenvefen.activity.post.photo.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.fenvefen.R;
import com.fenvefen.activity.post.photo.PhotoConstants;
import com.fenvefen.activity.post.photo.font.DimensionUtils;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    public OnSelectListener listener;
    private List<Bitmap> bitmaps;
    /**
     * Starts at 0, so the first thumbnail is bordered before any tap.
     */
    public int selectedPosition = 0;
    public List<CgeFilters.FilterEntry> filterItems;
    private Context context;
    private int borderWidth;

    public FilterAdapter(
            List<Bitmap> bitmaps,
            OnSelectListener onSelectFilterListener,
            Context context,
            List<CgeFilters.FilterEntry> filterItems
    ) {
        listener = onSelectFilterListener;
        this.bitmaps = bitmaps;
        this.context = context;
        this.filterItems = filterItems;
        // Converted to pixels once here, not on every bind.
        this.borderWidth = DimensionUtils.dpToPx(context, PhotoConstants.BORDER_WIDTH);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.imageView.setImageBitmap(bitmaps.get(position));
        holder.imageView.setBorderColor(ContextCompat.getColor(context, R.color.colorAccent));
        // Only the selected filter keeps a visible border
        holder.imageView.setBorderColor(selectedPosition == position ?
                ContextCompat.getColor(context, R.color.colorAccent)
                : 0);
        // Every row gets the same border width; an unselected row differs only by its colour value
        // 0, which is fully transparent.
        holder.imageView.setBorderWidth(borderWidth);
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_filter_view, parent, false);
        return new FilterViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Sized by the bitmaps, not by filterItems.
        return bitmaps.size();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        ConstraintLayout wrapper;

        FilterViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgFilterView);
            wrapper = itemView.findViewById(R.id.wrapFilterItem);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row becomes the selected one before the listener runs, so a
                    // listener that reads selectedPosition sees the new value.
                    selectedPosition = getAdapterPosition();
                    listener.onSelect(filterItems.get(selectedPosition).getConfig());
                    // Rebinding every row clears the border on the previously selected row and
                    // draws it on the new one.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
