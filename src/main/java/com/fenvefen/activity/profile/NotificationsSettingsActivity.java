/*
 * Notification settings screen with four switches, each of which shows a saved toast when flipped.
 * The fourth switch is bound to the stored chat push preference: its state is read from
 * AppPreferences at start and written back on every change.
 */
package com.fenvefen.activity.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.fenvefen.R;
import com.fenvefen.util.AppPreferences;

public class NotificationsSettingsActivity extends AppCompatActivity {
  AppCompatTextView titleView;
  AppCompatImageView backImage;
  private SwitchCompat firstSwitch;
  private SwitchCompat secondSwitch;
  private SwitchCompat thirdSwitch;
  private SwitchCompat fourthSwitch;
  Context activityContext;

  private void onBackClicked(View v) {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notification_settings);
    activityContext = this;
    titleView = findViewById(R.id.tv_toolbar_title);
    titleView.setText("Notification Settings");
    backImage = findViewById(R.id.iv_toolbar_back);
    backImage.setOnClickListener(v -> onBackClicked(v));
    firstSwitch = findViewById(R.id.switch1);
    secondSwitch = findViewById(R.id.switch2);
    thirdSwitch = findViewById(R.id.switch3);
    fourthSwitch = findViewById(R.id.switch4);
    // This runs before any listener is attached, so restoring the stored state neither writes the
    // preference again nor shows a toast.
    fourthSwitch.setChecked(AppPreferences.getInstance().isChatPushNotification());
    // The first three switches are not read from preferences here, so they start from their layout
    // state each time the screen opens.
    firstSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      Toast.makeText(NotificationsSettingsActivity.this, getString(R.string.your_setting_prefrence_saved), Toast.LENGTH_SHORT).show();
    });
    secondSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      Toast.makeText(NotificationsSettingsActivity.this, getString(R.string.your_setting_prefrence_saved), Toast.LENGTH_SHORT).show();
    });
    thirdSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      Toast.makeText(NotificationsSettingsActivity.this, getString(R.string.your_setting_prefrence_saved), Toast.LENGTH_SHORT).show();
    });
    fourthSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      // The preference is written before the toast, so the stored value already matches the switch
      // when the message shows.
      AppPreferences.getInstance().setChatPushNotification(isChecked);
      Toast.makeText(NotificationsSettingsActivity.this, getString(R.string.your_setting_prefrence_saved), Toast.LENGTH_SHORT).show();
    });
  }
}
