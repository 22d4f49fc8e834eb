/*
 * Offers four image adjustments, brightness, contrast, saturation and sharpen, as icon rows and
 * turns a slider progress into a value for the chosen one. A tap stores the row as selectedIndex,
 * hands its AdjustItem to the AdjustListener and redraws so the selected icon and white title move
 * to it. The caller then passes a progress from 0 to 1 to that item's applyTo, which maps it into
 * the item's range and forwards the value with the item's index to a PhotoAdjuster. Each item
 * keeps its last progress and value between selections.
 */
package com.fenvefen.activity.post.photo.features.adjust;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.activity.post.photo.photoeditor.PhotoAdjuster;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.AdjustViewHolder>
{
    /**
     * Position of the highlighted row and of the item getSelectedItem returns; it must stay within
     * 0..3.
     */
    public int selectedIndex = 0;
    public AdjustListener listener;
    public String formatPattern = "@adjust brightness 0 @adjust contrast 1 @adjust saturation 1 @adjust sharpen 0";;
    public List<AdjustItem> items;
    private Context context;

    public AdjustAdapter(Context context, AdjustListener listener)
    {
        this.context = context;
        this.listener = listener;
        createItems();
    }

    private void createItems()
    {
        // Each item's index equals its list position, and that index is what
        // PhotoAdjuster.applyAdjust receives to tell the adjustments apart.
        items = new ArrayList<>();

        items.add(new AdjustItem(0, context.getString(R.string.brightness), "brightness",
                context.getDrawable(R.drawable.brightness), context.getDrawable(R.drawable.brightness_selected),
                -1.0f, 0.0f, 1.0f));
        items.add(new AdjustItem(1, context.getString(R.string.contrast), "contrast",
                context.getDrawable(R.drawable.contrast), context.getDrawable(R.drawable.contrast_selected),
                0.1f, 1.0f, 3.0f));
        items.add(new AdjustItem(2, context.getString(R.string.saturation), "saturation",
                context.getDrawable(R.drawable.saturation), context.getDrawable(R.drawable.saturation_selected),
                0.0f, 1.0f, 3.0f));
        items.add(new AdjustItem(3, context.getString(R.string.sharpen), "sharpen",
                context.getDrawable(R.drawable.sharpen), context.getDrawable(R.drawable.sharpen_selected),
                -1.0f, 0.0f, 10.0f));
    }

    public AdjustItem getSelectedItem()
    {
        return items.get(selectedIndex);
    }

    public String buildAdjustString()
    {
        // Hands the four items' default values, in list order, to MessageFormat.format with
        // formatPattern.
        return MessageFormat.format(this.formatPattern, items.get(0).defaultValue + "", items.get(1).defaultValue + "",
                items.get(2).defaultValue + "", items.get(3).defaultValue);
    }

    @Override
    public void onBindViewHolder(AdjustViewHolder holder, final int position)
    {
        holder.name.setText(items.get(position).title);
        // The selected row shows its selectedIcon and a white title; the others use the plain icon
        // and unselected_color.
        Drawable icon = selectedIndex != position ?
                items.get(position).icon : items.get(position).selectedIcon;
        holder.icon.setImageDrawable(icon);
        holder.name.setTextColor(ContextCompat.getColor(context,
                selectedIndex == position ? R.color.white : R.color.unselected_color));
    }

    @Override
    public AdjustViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_adjust_view, parent, false);
        return new AdjustViewHolder(view);
    }

    public void selectItem(int position)
    {
        // Notifies the listener as a tap would, but leaves selectedIndex and the row highlights
        // unchanged.
        listener.onItemSelected(items.get(position));
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    class AdjustViewHolder extends RecyclerView.ViewHolder
    {
        ImageView icon;
        TextView name;

        AdjustViewHolder(View view)
        {
            super(view);

            icon = view.findViewById(R.id.icon);
            name = view.findViewById(R.id.tool_name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // The tapped row becomes selected before the listener runs, so getSelectedItem
                    // already returns it inside the callback.
                    selectedIndex = getAdapterPosition();
                    listener.onItemSelected(items.get(selectedIndex));
                    notifyDataSetChanged();
                }
            });

        }
    }

    public class AdjustItem
    {
        public int index;
        public String title;
        String key;
        Drawable icon, selectedIcon;
        public float minValue, defaultValue, maxValue;
        /**
         * progress starts at 0.5, the point toValue maps to defaultValue; value stays 0 until
         * applyTo first runs.
         */
        public float value, progress = .5f;

        AdjustItem(int index, String title, String key, Drawable icon,
                   Drawable selectedIcon, float minValue, float defaultValue,
                   float maxValue)
        {
            this.index = index;
            this.title = title;
            this.key = key;
            this.icon = icon;
            this.minValue = minValue;
            this.defaultValue = defaultValue;
            this.maxValue = maxValue;
            this.selectedIcon = selectedIcon;
        }

        // Maps progress 0..1 to min..default..max, with the default at 0.5
        public float toValue(float progress)
        {
            if (progress <= 0)
                return minValue;
            else if (progress >= 1)
                return maxValue;
            else
            {
                // Example for contrast (0.1, 1.0, 3.0): progress 0.25 gives 0.1 + 0.9 × 0.25 × 2 =
                // 0.55, and progress 0.75 gives 3.0 + (−2.0) × 0.25 × 2 = 2.0. The two halves can
                // stretch differently because the default need not sit midway between min and max.
                if (progress <= 0.5)
                    return minValue + (defaultValue - minValue) * progress * 2;
                else
                    return maxValue + (defaultValue - maxValue) * (1 - progress) * 2;
            }
        }

        public void applyTo(PhotoAdjuster adjuster, float progress, boolean showLoading)
        {
            // With no adjuster the call does nothing, and progress and value keep their earlier
            // values.
            if (adjuster != null)
            {
                this.progress = progress;
                value = toValue(progress);
                adjuster.applyAdjust(value, index, showLoading);
            }
        }
    }
}
