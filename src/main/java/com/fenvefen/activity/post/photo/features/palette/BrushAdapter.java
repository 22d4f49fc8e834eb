/*
 * Shows a row of magic brush icons and reports the tapped brush to a BrushListener. The brush list
 * is a static field shared by every instance. The constructor calls loadBrushes, which fills that
 * list with ten MagicBrush entries on the first call and returns the same list on later calls. A
 * tap stores the row in selectedPosition, passes that brush to the listener and redraws every row.
 * When the rows redraw, onBindViewHolder gives the selected circle a 2dp border and every other
 * circle none.
 */
package com.fenvefen.activity.post.photo.features.palette;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.activity.post.photo.photoeditor.MagicBrush;
import com.fenvefen.activity.post.photo.font.DimensionUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BrushAdapter extends RecyclerView.Adapter<BrushAdapter.BrushHolder> {

    /**
     * Static, so every adapter and every caller of loadBrushes work on one list, and its entries
     * stay after an adapter is gone.
     */
    public static List<MagicBrush> brushes = new ArrayList<>();

    public BrushListener listener;

    public int selectedPosition;

    private Context context;

    private int borderWidth = 0;

    public BrushAdapter(Context context, BrushListener brushListener) {
        this.context = context;
        // The 2dp border is converted to pixels once here so each bind can reuse the value.
        borderWidth = DimensionUtils.dpToPx(context, 2);
        this.listener = brushListener;
        // loadBrushes adds to and returns this same static list, so this assignment keeps the
        // field pointing at the filled list.
        brushes = loadBrushes(context);
    }


    public static List<MagicBrush> loadBrushes(Context context) {

        // The brush list is shared and only filled once.
        if (brushes != null && !brushes.isEmpty()) {
            return brushes;
        }

        // Brushes are appended in a fixed order, and that order is the row position used by
        // onBindViewHolder and by the click handler.
        List<Integer> butterfly = new ArrayList<>();
        butterfly.add(R.drawable.b4);
        butterfly.add(R.drawable.b5);
        butterfly.add(R.drawable.b6);
        butterfly.add(R.drawable.b7);
        butterfly.add(R.drawable.b8);
        butterfly.add(R.drawable.b9);
        butterfly.add(R.drawable.b10);
        butterfly.add(R.drawable.b11);
        butterfly.add(R.drawable.b12);
        butterfly.add(R.drawable.b13);
        butterfly.add(R.drawable.b14);
        butterfly.add(R.drawable.b15);
        brushes.add(new MagicBrush(R.drawable.butterfly, butterfly, true, context));

        List<Integer> heart_1 = new ArrayList<>();
        heart_1.add(R.drawable.magic21);
        heart_1.add(R.drawable.magic22);
        heart_1.add(R.drawable.magic23);
        heart_1.add(R.drawable.magic24);
        brushes.add(new MagicBrush(R.drawable.heart_1, heart_1, true, context));


        List<Integer> f1 = new ArrayList<>();
        f1.add(R.drawable.f1);
        f1.add(R.drawable.f1);

        brushes.add(new MagicBrush(R.drawable.f1_icon, f1, true, context));


        List<Integer> s1 = new ArrayList<>();
        s1.add(R.drawable.s1);
        s1.add(R.drawable.s1);

        brushes.add(new MagicBrush(R.drawable.s1_icon, s1, true, context));


        List<Integer> b1 = new ArrayList<>();
        b1.add(R.drawable.b1);
        b1.add(R.drawable.b2);
        b1.add(R.drawable.b3);

        brushes.add(new MagicBrush(R.drawable.b1_icon, b1, true, context));


        List<Integer> f2 = new ArrayList<>();
        f2.add(R.drawable.f3);
        f2.add(R.drawable.f7);
        f2.add(R.drawable.f5);
        f2.add(R.drawable.f6);

        brushes.add(new MagicBrush(R.drawable.f2_icon, f2, true, context));


        List<Integer> m1 = new ArrayList<>();
        m1.add(R.drawable.m1);
        m1.add(R.drawable.m2);
        m1.add(R.drawable.m3);
        m1.add(R.drawable.m4);

        brushes.add(new MagicBrush(R.drawable.bb2_icon, m1, true, context));


        List<Integer> ss1 = new ArrayList<>();
        ss1.add(R.drawable.ss1);
        ss1.add(R.drawable.ss2);
        ss1.add(R.drawable.ss3);
        ss1.add(R.drawable.ss5);

        brushes.add(new MagicBrush(R.drawable.f3_icon, ss1, true, context));


        List<Integer> s17 = new ArrayList<>();
        s17.add(R.drawable.s17);
        s17.add(R.drawable.s17);

        brushes.add(new MagicBrush(R.drawable.smile_icon1, s17, true, context));


        List<Integer> s21 = new ArrayList<>();
        s21.add(R.drawable.s21);
        s21.add(R.drawable.s21);

        brushes.add(new MagicBrush(R.drawable.smile_icon2, s21, true, context));

        return brushes;
    }

    @Override
    public BrushHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.magic_brush_item, parent, false);
        return new BrushHolder(view);
    }

    @Override
    public void onBindViewHolder(BrushHolder holder, int position) {
        // The row position indexes straight into the shared list, so rows appear in the order
        // loadBrushes added them.
        holder.brushView.setImageResource(brushes.get(position).getId());
        // selectedPosition starts at 0, so the first brush is bordered until a tap or
        // setSelectedPosition moves the selection.
        holder.brushView.setBorderWidth(selectedPosition == position?borderWidth:0);

    }

    /**
     * Does not redraw anything, so the caller must notify the adapter before the border moves.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return brushes.size();
    }

    class BrushHolder extends RecyclerView.ViewHolder {
        CircleImageView brushView;


        BrushHolder(View view) {
            super(view);
            brushView = view.findViewById(R.id.magicBrush);
            brushView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The layout position is the row as currently drawn, and it indexes brushes
                    // directly.
                    selectedPosition = getLayoutPosition();
                    // There is no null check on listener, so the adapter must be built with a
                    // non-null BrushListener before any tap.
                    listener.onBrushSelected(brushes.get(selectedPosition));
                    // Redraws all rows so the old selection loses its border and the new one gains
                    // it.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
