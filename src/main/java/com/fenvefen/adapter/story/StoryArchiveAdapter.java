package com.fenvefen.adapter.story;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvefen.R;
import com.fenvefen.model.StoryItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The cells of the story archive grid (StoryArchiveActivity): each of the user's own stories as
 * its picture (a frame for a video, marked with a play sign) and the day it was posted.
 */
public class StoryArchiveAdapter extends RecyclerView.Adapter<StoryArchiveAdapter.StoryViewHolder> {
    private ArrayList<StoryItem> stories;
    private Context context;

    public StoryArchiveAdapter(ArrayList<StoryItem> stories, Context context) {
        this.stories = stories;
        this.context = context;
    }

    public static class StoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView storyImage;
        private ImageView videoMark;
        private TextView dateText;

        public StoryViewHolder(View v) {
            super(v);
            storyImage = v.findViewById(R.id.ivStory);
            videoMark = v.findViewById(R.id.ivStoryVideo);
            dateText = v.findViewById(R.id.tvStoryDate);
        }
    }

    /**
     * The server's UTC date ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", as StoryViewActivity reads it) as a
     * local day; the raw text if it does not parse.
     */
    private static String formatDate(String date) {
        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        serverFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(serverFormat.parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    @Override
    public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story_archive, parent, false);
        return new StoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StoryViewHolder holder, int position) {
        StoryItem story = stories.get(position);
        Glide.with(context).load(story.getUrl()).into(holder.storyImage);
        // ".mp4" in the URL marks a video, as in StoryViewActivity.
        holder.videoMark.setVisibility(story.getUrl() != null && story.getUrl().contains(".mp4") ? View.VISIBLE : View.GONE);
        holder.dateText.setText(formatDate(story.getDate()));
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }
}
