/*
 * Builds search result rows showing each SearchPayModel's name, an ID label and a circular profile
 * picture. Glide loads the picture with a placeholder and error drawable, and the follow label is
 * hidden on every row.
 */
package com.fenvefen.adapter.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvefen.R;
import com.fenvefen.model.SearchPayModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SearchAdapter extends ArrayAdapter<SearchPayModel> {

    public SearchAdapter(Context context, List<SearchPayModel> exports) {
        super(context, 0, exports);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_search, parent, false);
        }

        SearchPayModel export = getItem(position);

        CircleImageView imgProfile = convertView.findViewById(R.id.imgProfile);
        TextView tvFollow = convertView.findViewById(R.id.tvFollow);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        TextView tv_user_id = convertView.findViewById(R.id.tv_user_id);
        tv_name.setText(export.getName());
        // The label shows the username when present, otherwise the id, each after the "Fenvefen ID
        // : " prefix.
        if(export.getUsername()!=null) {
                tv_user_id.setText("Fenvefen ID : " + export.getUsername());
            }else {
                tv_user_id.setText("Fenvefen ID : " + export.getId());
            }
        if (export.getProfileImage()!=null) {
            // Both source and transformed images are cached on disk; profile2 shows while loading
            // and when the load fails.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            options.placeholder(R.drawable.profile2);
            options.error(R.drawable.profile2);
            RequestBuilder<Drawable> imageRequest = Glide.with(getContext())
                    .applyDefaultRequestOptions(options)
                    .load(export.getProfileImage())
                    .centerCrop();
            imageRequest.into(imgProfile);
        } else {
            // Clearing cancels any request left on a recycled view, so an earlier user's picture
            // cannot arrive after the default is set.
            Glide.with(getContext()).clear(imgProfile);
            imgProfile.setImageResource(R.drawable.profile2);
        }
        tvFollow.setVisibility(View.GONE);

                return convertView;
    }
}
