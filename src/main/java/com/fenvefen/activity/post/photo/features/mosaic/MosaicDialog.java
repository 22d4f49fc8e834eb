/*
 * Runs a full-screen editor that paints effects over a photo. onCreateView shows originalBitmap in
 * mosaicView and a lightly blurred copy, stored as resultBitmap, in backgroundView. Picking a tile
 * rebuilds resultBitmap for BLUR or MOSAIC and hands the item to mosaicView. Saving runs SaveTask,
 * which blocks input, has mosaicView combine the two bitmaps off the main thread, passes the
 * result to resultListener and dismisses. Both bitmaps are shared across these steps, must be set
 * through newInstance before the view is built, and are recycled in onDestroy.
 */
package com.fenvefen.activity.post.photo.features.mosaic;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.activity.post.photo.filters.CgeFilters;
import com.fenvefen.activity.post.photo.font.MosaicFilters;

public class MosaicDialog extends DialogFragment implements MosaicAdapter.ItemSelectListener {
  private RelativeLayout loadingLayout;

  public MosaicSaveListener resultListener;

  private SeekBar mosaicSizeSeekBar;
  private SeekBar eraseSeekBar;
  private RecyclerView mosaicList;
  private ImageView backgroundView;

  public Bitmap originalBitmap;
  public Bitmap resultBitmap;
  public MosaicView mosaicView;

  /**
   * originalBitmap must be set before show is called, because onCreateView draws it and blurs it.
   */
  public static MosaicDialog newInstance(AppCompatActivity activity, Bitmap originalBitmap, Bitmap resultBitmap, MosaicSaveListener listener) {
    MosaicDialog dialog = new MosaicDialog();
    dialog.setOriginalBitmap(originalBitmap);
    dialog.setResultBitmap(resultBitmap);
    dialog.setResultListener(listener);
    // show() only schedules the fragment, so the setters above have already filled the fields when
    // onCreate and onCreateView run.
    dialog.show(activity.getSupportFragmentManager(), "SplashDialog");
    return dialog;
  }

  public void setResultBitmap(Bitmap resultBitmap) {
    this.resultBitmap = resultBitmap;
  }

  public void setOriginalBitmap(Bitmap originalBitmap) {
    this.originalBitmap = originalBitmap;
  }

  public void setResultListener(MosaicSaveListener resultListener) {
    this.resultListener = resultListener;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Set here because the dialog and its window exist only once the fragment has created them.
    getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
  }

  /**
   * While loading, the dialog's window and the activity's beneath it ignore touches and back can't
   * close the dialog, so save, undo and close cannot act during a save, and the bitmaps the save
   * reads are not recycled under it. The flags are cleared when loading ends.
   */
  public void setLoading(boolean isLoading) {
    setCancelable(!isLoading);
    if (isLoading) {
      getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
      getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
      loadingLayout.setVisibility(View.VISIBLE);
    } else {
      getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
      getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
      loadingLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The retained instance keeps its bitmap fields and listener through a rotation, and
    // onDestroy, which recycles them, does not run then.
    setRetainInstance(true);
    // Made again by the system after the app was killed, the dialog has lost what newInstance()
    // gave it, so it closes.
    if (originalBitmap == null) {
      dismiss();
    }
  }

  /** After a rotation the retained dialog hands its result to the editor made anew. */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof MosaicSaveListener) {
      resultListener = (MosaicSaveListener) context;
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // A window feature has to be requested before the dialog's content is set, which happens after
    // onCreateView returns.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    View view = inflater.inflate(R.layout.mosaic_layout, container, false);
    mosaicView = view.findViewById(R.id.mosaicView);
    mosaicView.setImageBitmap(originalBitmap);
    // Starts in BLUR mode, matching the blurred background set just below and the adapter's first
    // selected tile.
    mosaicView.setMosaicItem(new MosaicAdapter.MosaicItem(R.drawable.blue_mosoic, 0, MosaicAdapter.MosaicType.BLUR));

    loadingLayout = view.findViewById(R.id.loadingView);
    loadingLayout.setVisibility(View.GONE);
    backgroundView = view.findViewById(R.id.backgroundView);

    // The resultBitmap given to newInstance is replaced here by a blur of the original.
    resultBitmap = CgeFilters.applyLightBlur(originalBitmap);
    backgroundView.setImageBitmap(resultBitmap);

    eraseSeekBar = view.findViewById(R.id.eraseSize);
    eraseSeekBar.setVisibility(View.GONE);
    mosaicSizeSeekBar = view.findViewById(R.id.mosaicSize);
    mosaicList = view.findViewById(R.id.rvMosaic);
    mosaicList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    mosaicList.setHasFixedSize(true);

    mosaicList.setAdapter(new MosaicAdapter(getContext(), this));
    view.findViewById(R.id.imgSave).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new SaveTask().execute();
      }
    });
    view.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    mosaicSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Offset by 25 so the smallest brush is 25, not 0; a progress of 50 gives 75.
        mosaicView.setBrushBitmapSize(progress + 25);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // The size changes while dragging, but the brush is refreshed only once the thumb is
        // released.
        mosaicView.refreshBrush();
      }
    });
    view.findViewById(R.id.undo).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mosaicView.undo();
      }
    });
    view.findViewById(R.id.redo).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mosaicView.redo();
      }
    });

    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // A dialog made again after the app was killed has no bitmaps to recycle.
    if (originalBitmap == null) {
      return;
    }
    // Recycling frees the pixel memory, so nothing may draw either bitmap after this point.
    originalBitmap.recycle();
    originalBitmap = null;
    resultBitmap.recycle();
    resultBitmap = null;
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null) {
      // Applied in onStart, once the dialog's window is set up, so the editor fills the screen.
      dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onItemSelected(MosaicAdapter.MosaicItem item) {
    // Each BLUR or MOSAIC pick starts again from originalBitmap, so effects never stack; SHADER
    // picks leave resultBitmap and the background as they are and only reach mosaicView.
    if (item.type == MosaicAdapter.MosaicType.BLUR) {
      resultBitmap = CgeFilters.applyLightBlur(originalBitmap);
      backgroundView.setImageBitmap(resultBitmap);
    } else if (item.type == MosaicAdapter.MosaicType.MOSAIC) {
      resultBitmap = MosaicFilters.applyMosaic(originalBitmap);
      backgroundView.setImageBitmap(resultBitmap);
    }
    mosaicView.setMosaicItem(item);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  public interface MosaicSaveListener {
    void onSaved(Bitmap bitmap);
  }

  /**
   * onPreExecute runs on the main thread before doInBackground, so input is blocked before
   * mosaicView reads the two bitmaps on a worker thread.
   */
  class SaveTask extends AsyncTask<Void, Bitmap, Bitmap> {
    @Override public Bitmap doInBackground(Void... voids) {
      return mosaicView.createResultBitmap(originalBitmap, resultBitmap);
    }

    @Override public void onPreExecute() {
      setLoading(true);
    }

    @Override public void onPostExecute(Bitmap aVoid) {
      // The editor may have been destroyed meanwhile, or have saved its state in the background.
      if (!isAdded()) {
        return;
      }
      setLoading(false);
      // resultListener must be non-null. It receives the combined bitmap before dismiss is called.
      resultListener.onSaved(aVoid);
      // Allows the dismiss even if the activity's state has already been saved, which a plain
      // dismiss would reject with an exception.
      dismissAllowingStateLoss();
    }
  }
}
