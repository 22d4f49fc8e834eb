/*
 * Shows one thumbnail per preset filter in a horizontal list, then passes the chosen filter on to
 * a listener. onCreateView reads the "image" File extra and starts a worker thread. That thread
 * decodes the image at a smaller size, crops it to a square and runs each preset on its own copy.
 * It then sets the adapter back on the UI thread. Taps come back from ThumbnailsAdapter through
 * onFilterSelected, and NAMES and presets() must stay index-aligned.
 */
package com.fenvefen.imagefilter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.imagefilter.utils.SpacingItemDecoration;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Filters tab of ImageFilterActivity: a row of preset filters, each shown on a thumbnail of
 * the activity's "image" file. A tap hands the filter to the listener.
 */
public class FiltersListFragment extends Fragment implements ThumbnailsAdapter.FilterSelectListener {

    /**
     * Side of the square thumbnail in pixels.
     */
    private static final int THUMB_SIZE = 120;
    /**
     * Entry i labels filter i from presets(); showThumbnails looks up NAMES by filter index, so
     * both must have the same length and order.
     */
    private static final String[] NAMES = {"Normal", "Bright", "Dark", "Contrast", "Vivid", "Muted", "Mono", "Punch"};

    /**
     * May be null; taps are then dropped.
     */
    private FiltersListFragmentListener listener;
    private RecyclerView recyclerView;

    public void setListener(FiltersListFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filters_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Converts 8 dp to pixels, e.g. density 2.0 gives 16 px between thumbnails.
        recyclerView.addItemDecoration(new SpacingItemDecoration(
                (int) (8 * getResources().getDisplayMetrics().density)));
        // Without an "image" extra no thread starts and the list stays empty.
        File image = (File) requireActivity().getIntent().getSerializableExtra("image");
        if (image != null) {
            // Decoding and filtering run off the main thread; the result comes back through
            // runOnUiThread.
            new Thread(() -> showThumbnails(image)).start();
        }
        return view;
    }

    /** Builds one thumbnail per preset on a worker thread, then shows the row. */
    private void showThumbnails(File image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height, e.g. 4000x3000 becomes 1000x750, so the
        // thumbnail work stays small.
        options.inSampleSize = 4;
        Bitmap source = BitmapFactory.decodeFile(image.getAbsolutePath(), options);
        // decodeFile gives null when the file cannot be read as an image; the list then stays
        // empty.
        if (source == null) {
            return;
        }
        // Scales and centre-crops the decoded image to 120x120.
        Bitmap thumb = ThumbnailUtils.extractThumbnail(source, THUMB_SIZE, THUMB_SIZE);
        List<ThumbnailItem> items = new ArrayList<>();
        List<Filter> filters = presets();
        for (int i = 0; i < filters.size(); i++) {
            ThumbnailItem item = new ThumbnailItem();
            item.filterName = NAMES[i];
            item.filter = filters.get(i);
            // Each preset gets its own mutable ARGB_8888 copy, so every filter starts from the
            // same unfiltered thumbnail instead of a previous result.
            item.image = item.filter.processFilter(thumb.copy(Bitmap.Config.ARGB_8888, true));
            items.add(item);
        }
        // The fragment may have left its activity while the thread ran; getActivity() is then null
        // and the thumbnails are dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() ->
                    recyclerView.setAdapter(new ThumbnailsAdapter(getContext(), items, this)));
        }
    }

    /** The presets in the order of NAMES. */
    private static List<Filter> presets() {
        List<Filter> filters = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            // Starts with eight empty filters; entry 0 gets no sub-filter, so "Normal" leaves the
            // image as it is.
            filters.add(new Filter());
        }
        filters.get(1).addSubFilter(new BrightnessSubFilter(30));
        filters.get(2).addSubFilter(new BrightnessSubFilter(-30));
        filters.get(3).addSubFilter(new ContrastSubFilter(1.5f));
        filters.get(4).addSubFilter(new SaturationSubfilter(1.8f));
        filters.get(5).addSubFilter(new SaturationSubfilter(0.4f));
        filters.get(6).addSubFilter(new SaturationSubfilter(0f));
        // Punch is the only preset with two sub-filters: contrast 1.3 together with saturation
        // 1.4.
        filters.get(7).addSubFilter(new ContrastSubFilter(1.3f));
        filters.get(7).addSubFilter(new SaturationSubfilter(1.4f));
        return filters;
    }

    @Override
    public void onFilterSelected(Filter filter) {
        // Forwards the tap only when a listener has been set.
        if (listener != null) {
            listener.onFilterSelected(filter);
        }
    }

    public interface FiltersListFragmentListener {
        void onFilterSelected(Filter filter);
    }
}
