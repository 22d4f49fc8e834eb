/*
 * A search screen that sends each edit of the input field to the search endpoint and lists the
 * returned results, while keeping a locally stored history of the results the user picked.
 * onCreate binds the views and loads the history from AppPreferences as a Gson-encoded list, then
 * wires the listeners; every text change hides the history and calls runSearch, whose callback
 * drops answers for queries that are no longer current. Picking a result appends it to
 * searchHistory and rewrites the whole stored list, and the clear button empties that list and
 * stores it. Voice input asks for the audio permission first, then launches the system speech
 * activity, and its first result is placed in the input and searched.
 */
package com.fenvefen.activity.dashboard;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiCallback;
import app.api.ApiClient;

import com.fenvefen.R;
import com.fenvefen.adapter.SearchHistoryAdapter;
import com.fenvefen.adapter.SearchResultAdapter;
import com.fenvefen.model.SearchPayModel;
import com.fenvefen.model.seachModel;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Serves as the result adapter's action listener and as a RecognitionListener; the recognizer
 * callbacks only log, except onResults, which writes the first hypothesis into the input.
 */
public class SearchActivity extends AppCompatActivity implements SearchResultAdapter.SearchActionListener, RecognitionListener {
    AppCompatImageView backButton;
    private Dialog speechDialog;
    private SearchHistoryAdapter historyAdapter;
    private String pendingQuery = "";
    private boolean voiceActive = false;
    private EditText searchInput;
    private TextView clearHistoryButton;
    private ImageView micButton;
    private ImageView clearButton;
    /**
     * Holds the last text seen by the watcher. runSearch callbacks compare their own query against
     * it to discard stale responses, and a follow change re-runs it.
     */
    private String currentQuery = "";
    /**
     * Matched in onActivityResult to recognise the answer from the speech activity.
     */
    private int speechRequestCode = 100;
    /**
     * Matched in onRequestPermissionsResult to recognise the audio permission answer.
     */
    private int permissionRequestCode = 101;
    private EditText searchBox;
    private LinearLayoutManager layoutManager;
    private SearchResultAdapter searchAdapter;
    private TextView noDataText;
    /**
     * Replaced by a new list on each accepted response, so the adapter built in setupSearchResults
     * holds exactly that response's rows.
     */
    private List<SearchPayModel> searchResults = new ArrayList<>();
    private RecyclerView historyRecycler;
    LinearLayout noInternetLayout;
    /**
     * Entries the user picked, in selection order. The whole list is persisted as JSON, and
     * onCreate replaces it with the decoded list when stored history exists.
     */
    List<SearchPayModel> searchHistory = new ArrayList<>();
    private RecyclerView suggestionsRecycler;
    private SpeechRecognizer speechRecognizer = null;
    private boolean speechActive = false;
    private String savedQuery = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        backButton = findViewById(R.id.iv_toolbar_back);
        historyRecycler = findViewById(R.id.recyclerHistory);
        backButton.setOnClickListener(this::closeActivity);
        clearHistoryButton = findViewById(R.id.tvClearHistory);
        micButton = findViewById(R.id.microphone);
        clearButton = findViewById(R.id.img_cross);
        clearButton.setOnClickListener(this::clearSearchText);
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Empties the list and writes the empty list back, so the stored value becomes an
               // empty JSON array instead of the "0" marker; the next onCreate then decodes an
               // empty list and keeps the clear button hidden.
               if(searchHistory!=null){
                   searchHistory.clear();
                   clearHistoryButton.setVisibility(View.GONE);

                   Gson jsonConver = new Gson();
                   String json = jsonConver.toJson(searchHistory);

                   AppPreferences.getInstance().setHistory(json);
                   if (historyAdapter != null) {
                       historyAdapter.notifyDataSetChanged();
                   }
               }

            }
        });
        micButton.setOnClickListener(this::requestAudioPermission);
        Gson jsonConver = new Gson();

        // "0" means no search history has been stored yet
        String string = AppPreferences.getInstance().getHistory();
        // Runs before the listeners below because it looks up searchInput and suggestionsRecycler
        // and gives the history list its layout manager.
        bindViews();
        if (!string.equals("0")){
            // The TypeToken keeps the generic element type, so Gson builds SearchPayModel objects
            // rather than generic maps.
            Type listType = new TypeToken<ArrayList<SearchPayModel>>(){}.getType();
            searchHistory = jsonConver.fromJson(string, listType);
            historyRecycler.setVisibility(View.VISIBLE);
            historyAdapter = new SearchHistoryAdapter(SearchActivity.this,searchHistory);
            historyRecycler.setAdapter(historyAdapter);
            if(searchHistory.size()>0){
                clearHistoryButton.setVisibility(View.VISIBLE);
            }
        }
        // Tapping the field swaps the result list for the history list. The clear-history button
        // appears only when at least one entry exists.
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                suggestionsRecycler.setVisibility(View.GONE);
                historyRecycler.setVisibility(View.VISIBLE);
                historyRecycler.setAdapter(historyAdapter);
                if(searchHistory!=null&& searchHistory.size()>0){
                    clearHistoryButton.setVisibility(View.VISIBLE);
                }
            }
        });


        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit, including one that empties the field, hides the history and searches
                // the full current text. Typing "ab" sends two requests, for "a" and then "ab".
                if (editable != null) {
                    clearButton.setVisibility(View.VISIBLE);
                    micButton.setVisibility(View.GONE);
                    clearHistoryButton.setVisibility(View.GONE);
                    historyRecycler.setVisibility(View.GONE);
                    // Recorded as the current query, so a late answer for "a" is ignored once "ab"
                    // has been typed.
                    currentQuery = editable.toString();
                    runSearch(editable.toString());
                } else {
                    suggestionsRecycler.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                }
            }
        });

        // An empty-query search at start. currentQuery is also "" at that point, so its answer is
        // displayed.
        runSearch("");
    }

    /**
     * Each call starts an independent request and nothing cancels earlier ones. A response is shown
     * only while its query is still the current one. With no network, the offline layout is shown
     * and no request is made.
     */
    private void runSearch(String str) {
        if(AppUtils.isNetworkAvailable(SearchActivity.this)){
            noInternetLayout.setVisibility(View.GONE);
            // The user id is sent as a string together with the raw query text.
            ApiClient.getService().getSearchdata
                            (String.valueOf(AppPreferences.getInstance().getUserId()), str)
                    .enqueue(new ApiCallback<seachModel>() {
                @Override
                public void onError(Error errorCode) {
                    try {
                        Toast.makeText(SearchActivity.this, errorCode.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(seachModel responseModel) {
                    // If the field went from "a" to "ab" before the "a" answer arrives, this check
                    // drops that answer, so the list never falls back to an older query.
                    if (!str.equals(currentQuery)) {
                        return;
                    }
                    // A null payload counts as no data. A non-null but empty payload still shows
                    // the list view, with no rows.
                    if (responseModel.getPayload() != null) {
                        suggestionsRecycler.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                        if (searchResults != null && searchResults.size() > 0) {
                            searchResults.clear();
                        }
                        // A fresh list and, through setupSearchResults, a fresh adapter are built
                        // for every accepted response instead of updating the old adapter in
                        // place.
                        searchResults = new ArrayList<>();
                        searchResults.addAll(responseModel.getPayload());
                        setupSearchResults();

                    } else {
                        suggestionsRecycler.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        else{
            // Offline, the result list is hidden and no call is made; the history list keeps its
            // current visibility.
            suggestionsRecycler.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Launches the system speech activity with the free-form model and the device locale. Its
     * answer returns through onActivityResult under speechRequestCode, and if the intent cannot be
     * started the exception message is shown in a toast.
     */
    private void startVoiceRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak to text");
        try {
            startActivityForResult(intent, speechRequestCode);
        } catch (Exception e) {
            Toast.makeText(this, " " + e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void bindViews() {
        suggestionsRecycler = findViewById(R.id.suggestions_rv);
        // searchBox and searchInput both reference the same edt_search view.
        searchBox = findViewById(R.id.edt_search);
        noDataText = findViewById(R.id.tv_no_data_found);
        noInternetLayout=findViewById(R.id.linNoInterent);
        searchInput = findViewById(R.id.edt_search);
        // The history list gets its fixed size and vertical layout here; its adapter is attached
        // later in onCreate.
        historyRecycler.setHasFixedSize(true);
        historyRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

    }

    private void closeActivity(View v) {
        finish();
    }

    private void clearSearchText(View v) {
        // setText fires the watcher synchronously, which shows the clear button, hides the mic and
        // searches ""; the next two lines reverse those visibilities, so they have to stay after
        // setText.
        searchInput.setText("");
        micButton.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.GONE);
    }

    private void requestAudioPermission(View v) {
        // The answer arrives in onRequestPermissionsResult, and voice input starts only from
        // there.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                permissionRequestCode);
    }

    /**
     * Builds a new adapter and layout manager on every call and passes this activity as the
     * listener for selections and follow changes.
     */
    private void setupSearchResults() {
        searchAdapter = new SearchResultAdapter(searchResults, this);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        suggestionsRecycler.setLayoutManager(layoutManager);
        suggestionsRecycler.setAdapter(searchAdapter);
    }

    @Override
    public void onUserSelected(SearchPayModel searchPayModel) {
        // Appends without checking for duplicates, so picking the same result twice stores it
        // twice; the whole list is encoded again and saved each time.
        Gson jsonConver = new Gson();
        searchHistory.add(searchPayModel);
        String json = jsonConver.toJson(searchHistory);
        AppPreferences.getInstance().setHistory(json);
    }

    @Override
    public void onFollowStatusChanged(boolean isFollow) {
        // Repeats the current query so the listed results reflect the changed follow state.
        runSearch(currentQuery);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful answer to the speech request is handled; a cancelled request changes
        // nothing.
        if (requestCode == speechRequestCode && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> voiceList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // A missing result list throws NullPointerException here, before get(0) is
                // reached.
                Objects.requireNonNull(voiceList);
                // setText also fires the watcher, which already searches this text, so the
                // runSearch call below sends a second request for the same query.
                searchInput.setText(voiceList.get(0));
                runSearch(voiceList.get(0));
            }
        }
    }

    /**
     * This callback and the other recognizer callbacks except onResults only write a log line.
     */
    @Override
    public void onBeginningOfSpeech() {
        Log.i("speech", "bundle");
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        Log.i("speech", "bundle");
    }

    @Override
    public void onEndOfSpeech() {
        Log.i("speech", "bundle");
    }

    @Override
    public void onError(int error) {
        try {
            Log.i("speech", "bundle");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        Log.i("speech", "bundle");
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        Log.i("speech", "bundle");
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        Log.i("speech", "bundle");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,
                permissions,
                grantResults);

        if (requestCode == permissionRequestCode) {

            // An empty grantResults array, which Android returns when the request is interrupted,
            // falls into the denied branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startVoiceRecognition();
            } else {
                Toast.makeText(this, "Permission Denied!",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResults(Bundle results) {
        // Dismisses speechDialog if one was set, then puts the top hypothesis into the field;
        // through the watcher, that starts a search.
        if (speechDialog != null) {
            speechDialog.dismiss();
        }
        ArrayList<String> voiceList = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        Objects.requireNonNull(voiceList);
        searchInput.setText(voiceList.get(0));
        Toast.makeText(this, voiceList.get(0),Toast.LENGTH_LONG);
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        Log.i("speech", "bundle");
    }
}
