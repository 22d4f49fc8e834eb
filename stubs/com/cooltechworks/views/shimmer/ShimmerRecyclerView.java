// Stand-in for ShimmerRecyclerView (not served here): a RecyclerView that shows grey placeholder rows
// from showShimmerAdapter() until hideShimmerAdapter() puts back the app's own layout manager and
// adapter. A setAdapter() in between shows the app's adapter at once, as the library does.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {

    private static final int PLACEHOLDER_ROWS = 10;

    /**
     * The placeholder rows are static grey boxes with a fixed count; the library builds its demo
     * rows from the shimmer layout attributes and animates a shimmer over them, and this stub
     * reads no attributes for this.
     */
    private final Adapter<ViewHolder> shimmerAdapter = new PlaceholderAdapter();

    private final LayoutManager shimmerLayoutManager;

    private Adapter actualAdapter;

    private LayoutManager actualLayoutManager;

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shimmerLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    public void showShimmerAdapter() {
        super.setLayoutManager(shimmerLayoutManager);
        super.setAdapter(shimmerAdapter);
    }

    public void hideShimmerAdapter() {
        super.setLayoutManager(actualLayoutManager);
        super.setAdapter(actualAdapter);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        actualAdapter = adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        actualLayoutManager = layout;
        super.setLayoutManager(layout);
    }

    private static final class PlaceholderAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                    parent.getResources().getDisplayMetrics());
            View row = new View(parent.getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
            shape.setCornerRadius(8 * dp);
            row.setBackground(shape);
            MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (72 * dp));
            params.setMargins((int) (16 * dp), (int) (8 * dp), (int) (16 * dp), (int) (8 * dp));
            row.setLayoutParams(new RecyclerView.LayoutParams(params));
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return PLACEHOLDER_ROWS;
        }
    }
}
