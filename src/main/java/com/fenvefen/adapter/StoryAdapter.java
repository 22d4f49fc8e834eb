/*
 * Shows story bubbles, each with a profile picture and a name inside an outline card. The outline
 * turns grey when the first story of the entry has been seen, and otherwise goes back to the
 * card's original color. A tap opens StoryViewActivity with the whole story list and the tapped
 * position.
 */
package com.fenvefen.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvefen.R;
import com.fenvefen.activity.story.StoryViewActivity;
import com.fenvefen.model.StoryListItem;

import java.io.Serializable;
import java.util.List;

public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.StoryViewHolder> {
    private List<StoryListItem> stories;
    private Context context;

    public StoryAdapter(List<StoryListItem> stories, Context context) {
        this.stories = stories;
        this.context = context;
    }

    public static class StoryViewHolder extends RecyclerView.ViewHolder {
        private CardView outlineCard;
        /**
         * The color is captured once from the freshly inflated card. A recycled holder that was
         * greyed can then go back to the unseen color.
         */
        private ColorStateList defaultOutlineColor;
        private ImageView profileImage;
        private TextView nameText;
        LinearLayout layoutContainer;

        public StoryViewHolder(View v) {
            super(v);

            outlineCard = v.findViewById(R.id.outline);
            defaultOutlineColor = outlineCard.getCardBackgroundColor();
            layoutContainer = v.findViewById(R.id.layoutline);
            profileImage = v.findViewById(R.id.ivImage);
            nameText = v.findViewById(R.id.tvName);
        }
    }

    public StoryAdapter.StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.story_item, parent, false);
        return new StoryAdapter.StoryViewHolder(itemView);
    }

    private void openStory(int postion, View view) {
        Intent intent = new Intent(context, StoryViewActivity.class);
        // The cast throws ClassCastException at runtime if the List implementation is not
        // Serializable.
        intent.putExtra("data", (Serializable) stories);
        intent.putExtra("position", postion);
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(StoryAdapter.StoryViewHolder holder, int position) {
        StoryListItem item = stories.get(position);

        // Only the first story of the entry is checked, and get(0) throws when an entry has no
        // stories. A haveSeen value of 1 means seen.
        if (item.getStory().get(0).getHaveSeen() == 1) {
            holder.outlineCard.setCardBackgroundColor(context.getResources().getColor(R.color.grey));
        } else {
            holder.outlineCard.setCardBackgroundColor(holder.defaultOutlineColor);
        }
        Glide.with(context).load(item.getFollowerProfileImage()).into(holder.profileImage);
        holder.nameText.setText(item.getFollowerName());

        // position is captured at bind time. A list change without a rebind makes the tap open the
        // old index.
        holder.layoutContainer.setOnClickListener(v -> {
            openStory(position, v);
        });
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }
}
