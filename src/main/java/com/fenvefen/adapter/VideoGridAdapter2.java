/*
 * Shows feed posts as a grid of images, each with its view count. Every item is cast to
 * RowsFeedsItem, and its first media entry supplies the image. A tap opens the video or the photo
 * details screen, chosen by showVideos, and passes it the position and the whole list. On the
 * video path the post owner's id is stored in AppPreferences first.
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
import com.fenvefen.util.AppPreferences;

import java.util.ArrayList;

public class VideoGridAdapter2 extends RecyclerView.Adapter<VideoGridAdapter2.VideoGridViewHolder> {
    /**
     * The list is typed as Object, but every bound entry must be a RowsFeedsItem with at least one
     * media entry. Otherwise the cast or get(0) throws.
     */
    private ArrayList<Object> items;
    private Context context;
    private boolean showVideos = false;

    public VideoGridAdapter2(Context context, ArrayList<Object> items, boolean showVideos) {
        this.context = context;
        this.items = items;
        this.showVideos = showVideos;
    }

    public VideoGridAdapter2.VideoGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_grid_video,
                parent, false);

        return new VideoGridAdapter2.VideoGridViewHolder(itemView);
    }

    private void openItem(int position, View view) {
        Intent intent = null;
        if (showVideos) {
            // The owner's id is stored before the video screen starts. The photo branch leaves the
            // stored value unchanged.
            AppPreferences.getInstance().setOtherId(((RowsFeedsItem) items.get(position)).getUserId());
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

    @Override
    public void onBindViewHolder(VideoGridAdapter2.VideoGridViewHolder holder, int position) {
        RowsFeedsItem item = (RowsFeedsItem) items.get(position);
        // Null placeholder and error drawables leave the view empty while the image loads or after
        // a load fails. DiskCacheStrategy.ALL keeps both the source and the transformed image on
        // disk.
        Glide.with(context).applyDefaultRequestOptions(
                new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(null).error(null))
                .load(item.getMedia().get(0).getMediaUrl()).into(holder.postImage);
        // Joining with a string turns the number into text. An int passed alone to setText would
        // be read as a string resource id.
        holder.viewCountText.setText("" + item.getViews());
        holder.postImage.setOnClickListener(v -> openItem(position, v));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class VideoGridViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView postImage;
        private AppCompatTextView viewCountText;

        public VideoGridViewHolder(View v) {
            super(v);
            postImage = v.findViewById(R.id.ivPostImage);
            viewCountText = v.findViewById(R.id.txtViewcount);
        }
    }
}
