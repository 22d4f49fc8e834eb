/*
 * Shows a full-screen dialog where the user crops a bitmap with CropImageView, choosing free or
 * fixed aspect ratios from a horizontal RatioAdapter list and rotating in 90-degree steps.
 * newInstance sets the bitmap and callback and shows the dialog; onViewCreated later puts the
 * bitmap into the crop view. Save runs CropSaveTask, which blocks touches, crops on a background
 * thread, then gives the result to CropCallback and closes the dialog. The instance is retained,
 * and onAttach swaps in the new host as callback when it implements CropCallback.
 */
package com.fenvefen.activity.post.photo.features.crop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.isseiaoki.simplecropview.CropImageView;
import com.fenvefen.R;
import com.fenvefen.activity.post.photo.features.aspectratio.RatioAdapter;

public class CropDialogFragment extends DialogFragment implements RatioAdapter.RatioListener {
    public CropImageView cropView;
    private Bitmap bitmap;
    private RelativeLayout loadingView;
    public CropCallback callback;

    public static CropDialogFragment newInstance(AppCompatActivity activity, CropCallback callback, Bitmap bitmap)
    {
        CropDialogFragment fragment = new CropDialogFragment();
        // The bitmap and callback are set before show, so they are in place by the time onCreate
        // checks the bitmap.
        fragment.setBitmap(bitmap);
        fragment.setCallback(callback);
        // The tag lets the fragment manager find this dialog.
        fragment.show(activity.getSupportFragmentManager(), "CropDialogFragment");
        return fragment;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCallback(CropCallback callback)
    {
        this.callback = callback;
    }

    /**
     * FLAG_NOT_TOUCHABLE on the dialog's window and the activity's beneath it blocks all touches
     * while cropping, and back can't close the dialog. It stays set until this is called with
     * false. This needs an attached activity and a created view.
     */
    public void setLoading(boolean visible)
    {
        setCancelable(!visible);
        if (visible)
        {
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);
        }
        else
        {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The enter and exit animations come from the DialogAnimation style set on the window's
        // attributes.
        params.windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the bitmap field across configuration changes.
        setRetainInstance(true);
        // Made again by the system after the app was killed, the dialog has lost what
        // newInstance() gave it, so it closes.
        if (bitmap == null)
        {
            dismiss();
        }
    }

    /** After a rotation the retained dialog hands its result to the editor made anew. */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof CropCallback)
        {
            callback = (CropCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Window features must be requested before the window gets content, so the title is
        // removed here, before the inflated view is attached.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View view = inflater.inflate(R.layout.crop_layout, container, false);

        RatioAdapter ratioAdapter = new RatioAdapter();
        // Ratio taps come back to onRatioSelected through this fragment as the listener.
        ratioAdapter.setListener(this);

        RecyclerView fixedRatioList = view.findViewById(R.id.fixed_ratio_list);
        fixedRatioList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        fixedRatioList.setAdapter(ratioAdapter);

        cropView = view.findViewById(R.id.crop_view);
        // Free cropping is the starting mode until a ratio is chosen.
        cropView.setCropMode(CropImageView.CropMode.FREE);

        view.findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Each tap turns the image another 90 degrees inside the crop view.
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
            }
        });

        view.findViewById(R.id.imgSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task is made per tap, since an AsyncTask instance can run only once.
                new CropSaveTask().execute();
            }
        });

        loadingView = view.findViewById(R.id.loadingView);
        // The loading overlay starts hidden and only setLoading shows it.
        loadingView.setVisibility(View.GONE);

        view.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onRatioSelected(crop.ratio.model.AspectRatio ratio)
    {
        // 10:10 stands for free cropping
        if (ratio.getWidth() == 10 && ratio.getHeight() == 10)
        {
            cropView.setCropMode(CropImageView.CropMode.FREE);
        }
        else
        {
            // Any other ratio fixes the crop frame to the ratio's width and height as proportions.
            cropView.setCustomRatio(ratio.getWidth(), ratio.getHeight());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog!=null)
        {
            // Filling the screen and painting it black makes the dialog cover the editor
            // completely while cropping.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        cropView = view.findViewById(R.id.crop_view);
        // The bitmap reaches the crop view only once the view exists, which is why newInstance
        // just stores it.
        cropView.setImageBitmap(bitmap);
    }

    public interface CropCallback
    {
        void onCropped(Bitmap croppedBitmap);
    }

    /**
     * The Bitmap result type carries the cropped image from the worker thread to onPostExecute.
     */
    class CropSaveTask extends AsyncTask<Void, Bitmap, Bitmap>
    {
        @Override
        public void onPreExecute()
        {
            // Runs on the main thread before the crop starts, so touches are blocked before any
            // work begins.
            setLoading(true);
        }

        @Override
        public Bitmap doInBackground(Void... voids)
        {
            // Cropping runs off the main thread while the loading overlay is shown.
            return cropView.getCroppedBitmap();
        }

        @Override
        public void onPostExecute(Bitmap bitmap)
        {
            // Touches are restored before the result is delivered, and the dialog closes only
            // after the callback returns. The editor may have been destroyed meanwhile, or have
            // saved its state in the background.
            if (!isAdded())
            {
                return;
            }
            setLoading(false);
            callback.onCropped(bitmap);
            dismissAllowingStateLoss();
        }
    }
}
