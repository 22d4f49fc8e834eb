/*
 * Each row is inflated from item_story_viewer and filled from the viewer at the same position in
 * the list, so rows appear in list order and the row count always equals the list size. The
 * adapter keeps the caller's list reference rather than a copy, so it reads whatever that list
 * holds at bind time.
 */
package com.fenvefen.adapter.story;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvefen.R;
import com.fenvefen.model.StoryViewByUserItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Rows of the users who viewed a story (StoryViewBottomSheet): picture, name and username.
 */
public class StoryListAdapter extends RecyclerView.Adapter<StoryListAdapter.ViewerViewHolder> {
    /**
     * Used only for Glide loads, so each picture load follows this context's lifecycle.
     */
    private Context context;
    private List<StoryViewByUserItem> viewers;

    /**
     * Keeps the given list reference itself, so rows change only when the caller changes that list
     * and notifies the adapter.
     */
    public StoryListAdapter(Context context, List<StoryViewByUserItem> viewers) {
        this.context = context;
        this.viewers = viewers;
    }

    /**
     * Looks up the three views once per row view, so binding a recycled row does not search the
     * layout again.
     */
    public static class ViewerViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView profileImage;
        private TextView nameText;
        private TextView usernameText;

        public ViewerViewHolder(View v) {
            super(v);
            profileImage = v.findViewById(R.id.ivViewer);
            nameText = v.findViewById(R.id.tvViewerName);
            usernameText = v.findViewById(R.id.tvViewerUsername);
        }
    }

    @Override
    public ViewerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story_viewer, parent, false);
        return new ViewerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewerViewHolder holder, int position) {
        StoryViewByUserItem viewer = viewers.get(position);
        // profile2 stays in the circle until the viewer's picture has loaded.
        Glide.with(context).load(viewer.getProfileImage()).placeholder(R.drawable.profile2).into(holder.profileImage);
        holder.nameText.setText(viewer.getName());
        holder.usernameText.setText(viewer.getUsername());
    }

    @Override
    public int getItemCount() {
        return viewers.size();
    }
}
