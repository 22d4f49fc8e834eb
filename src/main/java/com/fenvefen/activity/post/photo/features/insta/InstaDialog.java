/*
 * Shows a full-screen editor that frames a source bitmap inside wrapInstagram and lets the user
 * change the frame's aspect ratio, background, photo border color and margin, then save. Callers
 * use newInstance, which stores both bitmaps and the listener before show, so onCreate finds
 * sourceBitmap and onCreateView can put it on screen. The ratio, background and color pickers call
 * back through the three listener interfaces this class implements, each resizing or repainting
 * wrapInstagram or the photo. Saving draws wrapInstagram into a bitmap on the main thread, passes
 * it through CgeFilters.applyIdentity in a SaveImageTask, and hands the result to filterListener
 * before dismissing. The instance is retained across rotation, so its fields survive while its
 * views are rebuilt.
 */
package com.fenvefen.activity.post.photo.features.insta;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.activity.post.photo.features.aspectratio.RatioAdapter;
import com.fenvefen.activity.post.photo.features.palette.ColorAdapter;
import com.fenvefen.activity.post.photo.features.palette.ColorListener;
import com.fenvefen.activity.post.photo.filters.CgeFilters;
import com.fenvefen.activity.post.photo.font.DimensionUtils;

import crop.ratio.model.AspectRatio;

public class InstaDialog extends DialogFragment implements RatioAdapter.RatioListener, BackgroundAdapter.SelectionListener, ColorListener {

    public ImageView instagramPhoto;
    public FrameLayout wrapInstagram;
    public TextView backgroundTab;
    public TextView borderTab;
    public TextView ratioTab;
    public RecyclerView ratioList;
    public RecyclerView backgroundList;
    public LinearLayout instagramPadding;
    /**
     * Set to 1:1 in onCreateView to match the initial square frame, and replaced on each ratio
     * pick.
     */
    private AspectRatio aspectRatio;
    private ConstraintLayout ratioLayout;
    private ImageView blurView;
    /**
     * Shown by blurView and recycled in onDestroy.
     */
    private Bitmap blurBitmap;
    public InstaDialog.FilteredImageListener filterListener;
    private RelativeLayout loadingView;
    private Bitmap sourceBitmap;


    /**
     * Returns {width, height} for the frame, fitting the ratio within ratioLayout's current height
     * and the screen width in size.x. It depends on ratioLayout having been laid out; before that
     * its height is 0.
     */
    private int[] fitSize(AspectRatio ratio, Point size) {
        int height = ratioLayout.getHeight();
        // Wide ratios take the full layout height unless the width that follows exceeds the
        // screen. With height 1200, screen width 1080 and ratio value 1.5, 1200×1.5 = 1800 is too
        // wide, so the result is {1080, 1080/1.5 = 720}. Here measuredHeight holds a width.
        if (ratio.getWidth() > ratio.getHeight()) {
            // Width from the layout height, limited to the screen width
            int measuredHeight = (int) (height * ratio.getRatio());
            if (measuredHeight < size.x) {
                return new int[]{measuredHeight, height};
            } else {
                return new int[]{size.x, (int) (size.x / ratio.getRatio())};
            }
        } else {
            // Height from the screen width, limited to the layout height
            int measuredWidth = (int) (size.x / ratio.getRatio());
            // With ratio value 0.75, 1080/0.75 = 1440 exceeds a 1200 layout, so the result is
            // {1200×0.75 = 900, 1200}. A 1:1 ratio also lands in this branch: 1080 ≤ 1200 gives
            // {1080, 1080}.
            if (measuredWidth > height) {

                return new int[]{(int) (height * ratio.getRatio()), height};
            } else {
                return new int[]{size.x, measuredWidth};
            }
        }
    }

    public InstaDialog() {
    }

