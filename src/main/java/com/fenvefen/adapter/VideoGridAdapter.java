/*
 * Shows feed posts as a grid of video tiles, each with the first media image and the view count.
 * onCreateViewHolder inflates item_post_grid_video, and the holder looks up its two views once.
 * onBindViewHolder casts the item at each position to RowsFeedsItem, so the list must hold only
 * that type or the cast throws ClassCastException. The adapter keeps the caller's list reference,
 * so changes to that list appear once the caller notifies the adapter.
 */
package com.fenvefen.adapter;

import android.content.Context;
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
import com.fenvefen.model.feedListResponse.RowsFeedsItem;

import java.util.ArrayList;

public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.VideoGridViewHolder> {
    private Context context;
    private ArrayList<Object> items;
    private boolean flag;


    public VideoGridAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
        this.flag = flag;
    }

    @Override
    public void onBindViewHolder(VideoGridViewHolder holder, int position) {
        RowsFeedsItem feedData = (RowsFeedsItem) items.get(position);
        // Only the first media entry is loaded. With no media, the pending request is cleared and
        // the image emptied so a recycled tile does not keep the previous post's picture.
        if (!feedData.getMedia().isEmpty()) {
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(null).error(null);
            Glide.with(context).applyDefaultRequestOptions(requestOptions).load(feedData.getMedia().get(0).getMediaUrl()).into(holder.postImage);
        } else {
            Glide.with(context).clear(holder.postImage);
            holder.postImage.setImageDrawable(null);
        }
        // Appending to an empty string makes the view number text, because setText with a bare int
        // would be treated as a string resource id.
        holder.viewCountText.setText(feedData.getViews() + "");
    }

    @Override
    public VideoGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_grid_video, parent, false);
        return new VideoGridViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class VideoGridViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView postImage;
        private AppCompatTextView viewCountText;

        public VideoGridViewHolder(View itemView) {
            super(itemView);

            postImage = itemView.findViewById(R.id.ivPostImage);
            viewCountText = itemView.findViewById(R.id.txtViewcount);
        }
    }
}
