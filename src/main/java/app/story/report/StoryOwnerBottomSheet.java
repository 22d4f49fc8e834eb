/*
 * Shows a bottom sheet of actions for the owner of a story: delete it, copy a link, or share the
 * link as plain text. Instances come from newInstance or the Factory, which attach the argument
 * bundle that holds "story_id" and "profile_link". onViewCreated wires the three buttons. Delete
 * goes through a confirmation dialog whose positive button reads "story_id" and calls the delete
 * endpoint with the stored user id. Every dismissal casts the host to StoryViewActivity and
 * resumes its video.
 */
package app.story.report;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import app.api.ApiCallback;
import app.api.ApiClient;
import com.fenvefen.R;
import com.fenvefen.activity.story.StoryViewActivity;
import com.fenvefen.model.ApiCommonResponse;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import java.util.Objects;

public final class StoryOwnerBottomSheet extends BottomSheetDialogFragment {

    /**
     * Holds the create method that newInstance delegates to.
     */
    public static final Factory Companion = new Factory();

    private String storyId = "";

    /**
     * Positive-button handler. A missing "story_id" throws NullPointerException before any request
     * is sent. Afterwards only the alert dialog is dismissed; the sheet stays open.
     */
    private static final void onDeleteConfirmed(
            StoryOwnerBottomSheet this$0,
            DialogInterface dialogInterface,
            int i
    ) {
        Bundle bundle = this$0.getArguments();
        String textInfo = bundle == null ? null : bundle.getString("story_id");
        Objects.requireNonNull(textInfo);

        this$0.deleteStory(textInfo);
        dialogInterface.dismiss();
    }

    /**
     * Uses cancel rather than dismiss, so any cancel listener on the dialog also fires.
     */
    private static final void onDeleteCancelled(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    public static final StoryOwnerBottomSheet newInstance(Bundle bundle) {
        return Companion.create(bundle);
    }

    /**
     * Runs only when a network is available; offline, the confirmed delete does nothing. The
     * application context is captured so the toasts can still show after the sheet or the activity
     * goes away.
     */
    private final void deleteStory(String storyId) {
        if (AppUtils.isNetworkAvailable(requireActivity())) {
            final Context appContext = requireActivity().getApplicationContext();
            ApiClient.getService().delete_story(
                    AppPreferences.getInstance().getUserId(),
                    storyId
            ).enqueue(new ApiCallback<ApiCommonResponse>() {
                @Override
                public void onError(Error msg) {
                    // Shows the message carried by the failed call.
                    Toast.makeText(appContext, msg.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ApiCommonResponse apiCommonResponse) {
                    // A fixed text is shown; the response body is not read.
                    Toast.makeText(appContext, "Successful", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Called from onViewCreated, so getView() returns the inflated layout that holds the three
     * buttons.
     */
    private final void setupClickListeners() {
        ((AppCompatTextView) (getView() == null
                ? null
                : getView().findViewById(R.id.deleteButton))).setOnClickListener(it -> onDeleteClicked(StoryOwnerBottomSheet.this, it));
        ((AppCompatTextView) (getView() == null
                ? null
                : getView().findViewById(R.id.copyLinkButton))).setOnClickListener(it -> onCopyLinkClicked(StoryOwnerBottomSheet.this, it));
        ((AppCompatTextView) (getView() == null
                ? null
                : getView().findViewById(R.id.shareButton))).setOnClickListener(it -> onShareClicked(StoryOwnerBottomSheet.this, it));
    }

    private static final void onDeleteClicked(StoryOwnerBottomSheet this$0, View view) {
        FragmentActivity act = this$0.requireActivity();
        this$0.showDeleteDialog(act);
    }

    /**
     * Copies "profile_link" and closes the sheet. dismissAllowingStateLoss lets it close even
     * after the activity has saved its state.
     */
    private static final void onCopyLinkClicked(StoryOwnerBottomSheet this$0, View view) {
        FragmentActivity act = this$0.requireActivity();
        Bundle bundle = this$0.getArguments();
        AppUtils.copyToClipboard(act, bundle == null ? null : bundle.getString("profile_link"));
        this$0.dismissAllowingStateLoss();
    }

    /**
     * Sends "profile_link" through the system chooser and closes the sheet right after starting
     * it.
     */
    private static final void onShareClicked(StoryOwnerBottomSheet this$0, View view) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("text/plain");
        shareIntent.putExtra("android.intent.extra.SUBJECT", "Clipnest Profile");

        Bundle bundle = this$0.getArguments();
        shareIntent.putExtra("android.intent.extra.TEXT", bundle == null ? null : bundle.getString("profile_link"));
        this$0.startActivity(Intent.createChooser(shareIntent, "Share via"));
        this$0.dismissAllowingStateLoss();
    }

    /**
     * setCancelable(false) stops back presses and outside taps from closing the dialog, so one of
     * its two buttons must be chosen.
     */
    public final void showDeleteDialog(FragmentActivity act) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(act, R.style.AlertDialogTheme2);
        dialogBuilder.setMessage(getString(R.string.sure_want_to_delete_story)).setCancelable(false).setPositiveButton(
                getString(R.string.delete),
                (dialogInterface, i) -> onDeleteConfirmed(this, dialogInterface, i)
        ).setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> onDeleteCancelled(dialogInterface, i));

        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setTitle(getString(R.string.delete_story));
        alertDialog.show();
        // -2 and -1 are the negative and positive button ids. The buttons exist only after show(),
        // so this styling must come after it.
        alertDialog.getButton(-2).setBackgroundResource(R.drawable.ripple_effect);
        alertDialog.getButton(-1).setBackgroundResource(R.drawable.ripple_effect);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup child, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_story_owner_view, child, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs on every dismissal, whether from an action or a swipe, so the paused story playback
        // resumes.
        StoryViewActivity act = (StoryViewActivity) requireActivity();
        if (act != null) {
            act.resumeVideo();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupClickListeners();
    }

    /**
     * The private constructor leaves creation to the Companion field.
     */
    public static final class Factory {
        private Factory() {
        }

        public final StoryOwnerBottomSheet create(Bundle bundle) {
            StoryOwnerBottomSheet sheet2 = new StoryOwnerBottomSheet();
            sheet2.setArguments(bundle);
            return sheet2;
        }
    }
}
