/*
 * Shows local media files given as paths, draws a thumbnail for each, and opens the file in
 * another app on tap. setItems replaces the whole path list and refreshes the rows. Paths ending
 * in "mp4" get a video frame and a visible play icon. All other paths are decoded as images and
 * shown with rounded corners. A tap builds a FileProvider content URI for the file and starts an
 * ACTION_VIEW intent that grants read permission.
 */
package com.fenvefen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

public class MediaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The adapter owns this list. setItems copies entries into it, so later changes to the
     * caller's list do not reach the rows.
     */
    private ArrayList<String> mediaPaths = new ArrayList<>();

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView postImage, playIcon;

        public MediaViewHolder(View itemView) {
            super(itemView);
            postImage = itemView.findViewById(R.id.iv_post);
            playIcon = itemView.findViewById(R.id.iv_play);
        }
    }

    public MediaListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mediaPaths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final File file = new File(mediaPaths.get(position));
        Bitmap bitmap;

        // The check is case-sensitive and looks only at the suffix. For example, "clip.MP4" takes
        // the image branch.
        if (file.getAbsolutePath().endsWith("mp4")) {
            ((MediaViewHolder) holder).playIcon.setVisibility(View.VISIBLE);

            // MINI_KIND asks for a reduced-size frame. The call returns null when no frame can be
            // decoded, and the view is then left without an image.
            bitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(),
                    MediaStore.Video.Thumbnails.MINI_KIND);
            ((MediaViewHolder) holder).postImage.setImageBitmap(bitmap);
        } else {
            ((MediaViewHolder) holder).playIcon.setVisibility(View.GONE);
            // The file is decoded while the row is being bound. An unreadable file gives a null
            // bitmap, which the radius step below allows for.
            bitmap = new BitmapDrawable(context.getResources(), file.getAbsolutePath()).getBitmap();

            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
            // The radius is 6% of the bitmap width. For example, a 500-pixel-wide image gets a
            // 30-pixel corner radius, and a null bitmap gets 0.
            roundedBitmapDrawable.setCornerRadius(bitmap == null ? 0 : bitmap.getWidth() * 0.06f);
            ((MediaViewHolder) holder).postImage.setImageDrawable(roundedBitmapDrawable);
        }

        ((MediaViewHolder) holder).postImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A viewer opens a content: URI that the app's FileProvider grants it to read.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // Files.probeContentType is available only from API 26. Older versions send
                    // the URI with no MIME type, so the receiving app has to work out the type
                    // itself.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The same URI is set again, now with the probed type, and that type may
                        // be null when it cannot be determined.
                        intent.setDataAndType(uri, Files.probeContentType(file.toPath()));
                    }else {
                        intent.setData(uri);
                    }
                } catch (IOException e) {
                    // A failed type probe is only logged. The intent still starts, carrying the
                    // URI set in the constructor.
                    e.printStackTrace();
                }
                context.startActivity(intent);
                }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false);
        return new MediaViewHolder(itemView);
    }

    /**
     * The items are copied rather than kept by reference. A null argument throws at addAll after
     * the old entries have already been cleared.
     */
    public void setItems(ArrayList<String> items) {
        this.mediaPaths.clear();
        this.mediaPaths.addAll(items);
        notifyDataSetChanged();
    }
}
