/*
 * Lists categories, each row with an image, a title and a checkbox, and lets at most one row stay
 * checked after a tap. Before the first tap, a row is shown checked when its id equals selectedId.
 * After any tap, initialized is true and only selectedPosition decides. A tap stores the position,
 * or -1 when the box was unchecked, rebinds every row, and then reports the name, id and new check
 * state to the Context.
 */
package com.fenvefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.model.CatModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private List<CatModel> categories;
    private String title;
    private CategorySelectionListener listener;
    /**
     * -1 means no row is checked by a tap. Until the first tap, the initial choice is shown from
     * selectedId.
     */
    private int selectedPosition = -1;
    private int previousPosition = -1;
    private ArrayList<String> labels = new ArrayList<>();
    private int pendingPosition = -1;
    private boolean initialized = false;
    private int selectedId;
    private Context context;
    private int[] backgrounds;

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private CheckBox checkBox;

        public ImageView categoryImage;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            categoryImage = itemView.findViewById(R.id.img);
            titleText = itemView.findViewById(R.id.tvTitle);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }

    public CategoryAdapter(Context context, List<CatModel> categories, int selectedId, int[] backgrounds) {
        this.context = context;
        this.title = title;
        this.categories = categories;
        // The Context must implement CategorySelectionListener, or this cast throws
        // ClassCastException when the adapter is built.
        this.listener = (CategorySelectionListener) context;
        this.selectedId = selectedId;
        this.backgrounds = backgrounds;
    }

    public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_category_list,
                parent, false);
        return new CategoryAdapter.CategoryViewHolder(itemView);
    }

    private void onItemClicked(int position, CategoryViewHolder holder, View view) {
        // The checkbox has already toggled by the time its click listener runs, so isChecked is
        // the new state. Unchecking the selected row sets the selection back to -1.
        selectedPosition = holder.checkBox.isChecked() ? position : -1;
        initialized = true;
        // A full refresh is needed because the row that was checked before must be rebound as
        // unchecked.
        notifyDataSetChanged();

        listener.onCategorySelected(categories.get(position).getName(),
                categories.get(position).getId(), holder.checkBox.isChecked());
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.CategoryViewHolder holder, int position) {

        holder.titleText.setText(categories.get(position).getName());
        // backgrounds can be shorter than categories. For rows past its end the exception is only
        // logged, and no background is set.
        try {
            holder.categoryImage.setBackgroundResource(backgrounds[position]);

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }



        holder.checkBox.setOnClickListener(v -> onItemClicked(position, holder, v));
        // The checked state is set on every bind because holders are recycled and would otherwise
        // keep another row's state.
        holder.checkBox.setChecked(selectedPosition == position ? true : false);

        // Example: selectedId is 5 and nothing has been tapped, so the row with id 5 is checked.
        // Once a tap has set initialized, this branch never runs again, even if the selection
        // later returns to -1.
        if (selectedPosition == -1 && !initialized) {
            if (selectedId == categories.get(position).getId()) {
                holder.checkBox.setChecked(true);
            }
        }

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public interface CategorySelectionListener {
        void onCategorySelected(String category, int categoryId, boolean checkState);
    }
}
