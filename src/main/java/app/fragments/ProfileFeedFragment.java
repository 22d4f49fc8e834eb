/*
 * Shows a profile's posts as a three-column grid and lets a long-pressed post be added to the
 * logged-in user's favourites. onCreateView binds the views and starts the shimmer placeholder.
 * Given a positive "userId" argument, it requests that user's feeds with type 0 and records
 * whether the profile is the viewer's own. The success callback fills the shared feeds list and
 * builds the grid. A long press stores the reported feed id in selectedPosition and toggles the
 * bottom sheet, whose favourite row then sends that id to the server.
 */
package app.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fenvefen.R;
import com.fenvefen.adapter.GridPostAdapter;
import com.fenvefen.model.AddFavouriteRes;
import com.fenvefen.model.feedListResponse.FeedListResponse;
import com.fenvefen.util.AppPreferences;

import app.api.ApiCallback;
import app.api.ApiClient;

import java.util.ArrayList;

public class ProfileFeedFragment extends Fragment {
    private ShimmerRecyclerView feedRecycler;
    private LinearLayoutCompat emptyLayout;
    private AppCompatTextView emptyText;
    private BottomSheetBehavior bottomSheetBehavior;
    private LinearLayout bottomSheetView;
    private LinearLayout favouriteLayout;

    /**
     * Filled by loadFeeds' success callback and passed to each new GridPostAdapter built in
     * setupFeedGrid.
     */
    private ArrayList<Object> feeds = new ArrayList<>();

    private boolean isOwnProfile = false;
    /**
     * Holds the feed id reported by the grid's long-press listener, not an adapter position, and
     * is -1 until a post is long-pressed.
     */
    private int selectedPosition = -1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_profile_fragment, container, false);
        emptyLayout = view.findViewById(R.id.llNoData);
        emptyText = view.findViewById(R.id.txtNoData);
        feedRecycler = view.findViewById(R.id.rv_feeds);

        favouriteLayout = view.findViewById(R.id.linFavourite);
        bottomSheetView = view.findViewById(R.id.bottom_sheet_sec);

        // BottomSheetBehavior.from throws unless the sheet view has a bottom-sheet behaviour,
        // normally as a direct child of a CoordinatorLayout in the layout.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);

        favouriteLayout.setOnClickListener(this::onFavouriteClick);

        feedRecycler.setNestedScrollingEnabled(false);
        // Placeholder rows stay until setupFeedGrid installs the real adapter.
        feedRecycler.showShimmerAdapter();

        // Nothing loads unless getArguments() is non-null and its "userId" is positive.
        if(getArguments() != null && getArguments().getInt("userId") > 0){
            loadFeeds(getArguments().getInt("userId"));

            // Compares the requested profile with the logged-in id kept in AppPreferences; the
            // flag only chooses the empty-state text.
            if(AppPreferences.getInstance().getUserId() == getArguments().getInt("userId")){
                isOwnProfile = true;
            } else {
                isOwnProfile = false;
            }
        }

        return view;
    }

    private void addToFavourites()
    {
        Log.i("feeeedIdddddd ",""+selectedPosition);

        // Sends the logged-in user id, the stored feed id and a trailing 0; the success callback
        // ignores the response and failures are only logged.
        ApiClient.getService().addFevFeed(AppPreferences.getInstance().getUserId(),selectedPosition,0).enqueue(new ApiCallback<AddFavouriteRes>() {
            @Override
            public void onFailure(Error msg)
            {
                try
                {
                    Log.i("ApiCallForFavourite",msg.toString());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(final AddFavouriteRes modal) {


            }
        });
    }

    /**
     * The parameter is the profile whose feeds are fetched and the second argument is the viewer's
     * own id; the trailing 0 differs from the 1 that ProfileVideoFragment sends to the same
     * endpoint.
     */
    private void loadFeeds(int myUserId) {

        // Empties the list before the request so a reload does not append to the previous items.
        if (feeds != null || feeds.size() > 0) {
            feeds.clear();
        }

        ApiClient.getService().getUserFeeds(myUserId, AppPreferences.getInstance().getUserId(),0).enqueue(new ApiCallback<FeedListResponse>() {
            @Override
            public void onFailure(Error msg) {
                try {
                    // Errors only show a toast, and the try block catches anything thrown while
                    // showing it.
                    Toast.makeText(getContext(), msg.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(final FeedListResponse feedListResponse) {

                try {
                    // A null payload or null row list counts as no posts, and the empty view
                    // replaces the grid; an empty but non-null list still takes the grid branch.
                    if (feedListResponse.getPayload() != null && feedListResponse.getPayload().getRowsFeeds() != null) {
                        emptyLayout.setVisibility(View.GONE);
                        feedRecycler.setVisibility(View.VISIBLE);

                        feeds.addAll(feedListResponse.getPayload().getRowsFeeds());
                        // A new adapter and layout manager are built on every successful load.
                        setupFeedGrid();
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);

                        if (isOwnProfile) {
                            emptyText.setText(R.string.you_have_no_post_yet);
                        } else {
                            emptyText.setText(R.string.this_user_have_no_post_yet);
                        }
                        feedRecycler.setVisibility(View.GONE);
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException anywhere in the branches above is logged and the
                    // screen is left as it was.
                    Log.e("ProfileFeedFragment", "Feed response could not be shown", e);
                }
            }
        });

    }

    /**
     * Sends the stored feed id first, then toggles the sheet the same way a long press does.
     */
    private void onFavouriteClick(View view)
    {
        addToFavourites();

        if(bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED)
        {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        else
        {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    private void setupFeedGrid() {
        // Each long press reports a feed id through this listener, which the favourite row later
        // sends via addToFavourites.
        GridPostAdapter adapter = new GridPostAdapter(getContext(), feeds, false, new GridPostAdapter.OnFeedLongClickListener() {
            @Override
            public void onFeedIdSelected(int feedId)
            {
                selectedPosition = feedId;

                if(bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED)
                {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                else
                {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
        // Three columns; this anonymous subclass changes only canScrollVertically(), which always returns false.
        feedRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        feedRecycler.setAdapter(adapter);
    }
}
