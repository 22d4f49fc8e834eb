/*
 * Builds the settings screen. onCreate looks up every row, shows the installed version name and
 * gives each row a click handler that opens another screen, a web page, the store listing, a share
 * chooser, a dialog or an in-app update check. Saved choices go through the AppPreferences
 * singleton: data saver is written on each toggle, the safe-mode switch writes a dark-mode flag
 * and restarts the app from SplashActivity, and logout clears preferences before opening
 * LoginActivity. The update check starts an immediate Play update flow under request code 816, and
 * onActivityResult picks up its result.
 */
package com.fenvefen.activity.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.fenvefen.R;
import com.fenvefen.activity.login.LoginActivity;
import com.fenvefen.activity.login.SplashActivity;
import com.fenvefen.util.AppPreferences;

public class SettingActivity extends AppCompatActivity {

    AppCompatTextView toolbarTitle;
    AppCompatImageView toolbarBack;

    private RelativeLayout privacyLayout, manageProfileLayout, safeModeLayout,updateLayout,aboutUsLayout,notificationLayout,shareLayout,supportEmailLayout;

    private LinearLayout logoutLayout;

    /**
     * Kept as a field so showLogoutDialog can spot an already visible dialog and cancelLogout can
     * dismiss it later.
     */
    private Dialog logoutDialog;
    private AppCompatTextView versionText;

    /**
     * Created again on every tap of the update row; the success listener reads this field to start
     * the flow on the same manager.
     */
    private AppUpdateManager appUpdateManager;

    private SwitchCompat dataSaverSwitch;

