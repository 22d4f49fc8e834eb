/*
 * Lists the saved drafts read from DraftManager, or shows an empty-state view when there are none.
 * onCreate reads the drafts once. If any exist, it attaches a DraftAdapter plus an observer that
 * swaps to the empty view when the adapter reports a full data change with zero items left. The
 * toolbar back arrow just finishes the activity.
 */
package com.fenvefen.activity.post;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.adapter.DraftAdapter;

import java.util.ArrayList;

public class DraftListActivity extends AppCompatActivity
{

    private AppCompatTextView titleText;
    private AppCompatImageView backButton;
    private RecyclerView recyclerView;
    /**
     * Created in onCreate with this activity as context, and read once to fill the list.
     */
    private DraftManager draftStore;
    private DraftAdapter adapter;
    private LinearLayoutCompat emptyView;

    private void onBackClick(View view)
    {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draftlist);
        draftStore = new DraftManager(this);

        recyclerView = findViewById(R.id.draftList);
        emptyView = findViewById(R.id.llNoDraftFound);

        // Set up RecyclerView
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));


        backButton = findViewById(R.id.iv_toolbar_back);
        backButton.setOnClickListener(this::onBackClick);

        titleText = findViewById(R.id.tv_toolbar_title);
        titleText.setText("Drafts");

        // Load the saved drafts
        ArrayList drafts = new ArrayList<>(draftStore.getDrafts());

        // In each branch exactly one of the list and the empty view is visible.
        if (drafts.size() > 0)
        {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter = new DraftAdapter(this, drafts);
            recyclerView.setAdapter(adapter);
            // The empty view comes back once the last draft has been posted or deleted.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Only the item count is checked, so a change that leaves rows behind keeps
                    // the current visibility, and nothing here switches back to the list.
                    if (adapter.getItemCount() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        else
        {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }



}
