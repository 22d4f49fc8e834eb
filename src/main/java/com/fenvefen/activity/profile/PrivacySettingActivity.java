/*
 * Account privacy screen where five switches mirror flags held in AppPreferences. Each change
 * updates its flag and then sends the whole set to the server through savePrivacySettings. The
 * screen also shows the stored phone number, or a Link prompt that starts a login flow for
 * verification. Other rows open the blocked users and account verification screens. Switch states
 * are restored before their listeners are registered, so opening the screen sends no request.
 */
package com.fenvefen.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.fenvefen.R;
import com.fenvefen.activity.login.LoginActivity;
import com.fenvefen.model.ApiCommonResponse;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import app.api.ApiCallback;
import app.api.ApiClient;

public class PrivacySettingActivity extends AppCompatActivity {
  AppCompatTextView titleView;
  AppCompatImageView backButton;
  LinearLayout accountVerificationRow;
  SwitchCompat privateAccountSwitch;
  SwitchCompat hideBirthDateSwitch;
  SwitchCompat hideFollowingSwitch;
  SwitchCompat hideFollowersSwitch;
  SwitchCompat hideLocationSwitch;
  AppCompatButton blockUsersButton;
  LinearLayout verifyNumberRow;
  private void onBlockUsersClicked(View v) {
    startActivity(new Intent(getApplicationContext(), BlockedUsersActivity.class));
  }


  private TextView phoneNumberText;
  /**
   * Acts only when the row shows "Link", which onCreate sets when the stored phone is the string
   * "null". If a number is shown, a tap does nothing.
   */
  private void onVerifyNumberClicked(View v) {
    if (phoneNumberText.getText().toString().trim().equals("Link")) {
      startActivity(new Intent(this, LoginActivity.class).putExtra("from", "verification"));
    }
  }

  private void onBackClicked(View v) {
    finish();
  }

  private void onAccountVerificationClicked(View v) {
    startActivity(new Intent(getApplicationContext(), AccountVerificationActivity.class));
  }
  /**
   * Sends the user id and all five stored flags in one request, so each call uploads the full
   * current state, not just the switch that changed. With no network nothing is sent, but the
   * local change stays stored. A failure shows the error message, and a success toast appears only
   * when the status is "1", compared ignoring case.
   */
  private void savePrivacySettings() {
    if (AppUtils.isNetworkAvailable(this)) {
      ApiClient.getService().setting_profile_privacy(
              AppPreferences.getInstance().getUserId(),
              AppPreferences.getInstance().getPrivateAccount(),
              AppPreferences.getInstance().getHideFollowers(),
              AppPreferences.getInstance().getHideFollowing(),
              AppPreferences.getInstance().getHideBirthDate(),
              AppPreferences.getInstance().getHideLocation())
              .enqueue(new ApiCallback<ApiCommonResponse>() {
        @Override
        public void onFailure(Error error) {
          Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(ApiCommonResponse response) {
          if (response.getStatus().equalsIgnoreCase("1")) {
            Toast.makeText(PrivacySettingActivity.this, "Your setting preference saved.", Toast.LENGTH_SHORT).show();
          }
        }
      });
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting_privacy);
    blockUsersButton = findViewById(R.id.btnBlockUsers);
    phoneNumberText = findViewById(R.id.tvPhoneNumber);
    verifyNumberRow = findViewById(R.id.linVerifyNumber);

    blockUsersButton.setOnClickListener(v -> onBlockUsersClicked(v));

    if (AppPreferences.getInstance().getUserPhone() != null) {

      // A stored phone of "1234" shows as "+91 1234". The literal string "null" counts as no phone
      // and shows "Link". A real null skips this line and leaves the text from the layout.
      phoneNumberText.setText(!AppPreferences.getInstance().getUserPhone().equals("null") ? "+91 " + AppPreferences.getInstance().getUserPhone() : "Link");
    }
    verifyNumberRow.setOnClickListener(v -> onVerifyNumberClicked(v));

    // The lookups and setChecked calls below must stay ahead of the listener registrations. If a
    // listener were registered before its setChecked, every opening of the screen would store the
    // flag and send a request.
    privateAccountSwitch = findViewById(R.id.switchPrivateAC);
    hideBirthDateSwitch = findViewById(R.id.switchHideBirthDate);
    hideFollowingSwitch = findViewById(R.id.switchHideFollowingd);
    hideFollowersSwitch = findViewById(R.id.switchHideFollowers);
    hideLocationSwitch = findViewById(R.id.switchHideLocation);

    // The numeric flags treat 0 as off and any other value as on; the listeners below write back
    // only 0 or 1.
    privateAccountSwitch.setChecked(AppPreferences.getInstance().getPrivateAccount() == 0 ? false : true);
    hideBirthDateSwitch.setChecked(AppPreferences.getInstance().getHideBirthDate() == 0 ? false : true);
    hideFollowingSwitch.setChecked(AppPreferences.getInstance().getHideFollowing() == 0 ? false : true);
    hideFollowersSwitch.setChecked(AppPreferences.getInstance().getHideFollowers() == 0 ? false : true);
    // The location flag is a string: "y" hides the location. Every value other than "n" shows as
    // checked.
    hideLocationSwitch.setChecked(AppPreferences.getInstance().getHideLocation().equals("n") ? false : true);

    // Each listener writes its flag before calling savePrivacySettings, which reads the flags back
    // from AppPreferences. Swapping the two steps would upload the old value.
    privateAccountSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          AppPreferences.getInstance().setPrivateAccount(1);
        } else if (!isChecked) {
          AppPreferences.getInstance().setPrivateAccount(0);
        } else {
          return;
        }
        savePrivacySettings();
      }
    });

    hideBirthDateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          AppPreferences.getInstance().setHideBirthDate(1);
        } else if (!isChecked) {
          AppPreferences.getInstance().setHideBirthDate(0);
        } else {
          return;
        }
        savePrivacySettings();
      }
    });

    hideFollowingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          AppPreferences.getInstance().setHideFollowing(1);
        } else if (!isChecked) {
          AppPreferences.getInstance().setHideFollowing(0);
        } else {
          return;
        }
        savePrivacySettings();
      }
    });

    hideFollowersSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          AppPreferences.getInstance().setHideFollowers(1);
        } else if (!isChecked) {
          AppPreferences.getInstance().setHideFollowers(0);
        } else {
          return;
        }
        savePrivacySettings();
      }
    });

    hideLocationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // "y" hides the location, as the switch above reads it and other profiles show it only for "n"
        if (isChecked) {
          AppPreferences.getInstance().setHideLocation("y");
        } else {
          AppPreferences.getInstance().setHideLocation("n");
        }
        // This runs on both branches, so every flip of this switch triggers a request carrying the
        // string flag alongside the four numeric ones.
        savePrivacySettings();
      }
    });

    backButton = findViewById(R.id.iv_toolbar_back);
    backButton.setOnClickListener(v -> onBackClicked(v));
    titleView = findViewById(R.id.tv_toolbar_title);
    titleView.setText("Account Settings");
    accountVerificationRow = findViewById(R.id.divACVerification);
    accountVerificationRow.setOnClickListener(v -> onAccountVerificationClicked(v));
  }
}
