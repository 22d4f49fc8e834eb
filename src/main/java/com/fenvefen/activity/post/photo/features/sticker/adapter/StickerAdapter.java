/*
 * Shows the stickers of one tab as images decoded from app assets, given as a list of asset paths.
 * Each bind decodes the row's bitmap again from its path. A tap decodes it once more and passes
 * that bitmap to the listener. loadSticker is package-visible and static so StickerTabAdapter can
 * draw its tab icons the same way.
 */
package com.fenvefen.activity.post.photo.features.sticker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The stickers of one tab, read from their asset paths. A tap hands the sticker's bitmap to
 * OnClickStickerListener.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    private final Context context;
    private final List<String> stickers;
    private final int tab;
    private final OnClickStickerListener listener;

    public StickerAdapter(Context context, List<String> stickers, int tab, OnClickStickerListener listener) {
        this.context = context;
        this.stickers = stickers;
        this.tab = tab;
        this.listener = listener;
    }

    /** The sticker at the asset path, or null if it cannot be read. */
    static Bitmap loadSticker(Context context, String path) {
        // Try-with-resources closes the asset stream whether decoding returns or throws;
        // decodeStream itself gives null for bytes it cannot decode.
        try (InputStream is = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate must not attach the row to the parent, because RecyclerView adds it itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null bitmap from an unreadable path leaves the image empty, and it also replaces
        // whatever a recycled holder showed before.
        holder.sticker.setImageBitmap(loadSticker(context, stickers.get(position)));
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    public interface OnClickStickerListener {
        void onStickerAdded(Bitmap bitmap);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView sticker;

        ViewHolder(View itemView) {
            super(itemView);
            sticker = itemView.findViewById(R.id.imgSticker);
            itemView.setOnClickListener(v -> {
                // The position is read when the tap happens, so it follows rows that moved after
                // binding; a fresh decode gives the listener a bitmap separate from the one in the
                // row.
                Bitmap bitmap = loadSticker(context, stickers.get(getAdapterPosition()));
                // Tapping a sticker that cannot be read does nothing.
                if (bitmap != null) {
                    listener.onStickerAdded(bitmap);
                }
            });
        }
    }
}
