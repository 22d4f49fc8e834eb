/*
 * Hosts a side drawer, a two-tab pager and a bottom sheet for choosing content languages.
 * onCreateView binds the views and wires the click listeners that open other activities, toggle
 * the drawer or start the language flow. The language flow runs in this order: fetchUserLanguages
 * asks the server for the profile, showLanguageSheet rebuilds languageList, the profile's
 * comma-separated languages are marked as checked, and on submit onLanguageSubmit joins the
 * checked names for saveLanguagePreference to send. languageList is the state the sheet's adapter
 * and the submit handler share. The pager adapter stores the tab fragments it creates, and
 * attachChildFragments later calls into them.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.fenvefen.R;
import com.fenvefen.activity.chatting.ChatUserListActivity;
import com.fenvefen.activity.favourite.FavouriteActivity;
import com.fenvefen.activity.post.NotificationsActivity;
import com.fenvefen.activity.story.StoryArchiveActivity;
import com.fenvefen.adapter.LanguageAdapter;
import com.fenvefen.model.LanguageModel;
import com.fenvefen.model.getProfileResponse.GetProfileResponse;
import com.fenvefen.model.visitor_profile.LanguageModel_new;
import com.fenvefen.util.AppPreferences;

import app.api.ApiCallback;
import app.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Fragment showing two sections of contents
 */
public class FeedFragment extends Fragment {

    RelativeLayout backLayout;
    AppCompatImageView navMenuButton;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    LinearLayout languagesLayout, favouriteLayout, notificationsLayout;
    private LinearLayoutCompat storiesLayout;
    AppCompatImageView chatButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled by splitting the profile's language string and handed to LanguageAdapter; it stays
     * null until the first successful profile fetch.
     */
    String[] selectedLanguages;
    /**
     * Replaced with a fresh list each time createLanguageList runs, so only the list built for the
     * current sheet is the one its adapter displays and onLanguageSubmit reads.
     */
    ArrayList<LanguageModel> languageList = new ArrayList<>();
    /**
     * Set true by onLanguageSubmit when any entry is checked; nothing in this class sets it back
     * to false.
     */
    boolean languageSelected = false;
    /**
     * Passed to LanguageAdapter; this class never adds to it itself.
     */
    List<Boolean> checkedStates = new ArrayList<>();
    /**
     * Whichever page getItem created last, not necessarily the visible tab; non-null means at
     * least one tab page has been created.
     */
    Fragment currentFragment = null;
    Fragment followingFragment, trendingFragment;
    /**
     * Kept so showLanguageSheet can tell that a sheet is already on screen and avoid opening a
     * second one.
     */
    private BottomSheetDialog languageSheet;