    /**
     * Use this instead of the empty constructor: the bitmaps and listener are set before show, so
     * onCreate sees sourceBitmap and doesn't dismiss. The dialog is shown under the tag
     * "InstaDialog" and also returned.
     */
    public static InstaDialog newInstance(AppCompatActivity activity, InstaDialog.FilteredImageListener listener, Bitmap originalBitmap, Bitmap background) {
        InstaDialog instaDialog = new InstaDialog();
        instaDialog.setSourceBitmap(originalBitmap);
        instaDialog.setBlurBitmap(background);
        instaDialog.setFilterListener(listener);
        instaDialog.show(activity.getSupportFragmentManager(), "InstaDialog");
        return instaDialog;
    }

    /**
     * Renders the view as currently drawn, including its background and children, into a new
     * ARGB_8888 bitmap of its laid-out size; Bitmap.createBitmap throws if that width or height is
     * zero.
     */
    public Bitmap captureView(View view){
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return  bitmap;
    }

    public void setSourceBitmap(Bitmap mSourceBitmap) {
        this.sourceBitmap = mSourceBitmap;
    }

    public void setBlurBitmap(Bitmap blurBitmap) {
        this.blurBitmap = blurBitmap;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the window's enter and exit animation style; the dialog and its window exist by
        // this point.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

    }

    public void setFilterListener(InstaDialog.FilteredImageListener _filterListener) {
        this.filterListener = _filterListener;
    }

    @Override
    public void onColorSelected(String color) {
        // The color fills the photo view behind its bitmap, and with 3 dp padding it shows as a
        // thin border around the image.
        instagramPhoto.setBackgroundColor(Color.parseColor(color));
        // Every color string except "#00000000" gets the padding; that one value removes it, so no
        // border space is left.
        if (!color.equals("#00000000")){
            int padding = DimensionUtils.dpToPx(getContext(),3);
            instagramPhoto.setPadding(padding,padding,padding,padding);
        }else {
            instagramPhoto.setPadding(0,0,0,0);
        }
    }

    /**
     * Touches on the dialog's window and the activity's beneath it are blocked while saving, and
     * back can't close the dialog, so tabs, sliders, close or a second save can't act on a frame
     * that is being captured.
     */
    public void setLoadingVisible(boolean status){

        setCancelable(!status);
        if(status) {
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);
        }else {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Made again by the system after the app was killed, the dialog has lost what
        // newInstance() gave it, so it closes.
        if (sourceBitmap == null) {
            dismiss();
        }
    }

