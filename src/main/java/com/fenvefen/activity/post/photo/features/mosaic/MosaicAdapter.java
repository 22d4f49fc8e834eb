/*
 * Supplies the tiles of the effect picker: ten preset items, one BLUR, one MOSAIC and eight
 * SHADER, each carrying a thumbnail drawable, and for SHADER items a second drawable. Binding
 * loads the thumbnail with Glide and gives only the row at selectedIndex an accent border. A tap
 * stores its position in selectedIndex, passes the item to the listener and rebinds every row, so
 * the border moves to the tapped tile.
 */
package com.fenvefen.activity.post.photo.features.mosaic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.fenvefen.R;
import com.fenvefen.activity.post.photo.PhotoConstants;
import com.fenvefen.activity.post.photo.font.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

public class MosaicAdapter extends RecyclerView.Adapter<MosaicAdapter.ViewHolder> {

  public List<MosaicItem> items = new ArrayList<>();
  /**
   * Starts at 0, so the first item, BLUR, shows as selected before any tap, in line with the BLUR
   * item the dialog sets up first.
   */
  public int selectedIndex;

  public ItemSelectListener listener;
  private Context context;
  private int borderWidth;

  public MosaicAdapter(Context context, ItemSelectListener listener) {
    this.context = context;
    this.listener = listener;
    // Converted to pixels once; every row gets this same width and only the border colour tells
    // the selected row apart.
    borderWidth = DimensionUtils.dpToPx(context, PhotoConstants.BORDER_WIDTH);
    // A selectedRes of 0 means the item has no second drawable; only the SHADER items below supply
    // one.
    items.add(new MosaicItem(R.drawable.blue_mosoic, 0, MosaicType.BLUR));
    items.add(new MosaicItem(R.drawable.mosaic_2, 0, MosaicType.MOSAIC));
    // from shader

    items.add(new MosaicItem(R.drawable.mosaic_3, R.drawable.mosaic_33, MosaicType.SHADER));
    items.add(new MosaicItem(R.drawable.mosaic_4, R.drawable.mosaic_44, MosaicType.SHADER));
    items.add(new MosaicItem(R.drawable.mosaic_5, R.drawable.mosaic_55, MosaicType.SHADER));
    items.add(new MosaicItem(R.drawable.mosaic_6, R.drawable.mosaic_66, MosaicType.SHADER));
    items.add(new MosaicItem(R.drawable.mosaic_7, R.drawable.mosaic_77, MosaicType.SHADER));
    items.add(new MosaicItem(R.drawable.mosaic_8, R.drawable.mosaic_88, MosaicType.SHADER));
    items.add(new MosaicItem(R.drawable.mosaic_9, R.drawable.mosaic_99, MosaicType.SHADER));
    items.add(new MosaicItem(R.drawable.mosaic_10, R.drawable.mosaic_1010, MosaicType.SHADER));
  }

  @Override
  public MosaicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The ViewHolder looks for a RoundedImageView with id splash in this layout.
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.splash_view, parent, false));
  }


  @Override
  public void onBindViewHolder(MosaicAdapter.ViewHolder holder, int position) {
    Glide.with(context).load(items.get(position).drawableRes).into(holder.imageView);
    if (selectedIndex == position) {
      holder.imageView.setBorderColor(ContextCompat.getColor(context, R.color.colorAccent));
    } else {
      // Colour 0 is fully transparent, so unselected tiles keep the same border width and size but
      // show no border.
      holder.imageView.setBorderColor(0);
    }
    holder.imageView.setBorderWidth(borderWidth);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  interface ItemSelectListener {
    void onItemSelected(MosaicItem item);
  }

  /**
   * Inner rather than static so a tap can write the adapter's selectedIndex and call its
   * notifyDataSetChanged.
   */
  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public RoundedImageView imageView;

    public ViewHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.splash);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      int position = getAdapterPosition();
      // The holder has no adapter position while it is being removed or a layout is pending; such
      // taps are ignored.
      if (position == RecyclerView.NO_POSITION) {
        return;
      }
      selectedIndex = position;
      if (selectedIndex < items.size()) {
        // listener must be non-null here; the dialog passes itself when it builds the adapter.
        listener.onItemSelected(items.get(selectedIndex));
      }
      // Every row is rebound, so the old tile loses its border and the new one gains it.
      MosaicAdapter.this.notifyDataSetChanged();
    }
  }

  static class MosaicItem {
    MosaicType type;
    int drawableRes;
    int selectedRes;

    MosaicItem(int drawableRes, int selectedRes, MosaicType type) {
      this.drawableRes = drawableRes;
      this.type = type;
      this.selectedRes = selectedRes;
    }
  }

  enum MosaicType {
    BLUR, MOSAIC, SHADER
  }

}
