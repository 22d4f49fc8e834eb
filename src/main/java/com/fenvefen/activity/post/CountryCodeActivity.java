/*
 * Shows a searchable list of countries fetched from the API and returns the picked country's code
 * to the caller. onCreate builds the shared countryItems list and the adapter before it starts the
 * request, so the async callback can refill that list and notify the adapter. The options menu
 * wires up a SearchView whose text feeds the adapter's filter. A row tap comes back through
 * onCountrySelected, which sets the result and finishes. Back first collapses an open search
 * before it leaves the screen.
 */
package com.fenvefen.activity.post;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.adapter.CountryAdapter;
import com.fenvefen.model.CountryItem;
import com.fenvefen.model.CountryPOJO;
import com.fenvefen.util.ItemDividerDecoration;

import app.api.ApiCallback;
import app.api.ApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountryCodeActivity  extends AppCompatActivity implements CountryAdapter.CountryClickListener
{

    private static final String TAG = CountryCodeActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    /**
     * This is the same list instance handed to the adapter in onCreate, and loadCountries refills
     * it in place rather than replacing it, so the adapter keeps seeing the current data.
     */
    private List<CountryItem> countryItems;
    private CountryAdapter adapter;
    /**
     * Assigned only in onCreateOptionsMenu, so it stays null until the options menu has been
     * created.
     */
    private SearchView searchView;

    private  void loadCountries()
    {
        ApiClient.getService().country_code().enqueue(new ApiCallback<CountryPOJO>() {
            @Override
            public void onError(Error error) {
                // Failures are logged and shown as a short toast, and the list keeps whatever it
                // already held.
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(CountryPOJO response) {
                // Clearing first means a reload replaces the rows instead of appending duplicates.
                countryItems.clear();
                // Sort by country name (case-insensitive)
                Collections.sort(response.getData(), new Comparator<CountryItem>() {
                    @Override
                    public int compare(CountryItem first, CountryItem second) {
                        // With compareToIgnoreCase, "india" sorts before "Japan"; a case-sensitive
                        // compare would put the uppercase J first.
                        return first.getCountryName().compareToIgnoreCase(second.getCountryName());
                    }
                });
                countryItems.addAll(response.getData());
                // A full-set notify fits here because every row may have changed.
                adapter.notifyDataSetChanged();
            }
        });
    }


    private void setLightStatusBar(View view)
    {
        // Only API 23 (M) and up are affected, and older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // OR-ing keeps any flags already set on the view while it asks for dark status-bar
            // icons, which stay readable on the white bar set on the next line.
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }


    @Override
    public void onBackPressed()
    {
        // An expanded search is collapsed first, so Back closes the search instead of the screen,
        // and a second Back then finishes as usual.
        if (!searchView.isIconified())
        {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCountrySelected(CountryItem country)
    {
        // Send the selected country code back
        Intent resultIntent = new Intent();
        // The caller reads the code under the "CountryCode" key when it receives RESULT_OK.
        resultIntent.putExtra("CountryCode", country.getCountryCode());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.country_code);

        recyclerView = findViewById(R.id.recycler_view);
        // The list and the adapter must exist before loadCountries runs, because its callback
        // clears this list and notifies the adapter.
        countryItems = new ArrayList<>();
        adapter = new CountryAdapter(this, countryItems, this);

        setLightStatusBar(recyclerView);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ItemDividerDecoration(CountryCodeActivity.this, 1, 36));
        recyclerView.setAdapter(adapter);

        loadCountries();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_country, menu);
        SearchManager searchManager =  (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(CountryCodeActivity.this.getComponentName()));
        // Integer.MAX_VALUE lets the expanded search field span the whole toolbar instead of a
        // capped default width.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Each keystroke refilters the adapter, and returning false leaves SearchView's
                // own default handling in place.
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting filters with the same query, so the shown rows always match the typed
                // text.
                adapter.getFilter().filter(query);
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The search item is driven by its action view, so the click is consumed here with nothing
        // else to do.
        if (id == R.id.action_search)
        {
            // search action
            return true;
        } else if (id == android.R.id.home)
        {
            // The toolbar up arrow goes through onBackPressed, so it also collapses an open search
            // first.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
