/*
 * Shows a full-screen splash with a version label, then after 1500 ms opens HomeActivity if the
 * stored preferences report a logged-in user, or LoginActivity otherwise, and finishes itself. The
 * delayed Runnable is posted on a Handler in onCreate and removed in onDestroy, so leaving the
 * screen before the delay ends stops the navigation.
 */
package com.fenvefen.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenvefen.R;
import com.fenvefen.activity.dashboard.HomeActivity;
import com.fenvefen.util.AppPreferences;

public class SplashActivity extends AppCompatActivity {
    private AppCompatTextView versionText;
    private boolean isActive = true;
    private Handler handler;
    private Runnable delayedTask;

    /**
     * Finishing after starting the next screen keeps back navigation from returning to the splash.
     */
    private void openNextScreen() {
        Intent intent = AppPreferences.getInstance().isUserLoggedIn() ?
                new Intent(SplashActivity.this, HomeActivity.class) :
                new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to be called before setContentView, so this order
        // must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        handler = new Handler();
        delayedTask = new Runnable() {
            @Override
            public void run() {
                openNextScreen();
            }
        };
        handler.postDelayed(delayedTask, 1500);

        versionText = findViewById(R.id.txtVersion);
        versionText.setText("App Version 2.0");
    }

    @Override
    protected void onDestroy() {
        // Removing the pending Runnable stops openNextScreen from starting an activity after this
        // one has been destroyed.
        if (handler != null && delayedTask != null) {
            handler.removeCallbacks(delayedTask);
        }
        super.onDestroy();
    }
}
