/*
 * Keeps a row of tab icons in step with a ViewPager of sticker pages. The number of tabs is read
 * from the pager's adapter. Row positions start at 0, while sticker tab numbers start at 1. The
 * marked tab changes only through setCurrentIndicatorPosition, and tapping a tab only turns the
 * pager.
 */
package com.fenvefen.activity.post.photo.features.sticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvefen.R;
import com.fenvefen.activity.post.photo.font.StickerAssets;

/**
 * The tabs over the sticker pages, one per page of the ViewPager, each showing the first sticker of
 * its page. A tap turns the pager to that page; the current page's tab is marked.
 */
public class StickerTabAdapter extends RecyclerView.Adapter<StickerTabAdapter.ViewHolder> {

    private final ViewPager viewPager;
    private final Context context;
    /**
     * Starts at 0, so the first tab is marked until a position is set.
     */
    private int currentPosition;

    public StickerTabAdapter(ViewPager viewPager, Context context) {
        this.viewPager = viewPager;
        this.context = context;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setCurrentIndicatorPosition(int position) {
        currentPosition = position;
        // Rebinds every row, so the old marked tab loses its border and the new one gains it.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_tab_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position 0 asks for tab 1, whose first path is "stickers/tab1/1.png".
        holder.icon.setImageBitmap(StickerAdapter.loadSticker(context, StickerAssets.getTabStickers(position + 1).get(0)));
        // Resource 0 clears the border, which a holder recycled from the marked row would
        // otherwise keep.
        holder.itemView.setBackgroundResource(position == currentPosition ? R.drawable.border_bottom : 0);
    }

    @Override
    public int getItemCount() {
        // With no pager adapter set yet, there are no tabs.
        return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgTab);
            itemView.setOnClickListener(v -> viewPager.setCurrentItem(getAdapterPosition()));
        }
    }
}
