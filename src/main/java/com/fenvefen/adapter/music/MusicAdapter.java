/*
 * Shows remote MusicData rows with a Glide-loaded cover, name and favourite star, and forwards
 * play, favourite and use taps to a MusicListener. The playing row is tracked by playingPosition
 * and isPlaying, which only setPlayingPosition changes before rebinding every row. Each row's star
 * comes from the item's favourite flag, falling back to the adapter's category when that flag is
 * empty. Every click handler catches and prints exceptions, so a failed lookup on tap is logged
 * instead of crashing.
 */
package com.fenvefen.adapter.music;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvefen.R;
import com.fenvefen.model.music.MusicData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MusicData> musicList;
    private ArrayList<String> pathList = new ArrayList<>();
    private int lastIndex = -1, unusedIndex = -1;
    private String category;
    private MusicListener listener;
    private boolean isPlaying = false;
    private HashMap<Integer, Boolean> selectionMap = new HashMap<>();
    private int playingPosition = -1;

    public MusicAdapter(Context context, String category, List<MusicData> musicList, MusicListener listener) {
        this.context = context;
        this.category = category;
        this.musicList = musicList;
        this.listener = listener;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // With a null list the name and image stay as inflated, while getItemCount still reports
        // five rows.
        if (musicList != null) {
            ((MusicViewHolder) holder).nameText.setText(musicList.get(position).getName());

            Glide.with(context).load(musicList.get(position).getImage_url()).into(((MusicViewHolder) holder).image);
        }
        // An empty flag gives the filled star only when category is "favourite"; otherwise the
        // flag must equal "1". Example: flag "" under "favourite" is filled, flag "0" under any
        // category is the outline.
        if (musicList != null && (TextUtils.isEmpty(musicList.get(position).getIsFavourite())
                ? category.equals("favourite") : musicList.get(position).getIsFavourite().equals("1"))) {

            ((MusicViewHolder) holder).starButton.setBackgroundResource(R.drawable.ic_music_favourite_filled);
        } else {
            ((MusicViewHolder) holder).starButton.setBackgroundResource(R.drawable.ic_music_favourite);
        }


        if (isPlaying && playingPosition == position) {
            ((MusicViewHolder) holder).pauseButton.setVisibility(View.VISIBLE);
            ((MusicViewHolder) holder).playButton.setVisibility(View.GONE);
        } else {
            ((MusicViewHolder) holder).pauseButton.setVisibility(View.GONE);
            ((MusicViewHolder) holder).playButton.setVisibility(View.VISIBLE);
        }
        ((MusicViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Tapping the playing row requests a stop, any other row requests play; the
                    // last argument is always 0 from this adapter.
                    if (isPlaying && playingPosition == position) {
                        listener.onPlayClick(musicList.get(position).getMedia_url(), false, position, 0);
                    } else {
                        listener.onPlayClick(musicList.get(position).getMedia_url(), true, position, 0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Shows the use button only on the playing row; all three views are set in each branch
        // because holders are recycled.
        if (isPlaying && playingPosition == position) {
            ((MusicViewHolder) holder).pauseButton.setVisibility(View.VISIBLE);
            ((MusicViewHolder) holder).playButton.setVisibility(View.GONE);
            ((MusicViewHolder) holder).useButton.setVisibility(View.VISIBLE);
        } else {
            ((MusicViewHolder) holder).pauseButton.setVisibility(View.GONE);
            ((MusicViewHolder) holder).playButton.setVisibility(View.VISIBLE);
            ((MusicViewHolder) holder).useButton.setVisibility(View.GONE);
        }

        ((MusicViewHolder) holder).starButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only the item's id is reported; the star changes only when the row is
                    // rebound with updated data.
                    listener.onFavouriteClick(musicList.get(position).getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        ((MusicViewHolder) holder).useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped first with isPlay false, then the media url and name go to
                // onUse.
                try {
                    listener.onPlayClick(musicList.get(position).getMedia_url(), false, position, 0);
                    listener.onUse(musicList.get(position).getMedia_url(), musicList.get(position).getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_music_list, parent, false);
        return new MusicViewHolder(v);
    }


    /**
     * Stores the new playing row and rebinds all rows so the old one returns to the play icon.
     */
    public void setPlayingPosition(int position, boolean play) {
        this.playingPosition = position;
        this.isPlaying = play;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list still yields five rows, bound without name or image.
        if (musicList != null) {
            return musicList.size();
        } else {
            return 5;
        }
    }

    public class MusicViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, playButton, pauseButton, starButton;
        private TextView nameText, useButton;
        private CardView cardView;


        public MusicViewHolder(View v) {
            super(v);

            image = ((ImageView) v.findViewById(R.id.img));
            playButton = ((ImageView) v.findViewById(R.id.imgPlay));
            pauseButton = ((ImageView) v.findViewById(R.id.imgPause));
            nameText = ((TextView) v.findViewById(R.id.tvMusicName));
            useButton = ((TextView) v.findViewById(R.id.tvUse));
            starButton = ((ImageView) v.findViewById(R.id.imgStar));
            cardView = ((CardView) v.findViewById(R.id.card_view));


        }
    }

    public interface MusicListener {


        void onPlayClick(String url, boolean isPlay, int position, int id);

        void onFavouriteClick(int id);

        void onUse(String path, String catName);
    }

}
