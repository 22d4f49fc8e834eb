/*
 * Lists the users the current user has blocked and lets them unblock one. onCreate binds the views
 * and calls loadBlockedUsers, which fetches the list for the stored user id and, on status "1",
 * shows either the RecyclerView with a new adapter or the empty-state layout. Tapping a row calls
 * back through BlockActionListener into showUnblockDialog. Confirming there sends changestatus
 * with profile 0, and on success the whole list is fetched again from the server instead of the
 * row being removed locally.
 */
package com.fenvefen.activity.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.adapter.BlockUserAdapter;
import com.fenvefen.model.ApiCommonResponse;
import com.fenvefen.model.block_user_list.BlockUserData;
import com.fenvefen.model.block_user_list.BlockUsersResponse;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import app.api.ApiCallback;
import app.api.ApiClient;

import java.util.ArrayList;

public class BlockedUsersActivity extends AppCompatActivity implements BlockUserAdapter.BlockActionListener {

    AppCompatImageView backButton;
    AppCompatTextView toolbarTitle;
    RecyclerView blockedRecycler;
    LinearLayout noDataLayout;
    /**
     * Replaced by a new list on every successful load, so an adapter only ever sees the list that
     * existed when it was built.
     */
    ArrayList<BlockUserData> blockedUsers = new ArrayList<>();
    BlockUserAdapter adapter;
    private Dialog dialog;

    /**
     * Builds a new adapter over the current blockedUsers reference, so it must run after that
     * reference is replaced.
     */
    private void setupRecycler() {
        blockedRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new BlockUserAdapter(blockedUsers, getApplicationContext(), this);
        blockedRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void loadBlockedUsers() {

        // Without network neither a request nor a message is sent, and the screen keeps whatever
        // it showed before.
        if (AppUtils.isNetworkAvailable(this)) {

            ApiClient.getService().blockUsersList(AppPreferences.getInstance().getUserId()).enqueue(new ApiCallback<BlockUsersResponse>() {
                @Override
                public void onError(Error e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(BlockUsersResponse data) {

                    // Any other status leaves the list and the placeholder exactly as they were.
                    if (data.getStatus().equalsIgnoreCase("1")) {
                        if (!data.getData().isEmpty()) {
                            noDataLayout.setVisibility(View.GONE);
                            blockedRecycler.setVisibility(View.VISIBLE);
                            // Because the previous adapter still holds the old list, setupRecycler
                            // has to build a fresh adapter for the new data to appear.
                            blockedUsers = new ArrayList<>();
                            blockedUsers.addAll(data.getData());
                            setupRecycler();
                        } else {
                            // The empty branch hides the list and shows the placeholder; it is
                            // also what appears after the last blocked user is unblocked and the
                            // list reloads.
                            noDataLayout.setVisibility(View.VISIBLE);
                            blockedRecycler.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    private void unblockUser(int id, int profile) {

        if (AppUtils.isNetworkAvailable(this)) {

            // The third argument comes from the caller, and onConfirmUnblock always passes 0.
            ApiClient.getService().changestatus(id, AppPreferences.getInstance().getUserId(),
                    profile).enqueue(new ApiCallback<ApiCommonResponse>() {
                @Override
                public void onError(Error e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ApiCommonResponse data) {

                    if (data.getStatus().equalsIgnoreCase("1")) {
                        // Reloading reflects the server's state, so a row disappears only once the
                        // server no longer returns it.
                        loadBlockedUsers();
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_users);


        backButton = findViewById(R.id.iv_toolbar_back);
        backButton.setOnClickListener(view -> onBack(view));
        toolbarTitle = findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("Blocked Users");

        blockedRecycler = findViewById(R.id.rcBlockUsers);
        noDataLayout =findViewById(R.id.nodata);

        loadBlockedUsers();
    }

    private void onDialogCancel(View view) {

        dialog.dismiss();

    }

    /**
     * The id was captured by the listener when the dialog was built, so it names the row that was
     * tapped.
     */
    private void onConfirmUnblock(int id, View view) {
        dialog.dismiss();

        unblockUser(id, 0);

    }

    private void onBack(View view) {
        finish();
    }

    @Override
    public void onBlockUserClicked(BlockUserData data) {

        // Only the row's id goes to the dialog; the rest of the row data is not used.
        showUnblockDialog(data.getId());

    }

    public void showUnblockDialog(int id) {
        // Returns early while a dialog is showing so that taps on other rows cannot open a second
        // one.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_block_user);

        // Both flags are off, so only the Cancel or Unblock buttons can close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        AppCompatTextView txtBlockTitle = dialog.findViewById(R.id.txtBlockTitle);
        txtBlockTitle.setText("Unblock this user?");

        AppCompatTextView txtBlockMsg = dialog.findViewById(R.id.txtBlockMsg);
        txtBlockMsg.setText("The user will be able to see your information on SampleApp.");

        AppCompatTextView txtUnblock = dialog.findViewById(R.id.TXT_CONFIRM);
        txtUnblock.setText("Unblock User");

        AppCompatTextView txtCancel = dialog.findViewById(R.id.TXT_CANCEL);
        txtCancel.setOnClickListener(view -> onDialogCancel(view));
        txtUnblock.setOnClickListener(view -> onConfirmUnblock(id, view));

        dialog.show();
    }

}
