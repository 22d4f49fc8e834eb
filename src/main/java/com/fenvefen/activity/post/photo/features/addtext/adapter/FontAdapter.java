/*
 * Shows a list of font names as selectable rows, each label drawn in its own font by FontLoader,
 * with the selected row framed by a different border. A tap on a row records it as
 * selectedPosition, tells the registered FontClickListener, and redraws every row so the highlight
 * moves to the new choice. setSelectedPosition changes the highlight without redrawing, so a
 * caller must notify the adapter itself.
 */
package com.fenvefen.activity.post.photo.features.addtext.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.activity.post.photo.font.FontLoader;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder>
   {

        /**
         * Index into fonts of the highlighted row; starting at 0 means the first font is framed
         * before any tap.
         */
        public int selectedPosition = 0;

        private LayoutInflater inflater;
        public FontAdapter.FontClickListener listener;
        private Context context;

        private List<String> fonts;

        public FontAdapter(Context context, List<String> fonts)
       {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.fonts = fonts;
        }

        @Override
        public int getItemViewType(int position)
       {
            // Each position is its own view type, so RecyclerView reuses a holder only for the
            // same position.
            return position;
        }

        @Override
        public void onBindViewHolder(FontViewHolder holder, int position)
       {
            FontLoader.applyFont(this.context, holder.label, this.fonts.get(position));


            // Only the row at selectedPosition gets border_view; every other row gets
            // border_black_view, and all rows are rebound after a tap.
            holder.wrapper.setBackground(ContextCompat.getDrawable(this.context,
                selectedPosition != position ? R.drawable.border_black_view : R.drawable.border_view));
        }

        @Override
        public FontAdapter.FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
       {
            return new FontAdapter.FontViewHolder(inflater.inflate(R.layout.font_adapter, parent, false));
        }

        @Override
        public int getItemCount()
       {
            return this.fonts.size();
        }

        public void setListener(FontAdapter.FontClickListener listener)
       {
            this.listener = listener;
        }

        public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
       {
            public TextView label;
            /**
             * The row's container, whose background shows whether the row is selected.
             */
            ConstraintLayout wrapper;

            FontViewHolder(View itemView)
           {
                super(itemView);

                this.label = itemView.findViewById(R.id.font_item);
                this.wrapper = itemView.findViewById(R.id.wrapper_font_item);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v)
           {
                // The selection is stored before the listener runs, so the listener gets the same
                // position that will be highlighted. A tap is ignored while the position is
                // NO_POSITION because a layout is pending.
                int position = this.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return;
                selectedPosition = position;

                if (FontAdapter.this.listener != null)
                    FontAdapter.this.listener.onItemClick(v, selectedPosition);

                notifyDataSetChanged();
            }
        }

        public void setSelectedPosition(int selectedPosition)
       {
            // Only stores the index; the rows keep their old borders until the adapter is notified
            // of a change.
            this.selectedPosition = selectedPosition;
        }

        public interface FontClickListener
       {

            void onItemClick(View v, int position);
        }
    }