    /**
     * Fetching selected languages from server for the current user
     */
    private void fetchUserLanguages() {
        // Looks up the profile of the user id stored in AppPreferences; the callbacks run after
        // the response arrives, not before this method returns.
        ApiClient.getService().getProfileDetail(AppPreferences.getInstance().getUserId()).enqueue(new ApiCallback<GetProfileResponse>() {
            @Override
            public void onFailure(Call<GetProfileResponse> call, Throwable t) {
                super.onFailure(call, t);
            }

            /**
             * Adding checked items based on previously selected languages
             */
            @Override
            public void onSuccess(GetProfileResponse langModelResponse) {
                if (langModelResponse.getPayload() != null) {
                    // The sheet is opened only when the response has a payload and status "1"; any
                    // other response leaves the screen unchanged.
                    if(langModelResponse.getStatus().equals("1")) {
                        // Must come before the marking loop: unless a sheet is already showing,
                        // showLanguageSheet rebuilds languageList with every entry unchecked. The checks below are then set
                        // on the same LanguageModel objects the adapter was given.
                        showLanguageSheet();
                        // An empty language string means nothing is preselected; otherwise each
                        // comma-separated name must equal a list entry exactly, so "Hindi,Tamil"
                        // checks those two entries, while " Tamil" (with a space) or "tamil"
                        // matches nothing.
                        if (!langModelResponse.getPayload().getLang().equals("")) {
                            selectedLanguages = langModelResponse.getPayload().getLang().split(",");
                            // Compares every saved name against every entry; a name repeated in
                            // the string just sets the same check again.
                            for (int i = 0; i < selectedLanguages.length; i++) {
                                for (int j = 0; j < languageList.size(); j++) {
                                    if (selectedLanguages[i].equals(languageList.get(j).languageName)) {
                                        languageList.get(j).setCheck(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Error error) {
                Log.i("langApiCall ", error.toString());
            }
        });

    }

    /**
     * Saves currently selected language by user on server
     */
    private void saveLanguagePreference(StringBuilder languageData) {
        // Sends the joined names for the stored user id; the body is the string onLanguageSubmit
        // built, for example "Bengali,Hindi".
        ApiClient.getService().setLanguage(AppPreferences.getInstance().getUserId(), languageData.toString()).enqueue(new ApiCallback<LanguageModel_new>() {
            @Override
            public void onFailure(Call<LanguageModel_new> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onSuccess(LanguageModel_new languageModelNew) {
                // The response can arrive after the fragment is detached, when getContext()
                // returns null, so the toast appears only if the fragment is still attached and
                // the status is "1".
                Context context = getContext();
                if (languageModelNew.getStatus().equals("1") && context != null) {
                    Toast.makeText(context, "Your language preference saved", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Error error) {
                Log.i("langApiCall ", error.toString());
            }
        });
    }

    /**
     * Reads the check flags from languageList, which the sheet's adapter modifies, and turns them
     * into one comma-separated string. The first loop counts the checked entries so the second
     * loop knows when it has reached the last one and can skip the trailing comma.
     */
    private void onLanguageSubmit(BottomSheetDialog dialog, View v) {

        StringBuilder languageData = new StringBuilder();
        int count = 0;
        int checkedCount = 0;
        for (int j = 0; j < languageList.size(); j++) {
            if (languageList.get(j).getCheck()) {
                checkedCount += 1;
            }
        }
        for (int i = 0; i < languageList.size(); i++) {
            if (languageList.get(i).getCheck()) {
                languageSelected = true;
                count += 1;

                languageData.append(languageList.get(i).languageName);
                // The comma is added only before the last checked name: with Bengali and Hindi
                // checked, checkedCount is 2, and the output goes "Bengali," then "Bengali,Hindi".
                if (count != checkedCount) {
                    languageData.append(",");
                }
                Log.i("languageDataaa ", languageData.toString());
            }
        }
        // The server is called only when at least one language is checked.
        if (count > 0) {
            saveLanguagePreference(languageData);
        }
        // Uses the flag rather than count, so once a submit has had a checked entry, later submits
        // also close the sheet.
        if (languageSelected) {
            dialog.dismiss();
        } else {
            Toast.makeText(getContext(), "Please select at least one language you preferred.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Serves exactly two pages to the ViewPager and records each new page in the outer fragment's
     * fields.
     */
    private class FeedPagerAdapter extends FragmentPagerAdapter {

        public FeedPagerAdapter(FragmentManager fm) {
            // 1: only the current fragment is resumed
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            // Fixed at two, so getItem and getPageTitle are only asked for positions 0 and 1.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is titled Following and position 1 Trending; the TabLayout shows these
            // titles.
            if (position == 0)
                return "Following";
            else if (position == 1)
                return "Trending";
            return null;
        }

        @Override
        public Fragment getItem(int i) {
            // Creates a new instance each time it is called and overwrites the matching field, so
            // the fields point to the most recently created pages.
            if (i == 0) {
                followingFragment = new FollowingFragment();
                currentFragment = followingFragment;
            } else if (i == 1) {
                trendingFragment = new TrendingFragment();
                currentFragment = trendingFragment;
            }
            return currentFragment;
        }
    }

    /**
     * Redirecting to Favourite screen
     */
    private void onFavouriteClick(View view) {
        drawerLayout.closeDrawers();
        startActivity(new Intent(getContext(), FavouriteActivity.class));
    }

    /**
     * Returns a new list of twelve unchecked entries in a fixed order, which is also the grid
     * order, and stores it in languageList so the next adapter and the submit handler use the same
     * objects.
     */
    public ArrayList<LanguageModel> createLanguageList() {
        languageList = new ArrayList<>();
        languageList.add(0, new LanguageModel("Bhojpuri", false));
        languageList.add(1, new LanguageModel("Bengali", false));
        languageList.add(2, new LanguageModel("English", false));
        languageList.add(3, new LanguageModel("Gujarati", false));
        languageList.add(4, new LanguageModel("Haryanvi", false));
        languageList.add(5, new LanguageModel("Hindi", false));
        languageList.add(6, new LanguageModel("Kannada", false));
        languageList.add(7, new LanguageModel("Marathi", false));
        languageList.add(8, new LanguageModel("Malayalam", false));
        languageList.add(9, new LanguageModel("Punjabi", false));
        languageList.add(10, new LanguageModel("Tamil", false));
        languageList.add(11, new LanguageModel("Telugu", false));

        return languageList;
    }

    /**
     * Shows bottom sheet for language selection
     */
    public void showLanguageSheet() {
        // Any exception while building the sheet, such as requireContext() after detach, is
        // printed and the sheet is not shown.
        try {
            // Returns early if a sheet is already on screen, which also leaves its languageList
            // and check marks untouched.
            if (languageSheet != null && languageSheet.isShowing()) {
                return;
            }
            // Resets every check mark; fetchUserLanguages re-applies the saved ones after this
            // returns.
            createLanguageList();
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.layout_language_bottom_sheet, null);
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext());
            languageSheet = bottomSheetDialog;
            bottomSheetDialog.setContentView(layout);
            bottomSheetDialog.setCanceledOnTouchOutside(true);
            bottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            RecyclerView recyclerView = layout.findViewById(R.id.rcLangList);
            AppCompatImageView imgClose = layout.findViewById(R.id.imgclose);
            AppCompatButton btnSubmit = layout.findViewById(R.id.btnSubmit);

            // Three columns, so the twelve languages fill four rows.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
            // The adapter gets the same LanguageModel objects that fetchUserLanguages marks and
            // onLanguageSubmit reads.
            LanguageAdapter languageAdapter = new LanguageAdapter(languageList, selectedLanguages, checkedStates, getContext());
            recyclerView.setAdapter(languageAdapter);
            languageAdapter.notifyDataSetChanged();

            imgClose.setOnClickListener(v -> bottomSheetDialog.dismiss());
            // Passes the dialog along so onLanguageSubmit can close it once a language is chosen.
            btnSubmit.setOnClickListener(v -> onLanguageSubmit(bottomSheetDialog, v));

            bottomSheetDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the context on to both tab fragments once the pager has created a page; it depends on
     * both followingFragment and trendingFragment having been created by getItem.
     */
    public void attachChildFragments(Context context) {
        if (currentFragment != null) {
            ((FollowingFragment) followingFragment).onContextReady(context);
            ((TrendingFragment) trendingFragment).resumeFeeds(context);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        favouriteLayout = view.findViewById(R.id.divFavourite);
        notificationsLayout = view.findViewById(R.id.divNotifications);
        languagesLayout = view.findViewById(R.id.divLanguages);
        storiesLayout = view.findViewById(R.id.llStories);
        backLayout = view.findViewById(R.id.divBack);
        navMenuButton = view.findViewById(R.id.ivNavMenu);
        drawerLayout = view.findViewById(R.id.mDrawerLayout);
        navigationView = view.findViewById(R.id.mNavigationView);
        tabLayout = view.findViewById(R.id.tlImages);
        viewPager = view.findViewById(R.id.vpImages);
        chatButton = view.findViewById(R.id.ivChat);

        // Opens the favourites screen and closes the drawer first.
        favouriteLayout.setOnClickListener(this::onFavouriteClick);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(requireContext(), ChatUserListActivity.class));
            }
        });

        storiesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(requireContext(), StoryArchiveActivity.class));
            }
        });
        navMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer from the start edge only when it is closed, so repeated taps do
                // nothing extra.
                if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
            }
        });
        notificationsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(requireContext(), NotificationsActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawers();
            }
        });
        languagesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the drawer, then starts the server fetch, which opens the language sheet
                // when the response arrives.
                drawerLayout.closeDrawers();
                fetchUserLanguages();
            }
        });

        // Uses the child fragment manager because the tab pages are nested inside this fragment.
        FeedPagerAdapter adapter = new FeedPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // The Trending tab, at index 1, is selected first.
        viewPager.setCurrentItem(1);
        // The TabLayout builds its tabs from getPageTitle and stays in step with the selected
        // page.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }
}
