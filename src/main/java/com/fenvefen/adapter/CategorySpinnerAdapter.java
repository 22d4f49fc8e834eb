/*
 * Feeds a spinner from CatModel entries. Each entry's name is shown in the same cell_spinner
 * layout, both in the closed spinner and in its drop-down. A view passed in is reused, and a new
 * one is inflated only when none is given.
 */
package com.fenvefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvefen.R;
import com.fenvefen.model.CatModel;


import java.util.List;

public final class CategorySpinnerAdapter extends ArrayAdapter<CatModel> {

  public CategorySpinnerAdapter(Context ctx, List<? extends CatModel> moods) {
    // The unchecked cast lets a list of any CatModel subtype back the adapter. ArrayAdapter reads
    // its entries from this list.
    super(ctx, 0, (List<CatModel>) moods);
  }

  private View getItemView(int position, View view, ViewGroup parent) {
    CatModel item = this.getItem(position);
    if(view == null) {
      view = LayoutInflater.from(this.getContext()).inflate(R.layout.cell_spinner, parent, false);
   }

    ((AppCompatTextView)view.findViewById(R.id.spinnerText)).setText(item.getName());
    return view;
 }

  @Override
  public View getDropDownView(int position, View view, ViewGroup parent) {
    return this.getItemView(position, view, parent);
 }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    return this.getItemView(position, view, parent);
 }
}
