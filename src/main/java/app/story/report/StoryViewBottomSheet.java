/*
 * Loads the viewers of a story and shows them in a vertical list inside a bottom sheet.
 * onViewCreated reads the story id from the arguments and starts the request. The success callback
 * builds a StoryListAdapter and attaches it to the storyViewersList view. With no network no
 * request is made and the list stays empty. Any dismissal resumes the video of the hosting
 * StoryViewActivity.
 */
package app.story.report;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import app.api.ApiCallback;
import app.api.ApiClient;
import com.fenvefen.R;
import com.fenvefen.activity.story.StoryViewActivity;
import com.fenvefen.adapter.story.StoryListAdapter;
import com.fenvefen.model.StoryViewByUserItem;
import com.fenvefen.model.StoryViewByUserList;
import com.fenvefen.util.AppUtils;

import java.util.List;
import java.util.Objects;

/**
 * Bottom sheet listing the viewers of the story named by the "storyId" argument. When there are no
 * viewers, dismissAllowingStateLoss() is called instead of filling the list.
 */
public final class StoryViewBottomSheet extends BottomSheetDialogFragment {

    /**
     * Holds the create method that newInstance delegates to.
     */
    public static final Factory Companion = new Factory();

    /**
     * Cleared in onDetach, so the sheet drops this reference once it is detached.
     */
    private StoryViewListener storyViewListener;

    public static final StoryViewBottomSheet newInstance(Bundle bundle) {
        return Companion.create(bundle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup unitary, Bundle bundle) {
        return inflater.inflate(R.layout.bottom_sheet_story_view2, unitary, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.storyViewListener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including the one made when the story has no viewers.
        StoryViewActivity imageryViewActivity = (StoryViewActivity) requireActivity();
        if (imageryViewActivity != null) {
            imageryViewActivity.resumeVideo();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle bundle2 = getArguments();
        String storyId = bundle2 == null ? null : bundle2.getString("storyId");
        // A missing "storyId" throws NullPointerException before any request is made.
        Objects.requireNonNull(storyId);
        loadStoryViews(storyId);
    }

    private final void loadStoryViews(String storyId) {
        // Offline, no request is sent and no message is shown.
        if (AppUtils.isNetworkAvailable(requireActivity())) {
            ApiClient.getService()
                    .getViewByUser(storyId)
                    .enqueue(new ApiCallback<StoryViewByUserList>() {
                        @Override
                        public void onError(Error msg) {
                            // The toast shows only while the fragment is still attached to an
                            // activity.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), msg.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onSuccess(StoryViewByUserList storyViewByUserList) {
                            // Stays null when the response or its data list is null, and
                            // requireNonNull then throws inside the callback.
                            Integer storyListSize = null;
                            if (storyViewByUserList != null) {
                                List<StoryViewByUserItem> dataList = storyViewByUserList.getData();
                                storyListSize = dataList == null ? null : dataList.size();
                            }
                            Objects.requireNonNull(storyListSize);

                            // Example: a list of 3 viewers fills the RecyclerView, and a list of 0
                            // closes the sheet.
                            if (storyListSize > 0) {
                                StoryListAdapter storyListAdapter = new StoryListAdapter(
                                        getActivity(),
                                        storyViewByUserList == null ? null : storyViewByUserList.getData());
                                // The view can be gone if the sheet closed before the response
                                // arrived; in that case the result is dropped.
                                if (getView() == null) {
                                    return;
                                }
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                                ((RecyclerView) (getView() == null ? null : getView().findViewById(R.id.storyViewersList)))
                                        .setLayoutManager(layoutManager);
                                ((RecyclerView) (getView() == null ? null : getView().findViewById(R.id.storyViewersList)))
                                        .setAdapter(storyListAdapter);
                            } else {
                                dismissAllowingStateLoss();
                            }
                        }
                    });
        }
    }

    /**
     * The private constructor leaves creation to the Companion field.
     */
    public static final class Factory {

        private Factory() {
        }

        public final StoryViewBottomSheet create(Bundle bundle) {
            StoryViewBottomSheet fragment = new StoryViewBottomSheet();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    public interface StoryViewListener {
    }
}
