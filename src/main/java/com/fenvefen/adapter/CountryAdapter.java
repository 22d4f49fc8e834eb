/*
 * Shows a searchable list of countries by name and code and reports the tapped country to a
 * listener. Two lists are kept: the full list given at construction and the list on screen. They
 * start as the same object. The Filter builds a new on-screen list from the full list, and rows,
 * the item count and click lookups all read from that on-screen list. Clicks therefore return the
 * country as shown after filtering, not the one at that index in the full list.
 */
package com.fenvefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.model.CountryItem;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> implements Filterable {

    private List<CountryItem> countries;
    /**
     * Whatever the last filter produced; binding, counting and clicks all index into this list.
     */
    private List<CountryItem> filteredCountries;
    private Context context;

    private CountryClickListener listener;

    public CountryAdapter(Context context, List<CountryItem> countries, CountryClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.countries = countries;
        this.filteredCountries = countries;
    }

    @Override
    public void onBindViewHolder(CountryAdapter.CountryViewHolder holder, int position) {
        CountryItem country = filteredCountries.get(position);
        holder.nameView.setText(country.getCountryName());
        holder.codeView.setText(country.getCountryCode());
    }

    @Override
    public CountryAdapter.CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_row_item, parent, false);
        return new CountryAdapter.CountryViewHolder(v);
    }

    @Override
    public Filter getFilter() {
        // Android runs performFiltering off the main thread and publishResults on it, so only
        // publishResults swaps the list and refreshes.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<CountryItem> result;
                // An empty query gives back the full list object itself, so clearing the search
                // shows every country again.
                if (charString.isEmpty()) {
                    result = countries;
                } else {
                    List<CountryItem> filteredList = new ArrayList<>();

                    for (CountryItem row : countries) {

                        // match on country name (case-insensitive) or country code

                        if (row.getCountryName().toLowerCase().contains(charString.toLowerCase()) || row.getCountryCode().contains(constraint)) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The whole list is replaced and every row redrawn; no per-item change events are
                // sent.
                filteredCountries = (ArrayList<CountryItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredCountries.size();
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, codeView;

        public CountryViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tvName);
            codeView = itemView.findViewById(R.id.tvCode);

            // The listener is set once per holder, and the country is looked up when the tap
            // happens, so recycled rows still report the right item.
            itemView.setOnClickListener(v -> onItemClicked(v));

        }

        private void onItemClicked(View v) {
            // send selected country in callback
            listener.onCountrySelected(filteredCountries.get(getAdapterPosition()));
        }
    }

    public interface CountryClickListener {
        void onCountrySelected(CountryItem item);
    }
}
