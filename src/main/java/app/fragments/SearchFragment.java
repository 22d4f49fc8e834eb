/*
 * Shows search results for the logged-in user in a vertical list and sends taps on the search bar
 * or field to SearchActivity. initViews binds the views and at once runs search with an empty key,
 * so the list fills on open; the retry button repeats that call. search checks connectivity first,
 * then on success replaces searchResults and rebuilds the adapter through showResults. Pulling to
 * refresh calls clearSearch, which empties the field and the list without sending a request.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvefen.R;
import com.fenvefen.activity.dashboard.SearchActivity;
import com.fenvefen.adapter.SearchResultAdapter;
import com.fenvefen.model.SearchPayModel;
import com.fenvefen.model.seachModel;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import app.api.ApiCallback;
import app.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment
{

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView suggestionsRecycler;
    private TextView noDataText;
    private EditText searchEdit;
    private SearchResultAdapter resultsAdapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout searchBarLayout;

    private boolean isSearching = false;

    private String currentQuery = "";
    private String previousQuery = "";

    LinearLayout noInternetLayout;
    AppCompatButton retryButton;

    /**
     * Replaced by a new list on each successful search; clearSearch empties the list most recently
     * passed to SearchResultAdapter.
     */
    private List<SearchPayModel> searchResults = new ArrayList<>();

    private void search(String key)
    {
        // Without a network the request is skipped and the no-internet layout replaces the list;
        // with one, that layout is hidden before the call.
        if(AppUtils.isNetworkAvailable(getContext()))
        {
            noInternetLayout.setVisibility(View.GONE);
            // The refresh spinner is stopped before the request is sent as well as in the success
            // callback.
            refreshLayout.setRefreshing(false);

            // The user id is sent as a string next to the raw key; the first load and retry both
            // send an empty key.
            ApiClient.getService().getSearchdata(String.valueOf(AppPreferences.getInstance().getUserId()),key).enqueue(new ApiCallback<seachModel>() {
                @Override
                public void onFailure(Error msg)
                {
                    try
                    {
                        // Failures only show a toast; the spinner was already stopped before the
                        // request.
                        Toast.makeText(getActivity(),msg.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(final seachModel searchResult)
                {
                    refreshLayout.setRefreshing(false);
                    // A null payload shows the no-data text; a non-null but empty payload still
                    // shows the list, with no rows.
                    if(searchResult.getPayload() != null)
                    {
                        suggestionsRecycler.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);

                        if (searchResults != null && searchResults.size() > 0) {
                            searchResults.clear();
                        }
                        // A fresh list is made for each result, and showResults builds a new
                        // adapter and layout manager around it.
                        searchResults = new ArrayList<>();
                        searchResults.addAll(searchResult.getPayload());
                        showResults();
                    }
                    else
                    {
                        suggestionsRecycler.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        else
        {
            refreshLayout.setRefreshing(false);
            suggestionsRecycler.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }

    }

    private void initViews(View view)
    {
        refreshLayout = view.findViewById(R.id.sRefreshLayout);
        suggestionsRecycler = view.findViewById(R.id.suggestions_rv);
        noDataText = view.findViewById(R.id.tv_no_data_found);
        noInternetLayout = view.findViewById(R.id.linNoInterent);
        searchEdit = view.findViewById(R.id.edt_search);
        searchBarLayout = view.findViewById(R.id.llSearch);

        // Both the bar and the text field open SearchActivity instead of accepting typed input
        // here.
        searchBarLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(getContext(), SearchActivity.class));
            }
        });

        searchEdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(getContext(), SearchActivity.class));
            }
        });

        retryButton = view.findViewById(R.id.btnRetry);

        retryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Retry repeats the initial empty-key search, which checks the network again
                // first.
                search("");
            }
        });

        // search touches refreshLayout, suggestionsRecycler and noInternetLayout, all bound above,
        // so this call must stay after those lookups.
        search("");
    }

    /**
     * Resets the screen locally without a request; notifyDataSetChanged runs only once an adapter
     * exists, that is, after the first successful search.
     */
    private void clearSearch()
    {
        searchEdit.setText("");
        searchEdit.clearFocus();
        searchResults.clear();
        if (resultsAdapter != null) {
            resultsAdapter.notifyDataSetChanged();
        }
        refreshLayout.setRefreshing(false);
    }

    private void showResults() {
        resultsAdapter = new SearchResultAdapter(searchResults, getActivity());
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        suggestionsRecycler.setLayoutManager(layoutManager);
        suggestionsRecycler.setAdapter(resultsAdapter);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_search,container,false);
        initViews(view);

        // The refresh listener is set after initViews because refreshLayout is only bound there.
        refreshLayout.setOnRefreshListener(()-> clearSearch());
        return view;
    }
}
