/*
 * Binds LocalMusicModel entries to recycled rows, showing each name and formatted duration and
 * reporting play and use taps to a LocalMusicListener. Which row counts as playing is held in
 * playingPosition and isPlaying, and only setPlayingPosition changes them before rebinding every
 * row. Taps never change this state themselves, so a row's icons change only after the owner calls
 * setPlayingPosition.
 */
package com.fenvefen.adapter.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.model.music.LocalMusicModel;
import com.fenvefen.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LocalMusicModel> musicList;
    private ArrayList<String> pathList = new ArrayList<>();
    private int lastPosition = -1;
    private String category;
    private LocalMusicListener listener;
    private boolean isPlaying = false;
    /**
     * -1 matches no row, so until setPlayingPosition is first called every row shows the play
     * icon.
     */
    private int playingPosition = -1;

    public LocalMusicAdapter(Context context, String category, List<LocalMusicModel> musicList, LocalMusicListener listener) {
        this.context = context;
        this.category = category;
        this.musicList = musicList;
        this.listener = listener;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LocalMusicViewHolder viewHolder = ((LocalMusicViewHolder) holder);

        viewHolder.nameText.setText(musicList.get(position).getaName());
        // The duration string is parsed as an integer for AppUtils.formatDuration; a null duration
        // shows "NaN", and a non-numeric string throws NumberFormatException during binding.
        viewHolder.timeText.setText(musicList.get(position).getaDuration()!=null?AppUtils.formatDuration(Integer.parseInt(musicList.get(position).getaDuration())):"NaN");


        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row already playing asks the listener to stop (isPlay false), any
                // other row asks it to play; tapping row 3 while row 1 plays sends row 3's path,
                // true, 3.
                if (isPlaying && playingPosition == position) {
                    listener.onPlayClick(musicList.get(position).getaPath(), false,position);
                } else {
                    listener.onPlayClick(musicList.get(position).getaPath(), true,position);
                }


            }
        });

        // Both branches set all three views because holders are reused, and a holder last bound to
        // the playing row would otherwise keep its pause and use buttons.
        if (isPlaying && playingPosition == position) {
            viewHolder.pauseButton.setVisibility(View.VISIBLE);
            viewHolder.playButton.setVisibility(View.GONE);
            viewHolder.useButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pauseButton.setVisibility(View.GONE);
            viewHolder.playButton.setVisibility(View.VISIBLE);
            viewHolder.useButton.setVisibility(View.GONE);
        }


        // The use button is visible only on the playing row and reports that row's path and name.
        viewHolder.useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUse(musicList.get(position).getaPath(),musicList.get(position).getaName());
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_local_music_list, parent, false);
        return new LocalMusicViewHolder(v);
    }


    /**
     * Rebinding every row resets the previous playing row. Example: with row 2 playing,
     * setPlayingPosition(5, true) shows play on row 2 and pause plus use on row 5;
     * setPlayingPosition(5, false) shows play everywhere.
     */
    public void setPlayingPosition(int position, boolean play) {
        this.playingPosition = position;
        this.isPlaying = play;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    public class LocalMusicViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, playButton, pauseButton, starImage;
        private TextView nameText, timeText, useButton;
        private CardView cardView;


        public LocalMusicViewHolder(View v) {
            super(v);

            image = ((ImageView) v.findViewById(R.id.img));
            playButton = ((ImageView) v.findViewById(R.id.imgPlay));
            timeText = ((TextView) v.findViewById(R.id.tvTime));
            pauseButton = ((ImageView) v.findViewById(R.id.imgPause));
            nameText = ((TextView) v.findViewById(R.id.tvMusicName));
            useButton = ((TextView) v.findViewById(R.id.tvUse));
            starImage = ((ImageView) v.findViewById(R.id.imgStar));
            cardView = ((CardView) v.findViewById(R.id.card_view));


        }
    }

    /**
     * Callbacks fired from row taps; position is the adapter index the row was bound at.
     */
    public interface LocalMusicListener {

        void onPlayClick(String path, boolean isPlay, int position);

        void onUse(String path,String name);
    }
}
