/*
 * Builds a fixed list of tools, each holding its type plus name and icon resource ids, and binds
 * each row's icon and label by position. Each row's click listener reads the row's current
 * position at click time and passes that tool's type to the OnItemSelected listener.
 */
package com.fenvefen.activity.post.photo.tools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's tool list: one icon and name per tool. A tap hands the tool to OnItemSelected.
 */
public class EditingToolsAdapter extends RecyclerView.Adapter<EditingToolsAdapter.ViewHolder> {

    /**
     * List order is the on-screen order; it is fixed here and does not follow the ToolType enum
     * order.
     */
    private final List<Tool> tools = new ArrayList<>();
    private final OnItemSelected listener;

    public EditingToolsAdapter(OnItemSelected listener) {
        this.listener = listener;
        // NONE is never added, so a tap always reports a real tool.
        tools.add(new Tool(ToolType.CROP, R.string.tool_crop, R.drawable.ic_tool_crop));
        tools.add(new Tool(ToolType.FILTER, R.string.tool_filter, R.drawable.ic_tool_filter));
        tools.add(new Tool(ToolType.ADJUST, R.string.tool_adjust, R.drawable.ic_tool_adjust));
        tools.add(new Tool(ToolType.OVERLAY, R.string.tool_overlay, R.drawable.ic_tool_overlay));
        tools.add(new Tool(ToolType.BRUSH, R.string.tool_brush, R.drawable.ic_tool_brush));
        tools.add(new Tool(ToolType.TEXT, R.string.tool_text, R.drawable.ic_tool_text));
        tools.add(new Tool(ToolType.STICKER, R.string.tool_sticker, R.drawable.ic_tool_sticker));
        tools.add(new Tool(ToolType.INSTA, R.string.tool_insta, R.drawable.ic_tool_insta));
        tools.add(new Tool(ToolType.SPLASH, R.string.tool_splash, R.drawable.ic_tool_splash));
        tools.add(new Tool(ToolType.BLUR, R.string.tool_blur, R.drawable.ic_tool_blur));
        tools.add(new Tool(ToolType.MOSAIC, R.string.tool_mosaic, R.drawable.ic_tool_mosaic));
        tools.add(new Tool(ToolType.COLOR, R.string.tool_color, R.drawable.ic_tool_color));
        tools.add(new Tool(ToolType.BEAUTY, R.string.tool_beauty, R.drawable.ic_tool_beauty));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_editing_tools, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position indexes the list directly, so rows and tools match one to one.
        Tool tool = tools.get(position);
        holder.icon.setImageResource(tool.icon);
        holder.name.setText(tool.name);
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    public interface OnItemSelected {
        void onEditModeChanged(ToolType toolType);
    }

    /**
     * Name and icon are resource ids: a string and a drawable.
     */
    private static class Tool {
        final ToolType type;
        final int name;
        final int icon;

        Tool(ToolType type, int name, int icon) {
            this.type = type;
            this.name = name;
            this.icon = icon;
        }
    }

    /**
     * Not static, so the click handler can reach the adapter's listener and tool list.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgToolIcon);
            name = itemView.findViewById(R.id.txtTool);
            // The position is read when the click happens, so a holder reused for another row
            // reports that row's tool.
            itemView.setOnClickListener(v -> listener.onEditModeChanged(tools.get(getAdapterPosition()).type));
        }
    }
}
