/*
 * Lists filter thumbnails in a RecyclerView, one item per ThumbnailItem, with its image loaded by
 * Glide and its filter name below. Tapping an image hands that item's Filter to the listener and
 * records its position in selectedPosition. Every item is then rebound, so only the tapped item's
 * label shows the selected color.
 */
package com.fenvefen.imagefilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvefen.R;

import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.MyViewHolder> {
    /**
     * Stored as passed, so the adapter reads the caller's list directly.
     */
    private List<ThumbnailItem> filters;
    private Context context;
    private ThumbnailsAdapter.FilterSelectListener listener;
    /**
     * Starts at 0, so the first item is highlighted before any tap.
     */
    private int selectedPosition = 0;


    public ThumbnailsAdapter(Context context, List<ThumbnailItem> filters, ThumbnailsAdapter.FilterSelectListener listener) {
        this.filters = filters;
        this.context = context;
        this.listener = listener;
    }

    public  class MyViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.thumbnail)
        AppCompatImageView thumbnail;
        @BindView(R.id.filter_name)
        TextView filterName;

        public MyViewHolder(View view) {
            super(view);
            // Fills thumbnail and filterName through the generated
            // ThumbnailsAdapter$MyViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public ThumbnailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.thumbnail_list_item, parent, false);

        return new ThumbnailsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ThumbnailsAdapter.MyViewHolder holder, final int position) {
        final ThumbnailItem f = filters.get(position);

        // The profile2 drawable is shown both while loading and on failure. DiskCacheStrategy.ALL
        // caches both the source and the transformed image.
        Glide.with(context).applyDefaultRequestOptions(
                new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.profile2).error(R.drawable.profile2)
        ).load(f.image).into(holder.thumbnail);




        holder.thumbnail.setRotation(0);
        // The lambda keeps the position from bind time. Because notifyDataSetChanged rebinds every
        // item, the kept position matches the list after each tap. The listener runs before the
        // selection changes.
        holder.thumbnail.setOnClickListener(view -> {
            listener.onFilterSelected(f.filter);
            selectedPosition = position;
            notifyDataSetChanged();
        });

        holder.filterName.setText(f.filterName);
        // For example, after item 2 is tapped, item 2 gets filter_label_selected and every other
        // item gets filter_label_normal.
        holder.filterName.setTextColor(selectedPosition == position
                ? ContextCompat.getColor(context, R.color.filter_label_selected)
                : ContextCompat.getColor(context, R.color.filter_label_normal));
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    /**
     * The parent passes an implementation in the constructor, and it receives the Filter of the
     * tapped thumbnail.
     */
    public interface FilterSelectListener {
        void onFilterSelected(com.zomato.photofilters.imageprocessors.Filter filter);
    }

}
