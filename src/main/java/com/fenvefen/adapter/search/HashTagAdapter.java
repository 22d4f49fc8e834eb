/*
 * Drop-down adapter showing each HashTagItemsListItem's name in the platform's one-line item
 * layout, reusing the recycled row view when one is passed in.
 */
package com.fenvefen.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenvefen.model.HashTagItemsListItem;

import java.util.List;

public class HashTagAdapter extends ArrayAdapter<HashTagItemsListItem> {

    public HashTagAdapter(Context context, List<HashTagItemsListItem> items) {
        // Resource 0 is passed because getView inflates its own layout and never uses the
        // superclass one.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }

        HashTagItemsListItem item = getItem(position);

        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(item.getName());

        return convertView;
    }
}
