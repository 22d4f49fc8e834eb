package com.fenvefen.activity.post.photo.base;

import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the photo editor screens: an AppCompatActivity that can hide the status bar. */
public class BaseActivity extends AppCompatActivity {

    /** Hides the status bar. Call before setContentView. */
    public void makeFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