    /** After a rotation the retained dialog hands its result to the editor made anew. */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FilteredImageListener) {
            filterListener = (FilteredImageListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(1);
        // Hides the status bar while the dialog's window is shown.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View instaView = inflater.inflate(R.layout.insta_layout, container, false);
        // Ratio picks from this adapter arrive in onRatioSelected.
        RatioAdapter ratioAdapter = new RatioAdapter(true);
        ratioAdapter.setListener(this);

        loadingView = instaView.findViewById(R.id.loadingView);
        loadingView.setVisibility(View.GONE);
        ratioList = instaView.findViewById(R.id.fixed_ratio_list);
        ratioList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ratioList.setAdapter(ratioAdapter);
        // Matches the square frame that wrapInstagram is given further down, before any ratio is
        // picked.
        aspectRatio = new AspectRatio(1, 1);


        backgroundList = instaView.findViewById(R.id.rv_background);
        backgroundList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Picks are reported to onItemSelected. The list starts hidden, and only the background
        // tab shows it.
        backgroundList.setAdapter(new BackgroundAdapter(getContext(),this));
        backgroundList.setVisibility(View.GONE);


        ratioTab = instaView.findViewById(R.id.ratio);
        // Each of the three tabs shows its own panel (ratio list, background list, border
        // controls) and hides the other two. It marks itself white with the bottom border, while
        // the others go grey with no background. These listeners read backgroundTab, borderTab and
        // instagramPadding, which are assigned later in this method; they only run on click, after
        // all three are set.
        ratioTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratioList.setVisibility(View.VISIBLE);
                backgroundList.setVisibility(View.GONE);
                instagramPadding.setVisibility(View.GONE);
                ratioTab.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                ratioTab.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.border_bottom));
                backgroundTab.setTextColor(ContextCompat.getColor(getContext(), R.color.unselected_color));
                borderTab.setTextColor(ContextCompat.getColor(getContext(), R.color.unselected_color));
                backgroundTab.setBackgroundResource(0);
                borderTab.setBackgroundResource(0);


            }
        });

        backgroundTab = instaView.findViewById(R.id.background);
        backgroundTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratioList.setVisibility(View.GONE);
                backgroundList.setVisibility(View.VISIBLE);
                instagramPadding.setVisibility(View.GONE);

                backgroundTab.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                backgroundTab.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.border_bottom));
                ratioTab.setTextColor(ContextCompat.getColor(getContext(), R.color.unselected_color));
                borderTab.setTextColor(ContextCompat.getColor(getContext(), R.color.unselected_color));
                ratioTab.setBackgroundResource(0);
                borderTab.setBackgroundResource(0);


            }
        });

        instagramPadding = instaView.findViewById(R.id.instagramPadding);
        instagramPadding.setVisibility(View.GONE);

        borderTab = instaView.findViewById(R.id.border);
        borderTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instagramPadding.setVisibility(View.VISIBLE);
                ratioList.setVisibility(View.GONE);
                backgroundList.setVisibility(View.GONE);

                borderTab.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                borderTab.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.border_bottom));
                backgroundTab.setTextColor(ContextCompat.getColor(getContext(), R.color.unselected_color));
                ratioTab.setTextColor(ContextCompat.getColor(getContext(), R.color.unselected_color));
                backgroundTab.setBackgroundResource(0);
                ratioTab.setBackgroundResource(0);

            }
        });

        RecyclerView colors = instaView.findViewById(R.id.rv_colors);
        colors.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        colors.setHasFixedSize(true);
        // Color picks arrive in onColorSelected and change the photo's border color, not the frame
        // background.
        ColorAdapter colorAdapter = new ColorAdapter(getContext(),this,true);
        colors.setAdapter(colorAdapter);

        SeekBar paddingSeeker = instaView.findViewById(R.id.paddingInsta);
        paddingSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is taken as dp and converted to px. The same margin on all four sides
                // shrinks the photo inside its parent frame, so the frame's background shows
                // around it. instagramPhoto is assigned below but is only read once progress
                // changes.
                int paddingSize = DimensionUtils.dpToPx(getContext(),progress);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)instagramPhoto.getLayoutParams();
                params.setMargins(paddingSize,paddingSize,paddingSize,paddingSize);
                instagramPhoto.setLayoutParams(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        instagramPhoto = instaView.findViewById(R.id.instagramPhoto);
        instagramPhoto.setImageBitmap(sourceBitmap);
        instagramPhoto.setAdjustViewBounds(true);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        ratioLayout = instaView.findViewById(R.id.ratioLayout);
        blurView = instaView.findViewById(R.id.blurView);
        blurView.setImageBitmap(blurBitmap);
        wrapInstagram = instaView.findViewById(R.id.wrapInstagram);
        // Starts as a square of screen width; onRatioSelected later replaces this with fitSize's
        // result.
        wrapInstagram.setLayoutParams(new ConstraintLayout.LayoutParams(point.x, point.x));
        // Ties four sides of wrapInstagram to the matching sides of ratioLayout with zero margin.
        // This is needed because the fresh LayoutParams above carry no constraints.
        ConstraintSet set = new ConstraintSet();
        set.clone(ratioLayout);
        set.connect(wrapInstagram.getId(), 3, ratioLayout.getId(), 3, 0);
        set.connect(wrapInstagram.getId(), 1, ratioLayout.getId(), 1, 0);
        set.connect(wrapInstagram.getId(), 4, ratioLayout.getId(), 4, 0);
        set.connect(wrapInstagram.getId(), 2, ratioLayout.getId(), 2, 0);

        set.applyTo(ratioLayout);

        instaView.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InstaDialog.this.dismiss();
            }
        });
        instaView.findViewById(R.id.imgSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture happens here on the main thread, where views are drawn; only the
                // filter step runs in the background. The one-element array is the task's varargs
                // input.
                SaveImageTask saveImageTask = new SaveImageTask();
                Bitmap[] bitmaps = new Bitmap[1];
                bitmaps[0] = captureView(wrapInstagram);
                saveImageTask.execute(bitmaps);
            }
        });
        return instaView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The retained dialog keeps both bitmaps while its view is made again after a rotation.
        // The blur bitmap passed in is recycled here, so the caller must not use it afterwards.
        // The source bitmap is only released, not recycled.
        if (this.blurBitmap != null) {
            this.blurBitmap.recycle();
            this.blurBitmap = null;
        }
        this.sourceBitmap = null;
    }

    @Override
    public void onRatioSelected(AspectRatio ratio) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        this.aspectRatio = ratio;
        int[] frameSize = fitSize(ratio, point);
        wrapInstagram.setLayoutParams(new ConstraintLayout.LayoutParams(frameSize[0], frameSize[1]));
        ConstraintSet set = new ConstraintSet();
        set.clone(ratioLayout);
        set.connect(wrapInstagram.getId(), 3, ratioLayout.getId(), 3, 0);
        set.connect(wrapInstagram.getId(), 1, ratioLayout.getId(), 1, 0);
        set.connect(wrapInstagram.getId(), 4, ratioLayout.getId(), 4, 0);
        set.connect(wrapInstagram.getId(), 2, ratioLayout.getId(), 2, 0);
        set.applyTo(ratioLayout);

    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment isn't shown as a dialog.
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(-1, -1);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(-16777216));
        }

    }

    @Override
    public void onItemSelected(BackgroundAdapter.BackgroundItem item) {
        // A color item sets the frame color from the value stored in resourceId. Only the non-Blur
        // drawable branch hides blurView, so a color pick leaves its visibility as it was.
        if (item.isColor) {
            wrapInstagram.setBackgroundColor(item.resourceId);
        }else {
            // Blur is recognised by its label alone; choosing it shows the blur image without
            // changing the frame's current background.
            if (item.label.equals("Blur")){
                blurView.setVisibility(View.VISIBLE);
            }else {
                wrapInstagram.setBackgroundResource(item.resourceId);
                blurView.setVisibility(View.GONE);
            }
        }
        wrapInstagram.invalidate();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The save runs as an AsyncTask that holds an implicit reference to this dialog. Its steps run
     * in order: onPreExecute, doInBackground, then onPostExecute.
     */
    class SaveImageTask extends AsyncTask<Bitmap, Bitmap, Bitmap> {
        SaveImageTask() {
        }

        @Override
        public void onPreExecute() {
            // Blocks touch and back before the background work starts, so the frame can't change
            // during the save.
            setLoadingVisible(true);
        }

        @Override
        public Bitmap doInBackground(Bitmap... bitmaps) {
            // The captured bitmap is recycled, and its array slot cleared, once applyIdentity has
            // returned; the returned bitmap is what onPostExecute passes on.
            Bitmap bitmap = CgeFilters.applyIdentity(bitmaps[0]);
            bitmaps[0].recycle();
            bitmaps[0] = null;
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // Touch is restored before the result is handed on. After this the listener holds the
            // only reference to the bitmap. The editor may have been destroyed meanwhile, or have
            // saved its state while in the background.
            if (!isAdded()) {
                return;
            }
            setLoadingVisible(false);
            InstaDialog.this.filterListener.onFiltered(result);
            InstaDialog.this.dismissAllowingStateLoss();

        }
    }
    /**
     * Receives the saved bitmap. onAttach also takes the host context as this listener when it
     * implements the interface.
     */
    public interface FilteredImageListener {
        void onFiltered(Bitmap bitmap);
    }

}
