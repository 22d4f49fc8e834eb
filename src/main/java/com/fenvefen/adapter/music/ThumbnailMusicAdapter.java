/*
 * Renders MusicData items as image-and-name tiles and reports a tap on a tile's image to a
 * ThumbnailListener by the item's id. Each bind loads the item's image_url with Glide and attaches
 * a fresh click listener for that item.
 */
package com.fenvefen.adapter.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvefen.R;
import com.fenvefen.model.music.MusicData;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MusicData> musicList;
    private ArrayList<String> pathList = new ArrayList<>();
    private String category;
    private ThumbnailListener listener;

    public ThumbnailMusicAdapter(Context context, String category, List<MusicData> musicList, ThumbnailListener listener) {
        this.context = context;
        this.category = category;
        this.musicList = musicList;
        this.listener = listener;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The item is fetched once and captured by the click listener, so a tap reports the id of
        // the item bound at that moment.
        MusicData data = musicList.get(position);

        switch (category){
            case "popular":
                break;
            case "playlist":
                break;
            case "favourite":
                break;
        }

        // Glide loads image_url into the recycled image view, replacing whatever the holder showed
        // before.
        Glide.with(context).load(data.getImage_url()).into(((ThumbnailViewHolder) holder).image);
        ((ThumbnailViewHolder) holder).nameText.setText(data.getName());

        ((ThumbnailViewHolder) holder).image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(data.getId());
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for layout params but not attached, since RecyclerView attaches
        // the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_music, parent, false);
        return new ThumbnailViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        private TextView nameText;



        public ThumbnailViewHolder(View v) {
            super(v);

            image = ((ImageView) v.findViewById(R.id.img));
            nameText = ((TextView) v.findViewById(R.id.tvMusicName));

        }
    }

    /**
     * Only the image is clickable; the name text has no listener.
     */
    public interface ThumbnailListener {
        public void onItemClick(int id);
    }

}
