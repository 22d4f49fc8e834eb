/*
 * Shows feed posts as a grid of images, each with its like count. Every item is cast to
 * RowsFeedsItem, and its first media entry supplies the image. On long press, that entry's feed id
 * goes to the OnFeedLongClickListener. A tap opens the video or the photo details screen, chosen
 * by showVideos, and passes it the tapped position together with the whole item list.
 */
package com.fenvefen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvefen.R;
import com.fenvefen.activity.profile.ProfilePhotoDetailsActivity;
import com.fenvefen.activity.profile.ProfileVideoDetailsActivity;
import com.fenvefen.model.feedListResponse.RowsFeedsItem;

import java.util.ArrayList;

public class GridPostAdapter extends RecyclerView.Adapter<GridPostAdapter.GridViewHolder> {
    /**
     * The list is typed as Object, but every bound entry must be a RowsFeedsItem with at least one
     * media entry. Otherwise the cast or get(0) throws.
     */
    private ArrayList<Object> items;
    private Context context;
    private boolean showVideos = false;
    private OnFeedLongClickListener listener;

    public GridPostAdapter(Context context, ArrayList<Object> items, boolean showVideos,
                           OnFeedLongClickListener listener) {
        this.context = context;
        this.items = items;
        this.showVideos = showVideos;
        this.listener = listener;
    }

    private void openDetails(int position, View view) {
        Intent intent=null;
        if (showVideos) {
            intent = new Intent(context, ProfileVideoDetailsActivity.class);
        } else {
            intent = new Intent(context, ProfilePhotoDetailsActivity.class);
        }
        intent.putExtra("POSITION", position);
        // The ArrayList is sent as a Serializable extra, so each of its elements must be
        // serializable as well.
        intent.putExtra("DATA", items);
        context.startActivity(intent);
    }

    private boolean onItemLongPressed(int position, View view) {
        listener.onFeedIdSelected(((RowsFeedsItem) items.get(position))
                .getMedia().get(0).getFeedId());
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }


    public GridPostAdapter.GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_grid,
                parent, false);

        return new GridPostAdapter.GridViewHolder(itemView);
    }


    public void onBindViewHolder(GridPostAdapter.GridViewHolder holder, final int position) {

        RowsFeedsItem item = (RowsFeedsItem) items.get(position);

        // Null placeholder and error drawables mean nothing is shown while the image loads or
        // after a load fails. DiskCacheStrategy.ALL keeps both the source and the transformed
        // image on disk.
        Glide.with(context)
                .applyDefaultRequestOptions(
                        new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(null).error(null))
                .load(item.
                        getMedia().get(0).getMediaUrl())
                .into(holder.postImage);

        // Joining with a string turns the number into text. An int passed alone to setText would
        // be read as a string resource id.
        holder.countText.setText("" + item.getLike());

        // position is captured at bind time. If the list changes without a rebind, a tap opens the
        // old index.
        holder.postImage.setOnClickListener(v -> openDetails(position, v));

        holder.postImage.setOnLongClickListener(v -> {
            return onItemLongPressed(position, v);
        });

    }


    public int getItemCount() {
        return items.size();
    }

    public static class GridViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView postImage;
        private AppCompatTextView countText;

        public GridViewHolder(View v) {
            super(v);

            postImage = v.findViewById(R.id.ivPostImage);
            countText = v.findViewById(R.id.txt_count);
        }
    }

    public interface OnFeedLongClickListener {
        void onFeedIdSelected(int feedId);
    }


}