    private RelativeLayout feedbackLayout,communityGuidelineLayout,rateAppLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        /*UI*/
        privacyLayout = findViewById(R.id.divACPrivacy);
        manageProfileLayout = findViewById(R.id.divManageProfile);
        dataSaverSwitch = findViewById(R.id.switchDataSaver);
        safeModeLayout = findViewById(R.id.safemode);
        updateLayout = findViewById(R.id.rlUpdate);
        aboutUsLayout = findViewById(R.id.rlAboutUs);
        feedbackLayout = findViewById(R.id.rl_feedback);
        shareLayout = findViewById(R.id.rl_share);
        logoutLayout = findViewById(R.id.rlLogout);
        rateAppLayout = findViewById(R.id.rl_rate_app);
        notificationLayout = findViewById(R.id.rl_notification);
        communityGuidelineLayout = findViewById(R.id.rl_community_guideline);
        supportEmailLayout = findViewById(R.id.rlSupportEmail);
        versionText = findViewById(R.id.tvVersion);
        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            // For a versionName of "2.3" the label reads "Version 2.3"; if the package lookup
            // throws, the label keeps the text from the layout.
            versionText.setText("Version "+version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        /*Handle top bar */
        toolbarBack = findViewById(R.id.iv_toolbar_back);
        toolbarBack.setOnClickListener(this::goBack);
        toolbarTitle = findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("Settings");

        privacyLayout.setOnClickListener(this::openPrivacySettings);

        manageProfileLayout.setOnClickListener(this::openUpdateProfile);

        // The switch is set before its listener is attached, so restoring a saved true neither
        // writes the preference again nor shows the saved toast.
        if (AppPreferences.getInstance().isDataSaver()) {
            dataSaverSwitch.setChecked(true);
        }
        dataSaverSwitch.setOnCheckedChangeListener(this::onDataSaverToggled);

        supportEmailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The support_email string becomes the clip label and the address is the clip
                // text; nothing is launched, only copied.
                ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(getString(R.string.support_email), getString(R.string.support_email_address));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(SettingActivity.this, "Email Copied to Clipboard", Toast.LENGTH_SHORT).show();
                }
       });

        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdateManager = AppUpdateManagerFactory.create(SettingActivity.this);
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                    // Only UPDATE_AVAILABLE starts the flow; every other availability value,
                    // including an update already in progress, shows the up-to-date message
                    // instead.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        // Update is available.
                        try {
                            // Asks for the full-screen immediate flow; 816 must match the request
                            // code checked in onActivityResult, or the result is ignored there.
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, SettingActivity.this, 816);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // No update available.
                        Toast.makeText(SettingActivity.this, getString(R.string.app_up_to_date), Toast.LENGTH_LONG).show();
                    }
                });

            }
        });


        safeModeLayout.setOnClickListener(this::showSafeModeDialog);

        aboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), AboutUsActivity.class);
                startActivity(i);
            }
        });

        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), NotificationsSettingsActivity.class);
                startActivity(i);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the feedback form with the generic VIEW action, so whichever app handles
                // web links shows it.
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://www.reelbox.example/form/feedback"));
                startActivity(viewIntent);
            }
        });

        communityGuidelineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://reelbox.example/Community"));
                startActivity(viewIntent);
            }
        });

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });

        rateAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore();
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Tries the market: scheme first so the store app opens directly. If no activity accepts it,
     * the catch retries with the web listing for the same package id. NO_HISTORY keeps the store
     * screen out of the history once the user leaves it.
     */
    public void openPlayStore() {

        Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET|
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(marketIntent);
        }catch (ActivityNotFoundException e){
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(i);

        }
    }

    /*button action*/
    private void cancelLogout(View view) {
        logoutDialog.dismiss();
    }


    private void confirmLogout(View view) {
        logout();
    }


    private void goBack(View view) {
        finish();
    }


    private void openPrivacySettings(View view) {

        startActivity(new Intent(getApplicationContext(), PrivacySettingActivity.class));
    }


    private void openUpdateProfile(View view) {

        startActivity(new Intent(getApplicationContext(), UpdateProfileActivity.class));
    }


    /**
     * Each change is saved immediately, so the screen has no separate save step.
     */
    private void onDataSaverToggled(CompoundButton buttonView, boolean isChecked) {

        AppPreferences.getInstance().setDataSaver(isChecked);
        Toast.makeText(this, getString(R.string.your_setting_prefrence_saved), Toast.LENGTH_SHORT).show();
    }

    /**
     * Reassigned each time the safe-mode dialog is built, so it refers to the switch of the latest
     * dialog.
     */
    SwitchCompat safeModeSwitch;

    private void showSafeModeDialog(View v) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // The content view is passed only so inflation can resolve layout params; attachToRoot
        // false keeps the view out of the activity layout until the dialog takes it.
        final ViewGroup nullParent = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.safemodedialogbox, nullParent, false);
        safeModeSwitch = dialogView.findViewById(R.id.switch1);

        // Any nonzero stored value counts as on; the listener below only ever writes back 0 or 1.
        boolean isOn = AppPreferences.getInstance().getDarkMode() != 0;
        safeModeSwitch.setChecked(isOn);

        safeModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    AppPreferences.getInstance().setDarkMode(1);
                    // The default night mode is changed only when it actually differs, since
                    // setting it recreates started activities.
                    if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    }
                } else {
                    AppPreferences.getInstance().setDarkMode(0);
                    if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    }
                }
                // Whichever way the switch moved, the task is cleared and the app restarts at
                // SplashActivity, so every screen is rebuilt under the new mode. finishAffinity
                // also closes this activity and those below it.
                Intent i = new Intent(getApplicationContext(), SplashActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finishAffinity();
            }
        });


        dialogBuilder.setView(dialogView);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }


    /*logic*/
    private void logout() {
        // Preferences are cleared before LoginActivity starts, so the login screen sees empty
        // preferences. finishAffinity then removes the settings screen and those below it, so Back
        // cannot return to them.
        AppPreferences.getInstance().clearPreferences();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finishAffinity();
    }

    /**
     * Sends a fixed subject and the share_text string as plain text through a chooser titled with
     * the choose string. Any exception, such as no app able to share, ends the attempt without a
     * message.
     */
    private void shareApp() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBodyText = "Reelbox Photo and Short Video App | Bharat Ka App";
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareBodyText);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_text));
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.choose)));
        } catch (Exception e) {
        }
    }


    public void showLogoutDialog() {

        // Stops repeated taps from stacking a second dialog on a visible one; a dialog that was
        // dismissed is replaced by a new one.
        if (logoutDialog != null && logoutDialog.isShowing())

            return;

        logoutDialog = new Dialog(this);
        logoutDialog.setContentView(R.layout.dialog_logout_app);
        logoutDialog.setCanceledOnTouchOutside(false);
        // Neither outside touches nor Back close it, so the user leaves only through the No or Yes
        // text.
        logoutDialog.setCancelable(false);
        logoutDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Full width with a transparent window background lets the layout's own shape show across
        // the screen.
        logoutDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        AppCompatTextView noText = logoutDialog.findViewById(R.id.txt_no);
        AppCompatTextView yesText = logoutDialog.findViewById(R.id.txt_yes);

        noText.setOnClickListener(this::cancelLogout);

        yesText.setOnClickListener(this::confirmLogout);

        logoutDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 816 update request is handled. A result other than OK, such as the user
        // cancelling, is logged with the result code as the message.
        if (requestCode == 816) {
            if (resultCode != RESULT_OK) {
                Log.e("Update flow failed!", "" + resultCode);
            } else {
                Toast.makeText(this, getString(R.string.app_up_to_date), Toast.LENGTH_LONG).show();
            }
        }
    }
}
