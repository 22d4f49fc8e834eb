/*
 * Supplies a RecyclerView with one preview row per filter for a single video. Each row renders the
 * video's thumbnail through GPUImage with its position's filter, labels it, and passes taps to an
 * OnFilterClickListener with that position. Position 0 is unfiltered ("Normal"), position 1 is
 * grayscale ("F0"), and each later position p loads the tone-curve asset filterFiles.get(p - 2).
 * The row count comes from FilterList rather than filterFiles, so filterFiles needs at least that
 * count minus two entries, or binding a late row throws IndexOutOfBoundsException.
 */
package com.fenvefen.videoFilter;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;


import com.fenvefen.R;

import kotlin.text.StringsKt;

import java.io.InputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;

public final class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    /**
     * Video path that createVideoThumbnail reads on every bind.
     */
    private final String filename;
    /**
     * Asset paths of curve files; entry i serves position i + 2.
     */
    private final ArrayList<String> filterFiles;
    private final OnFilterClickListener listener;

    public FilterAdapter(OnFilterClickListener mListener, String mFilename, ArrayList<String> filterFile) {
        this.listener = mListener;
        this.filename = mFilename;
        this.filterFiles = filterFile;
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.bindItem(position, this.listener, this.filename, this.filterFiles);
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count ignores filterFiles.size(), so the two lists must stay aligned.
        return FilterList.Companion.getFilters().size();
    }

    public static final class FilterViewHolder extends RecyclerView.ViewHolder {
        public FilterViewHolder(View itemView) {
            super(itemView);
        }

        public final void bindItem(final int position, final OnFilterClickListener listener, String filename, ArrayList<String> filterFile) {
            try {
                View view = this.itemView;
                view.setOnTouchListener(new NoOpTouchListener());
                // The lambda captures the position given at bind time, and a rebind replaces it.
                view.setOnClickListener(clickedView -> dispatchClick(listener, position, clickedView));
                // A new thumbnail is extracted from the video on every bind, so scrolling repeats
                // this work.
                Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(filename, 3);
                GPUImage gpuImage = new GPUImage(this.itemView.getContext());
                gpuImage.setImage(thumbnail);
                // Always created, but it only takes effect for positions above 1. At position 0,
                // gpuImage keeps its default filter.
                GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
                GPUImageFilter filter = toneCurveFilter;
                // Position 0 shows the unfiltered thumbnail, 1 a built-in filter, later ones a curve file from assets.
                if (position == 1) {
                    filter = new GPUImageGrayscaleFilter();
                    gpuImage.setFilter(filter);
                } else if (position > 1) {
                    // Position 2 opens filterFile.get(0). An IOException from open or parsing
                    // reaches the outer catch and is rethrown unchanged.
                    InputStream open = this.itemView.getContext().getAssets().open(filterFile.get(position - 2));
                    toneCurveFilter.setFromCurveFileInputStream(open);
                    open.close();
                    gpuImage.setFilter(filter);
                }
                // A NullPointerException here clears the item's image instead of failing the bind.
                try {
                    View root = this.itemView;
                    AppCompatTextView nameView = root.findViewById(R.id.filterName);
                    String label = "Normal";
                    if (position != 0) {
                        // Drops four characters from each end. For example, "dir/Warm.acv" becomes
                        // "Warm".
                        label = position != 1 ? StringsKt.dropLast(StringsKt.drop(filterFile.get(position - 2), 4), 4) : "F0";
                    }
                    nameView.setText(label);
                    // Rendering happens synchronously on the thread doing the bind.
                    Bitmap filtered = gpuImage.getBitmapWithFilterApplied();
                    ((AppCompatImageView) root.findViewById(R.id.filterImage)).setImageBitmap(filtered);
                } catch (NullPointerException ignored) {
                    ((AppCompatImageView) this.itemView.findViewById(R.id.filterImage)).setImageBitmap(null);
                }
            } catch (Throwable th) {
                // The Throwable propagates as is. The RuntimeException return type only lets this
                // be written as a throw statement.
                throw sneakyThrow(th);
            }
        }

        /**
         * Passes the clicked row view and its bound position to the listener.
         */
        private static void dispatchClick(OnFilterClickListener listener, int position, View view) {
            listener.onFilterClick(view, position);
        }

        // Rethrows checked exceptions without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast is unchecked, so any Throwable passes through without wrapping.
            throw (T) thrown;
        }
    }
}
