/*
 * Lists recently searched users from a caller-supplied list of SearchPayModel, one
 * item_row_history row per entry showing the name. Tapping a row opens that user's
 * VisitorProfileActivity by id. Tapping the cross removes the entry, writes the remaining list to
 * AppPreferences as JSON and redraws every row.
 */
package com.fenvefen.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.activity.profile.VisitorProfileActivity;
import com.fenvefen.model.SearchPayModel;
import com.fenvefen.util.AppPreferences;

import util.json.JsonConverter;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<String> recentNames = new ArrayList<>();

    private Context context;
    private String searchKeyword = null;
    private int pendingPosition = -1;
    private int lastPosition = -1;
    private List<SearchPayModel> searchHistory;
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    /**
     * The adapter keeps using the caller's list, which is stored in the order of the picks.
     */
    public SearchHistoryAdapter(Context context, List<SearchPayModel> searchHistory) {
        this.context = context;
        this.searchKeyword = searchKeyword;
        this.searchHistory = searchHistory;
    }


    public class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private LinearLayout crossLayout;
        private RelativeLayout mainLayout;

        /**
         * Name, cross and row views are looked up once per holder.
         */
        public SearchHistoryViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.tvMusicName);
            this.crossLayout = itemView.findViewById(R.id.linCross);
            this.mainLayout = itemView.findViewById(R.id.rel_main);

        }
    }

    /**
     * Both click listeners capture the position this holder was bound with, and use it later to
     * reach the list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        ((SearchHistoryViewHolder) holder).nameText.setText(searchHistory.get(position).getName());

        ((SearchHistoryViewHolder) holder).crossLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeItem(position);
            }
        });

        ((SearchHistoryViewHolder) holder).mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry's id goes to the profile screen under the key "ID".
                context.startActivity(new Intent(context, VisitorProfileActivity.class).putExtra("ID", searchHistory.get(position).getId()));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Rows are inflated without attaching them; RecyclerView adds them itself.
        View viewHolder = layoutInflater.inflate(R.layout.item_row_history, parent, false);
        return new SearchHistoryAdapter.SearchHistoryViewHolder(viewHolder);
    }

    /**
     * Position must be in 0..size-1, or remove throws IndexOutOfBoundsException. The saved JSON is
     * in the order this adapter holds.
     */
    public void removeItem(int position) {
        // E.g. with [A, B, C], removing position 1 leaves [A, C], and those two entries become the
        // stored history.
        searchHistory.remove(position);
        // persist the remaining history as JSON
        JsonConverter gson = new JsonConverter();
        String jsonText = gson.toJson(searchHistory);
        // The saved text replaces the whole stored history, so what is kept is exactly the list
        // after this removal.
        AppPreferences.getInstance().setHistory(jsonText);
        // Rebinds every row, so the positions captured by the click listeners match the shortened
        // list.
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {

        // The count follows the shared list, so removals made here or by the caller both change
        // it.
        return searchHistory.size();
    }


}
