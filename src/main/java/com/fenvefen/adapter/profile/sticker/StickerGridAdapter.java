/*
 * Shows an array of sticker strings loaded with Glide into a grid, tracking one selected position.
 * The click handler updates the selection, asks the old and new rows to rebind so their selected
 * state changes, and then tells the listener.
 */
package com.fenvefen.adapter.profile.sticker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvefen.R;

/**
 * Single-choice grid of cover stickers (image URLs, or the placeholder names shown before the
 * server list arrives). A tap selects the sticker, a second tap on it clears the choice; either
 * way the listener hears the sticker and whether it is now selected.
 */
public class StickerGridAdapter extends RecyclerView.Adapter<StickerGridAdapter.StickerViewHolder> {

    private final String[] stickers;
    private final StickerSelectionListener listener;
    private final int placeholder;
    /**
     * −1 means nothing is selected.
     */
    private int selectedPosition = -1;

    public StickerGridAdapter(String[] stickers, StickerSelectionListener listener) {
        // Public constructor with the cover placeholder; ProfileStickerAdapter passes its own
        // placeholder through the package-private one.
        this(stickers, listener, R.drawable.new_background_profile);
    }

    StickerGridAdapter(String[] stickers, StickerSelectionListener listener, int placeholder) {
        this.stickers = stickers;
        this.listener = listener;
        this.placeholder = placeholder;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StickerViewHolder holder, int position) {
        // The placeholder shows while loading and also when loading fails.
        Glide.with(holder.itemView.getContext())
                .load(stickers[position])
                .placeholder(placeholder)
                .error(placeholder)
                .into(holder.stickerImage);
        // Rows show the selection through their selected state, so their layout can draw it.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            // For example, with 2 selected, tapping 5 stores 5, rebinds rows 2 and 5, and reports
            // (stickers[5], true). Tapping 5 again stores −1, rebinds row 5, and reports
            // (stickers[5], false).
            int clicked = holder.getAdapterPosition();
            int previous = selectedPosition;
            boolean select = clicked != previous;
            selectedPosition = select ? clicked : -1;
            // Skipped when nothing was selected before, since −1 is not a row.
            if (previous >= 0) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(clicked);
            listener.onStickerSelected(stickers[clicked], select);
        });
    }

    @Override
    public int getItemCount() {
        return stickers.length;
    }

    static class StickerViewHolder extends RecyclerView.ViewHolder {
        final ImageView stickerImage;

        StickerViewHolder(View itemView) {
            super(itemView);
            stickerImage = itemView.findViewById(R.id.ivSticker);
        }
    }

    public interface StickerSelectionListener {
        void onStickerSelected(String sticker, boolean isSelected);
    }
}
