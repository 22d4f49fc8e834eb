/*
 * Lets the user pick a new username. Every non-empty edit of the field triggers checkUsername,
 * which asks the server whether the name is available and recolours the check icon and update
 * button to match. The update button opens a confirmation dialog, and confirming calls
 * updateUsername with the field's current text; on server status "1" the activity returns result
 * code 303 and closes. The dialog field is shared state, read to stop a second dialog opening
 * while one is showing. Both requests need network; without it only a toast appears.
 */
package com.fenvefen.activity.profile;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.fenvefen.R;
import com.fenvefen.model.ApiCommonResponse;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import app.api.ApiCallback;
import app.api.ApiClient;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AddEditUsernameActivity extends AppCompatActivity {

    AppCompatEditText edttxt_Username;
    AppCompatButton btnUpdateUsername;
    AppCompatImageView ivCheckUsername, iv_toolbar_back;
    AppCompatTextView txtTitle, tv_toolbar_title;
    /**
     * Holds the confirmation dialog currently or last shown; showUsernameDialog replaces it and
     * the dialog's handlers dismiss it.
     */
    private Dialog dialog;

    private void checkUsername(String userName) {

        if (AppUtils.isNetworkAvailable(this)) {

            // The request is asynchronous and one is sent per edit, so the icon and button end up
            // in the state of whichever response arrives last.
            ApiClient.getService().checkUsername(userName).enqueue(new ApiCallback<ApiCommonResponse>() {
                @Override
                public void onError(Error e) {

                    // Any exception from showing the toast is caught and printed, so the error
                    // path does not propagate out of the callback.
                    try {
                        Toast.makeText(AddEditUsernameActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(ApiCommonResponse data) {
                    // Status "1" marks the name as available: green enabled icon and round_button2
                    // background; any other status gives a grey disabled icon and round_button3.
                    // The server's message is toasted in both cases.
                    if (data.getStatus().equals("1")) {
                        ivCheckUsername.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorGreen));
                        ivCheckUsername.setEnabled(true);
                        btnUpdateUsername.setBackgroundResource(R.drawable.round_button2);
                    } else {
                        ivCheckUsername.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorGrayDark));
                        ivCheckUsername.setEnabled(false);
                        btnUpdateUsername.setBackgroundResource(R.drawable.round_button3);
                    }
                    Toast.makeText(AddEditUsernameActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, getString(R.string.no_internet_available), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateUsername(String userName) {

        if (AppUtils.isNetworkAvailable(this)) {

            // Sends the stored user id, the new name and the current time formatted with
            // AppUtils.dateTimeFormat.
            ApiClient.getService().changUserName(AppPreferences.getInstance().getUserId(), userName, AppUtils.formatCurrentDate(AppUtils.dateTimeFormat)).enqueue(new ApiCallback<ApiCommonResponse>() {
                @Override
                public void onError(Error e) {

                    try {
                        Toast.makeText(AddEditUsernameActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(ApiCommonResponse data) {
                    // Any status other than "1" leaves the screen open with no message.
                    if (data.getStatus().equals("1")) {

                        // 303 is the result code a caller has to test for to know the name
                        // changed.
                        setResult(303);
                        finish();

                    }
                }
            });

        } else {
            Toast.makeText(this, getString(R.string.no_internet_available), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the date 90 days from now as dd-MMM-yyyy. It renders the date with Date.toString,
     * whose fixed layout is matched by the first pattern, and then reformats that text through
     * AppUtils.reformatDate.
     */
    private String getRestrictionDate() {
        Date currentDate = new Date();
        Calendar c = new GregorianCalendar();
        c.setTime(currentDate);

        // Calendar.add carries over into the following month and year, so a start late in December
        // lands in the next year.
        c.add(Calendar.DATE, 90);

        return AppUtils.reformatDate("EEE MMM dd HH:mm:ss zzz yyyy",
                "dd-MMM-yyyy", c.getTime().toString());
    }

    /**
     * The screen stays open until the server has accepted the name (updateUsername then sets
     * result 303 and finishes), so the caller reloads the changed profile.
     */
    private void onConfirmChange(View view) {
        dialog.dismiss();
        // Sends whatever the field holds at the moment of confirming, which is read after the
        // dialog is dismissed.
        updateUsername(edttxt_Username.getText().toString());
    }

    private void onDialogCancel(View view) {
        dialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_username);

        edttxt_Username = findViewById(R.id.edttxt_Username);
        btnUpdateUsername = findViewById(R.id.btnUpdateUsername);
        ivCheckUsername = findViewById(R.id.ivCheckUsername);
        iv_toolbar_back = findViewById(R.id.iv_toolbar_back);
        iv_toolbar_back.setOnClickListener(view -> onBack(view));


        txtTitle = findViewById(R.id.txtTitle);


        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText("Edit Username");


        // The restriction date is computed once, when the screen is created.
        txtTitle.setText("Your Username can be changed once every 90 days. You can change it again after " + getRestrictionDate());


        edttxt_Username.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }


            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Empty text sends no request, so clearing the field leaves the icon and button as
                // the last response set them.
                if (!editable.toString().equals("")) {
                    checkUsername(edttxt_Username.getText().toString());
                }

            }
        });


        // show alert
        btnUpdateUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUsernameDialog();
            }
        });
    }

    private void onBack(View view) {
        finish();
    }

    public void showUsernameDialog() {
        // Returning early while a dialog is showing keeps repeated taps from stacking dialogs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_username_alert);

        // Both flags are off, so only the dialog's own two buttons can close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // The transparent window background lets the layout's own drawable show through, and
        // MATCH_PARENT stretches the dialog to the screen width.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        AppCompatTextView txtUpdateUsername = dialog.findViewById(R.id.txtUpdateUsername);
        AppCompatTextView txtMsg = dialog.findViewById(R.id.txtMsg);

        txtMsg.setText("You can change your username once every 90 days.");

        AppCompatTextView txtCancil = dialog.findViewById(R.id.txtCancelDialog);
        txtUpdateUsername.setOnClickListener(view -> onConfirmChange(view));
        txtCancil.setOnClickListener(view -> onDialogCancel(view));

        dialog.show();
    }
}
