/*
 * Lists text shadow presets as selectable sample rows: each row's label is drawn with one
 * TextShadow's radius, offset and color, and the chosen row is framed by a different border. A tap
 * reports the tapped position to the ShadowClickListener, then stores it as selectedPosition and
 * redraws all rows to move the highlight. The row layout is read through the same view ids as the
 * font rows.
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
import com.fenvefen.activity.post.photo.features.addtext.TextStyle;

import java.util.List;



public class ShadowAdapter extends RecyclerView.Adapter<ShadowAdapter.ShadowViewHolder> {

        public int selectedPosition = 0;

        private LayoutInflater inflater;
        public ShadowAdapter.ShadowClickListener listener;
        private Context context;
        private List<TextStyle.TextShadow> shadows;

        public ShadowAdapter(Context context, List<TextStyle.TextShadow> shadows)
       {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.shadows = shadows;
        }

        @Override
        public int getItemViewType(int position) {
            // Gives each position its own view type, so holders are never shared between
            // positions.
            return position;
        }

        @Override
        public void onBindViewHolder(ShadowAdapter.ShadowViewHolder holder, int position)
       {
            TextStyle.TextShadow shadow = this.shadows.get(position);
            // setShadowLayer takes radius, x offset, y offset and color in that order, so the
            // preset's values map straight onto the label's paint.
            holder.label.setShadowLayer(shadow.getRadius(), shadow.getDx(), shadow.getDy(), shadow.getColor());

            // Only the row at selectedPosition gets border_view; the rest get border_black_view.
            holder.wrapper.setBackground(ContextCompat.getDrawable(this.context,
                    selectedPosition != position ? R.drawable.border_black_view : R.drawable.border_view));
        }

        @Override
        public ShadowAdapter.ShadowViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
       {
            return new ShadowAdapter.ShadowViewHolder(inflater.inflate(R.layout.shadow_adapter, parent, false));
        }

        @Override
        public int getItemCount()
       {
            return this.shadows.size();
        }

        public void setListener(ShadowAdapter.ShadowClickListener listener)
       {
            this.listener = listener;
        }

        public class ShadowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
       {
            TextView label;
            ConstraintLayout wrapper;

            ShadowViewHolder(View itemView)
           {
                super(itemView);

                this.label = itemView.findViewById(R.id.font_item);
                this.wrapper = itemView.findViewById(R.id.wrapper_font_item);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v)
           {
                // The listener is called before selectedPosition changes, so while it runs the
                // field still holds the previous choice.
                if (listener != null)
                    listener.onItemClick(v, this.getAdapterPosition());
                selectedPosition = getAdapterPosition();

                notifyDataSetChanged();
            }
        }

        public void setSelectedPosition(int selectedPosition)
       {
            // Stores the index without redrawing; the change shows once the adapter is notified.
            this.selectedPosition = selectedPosition;
        }

        public interface ShadowClickListener
       {

            void onItemClick(View v, int position);
        }
    }
