/*
 * Shows a fullscreen screen hosting a VideoFilterFragment. The "video_path" and "IS_STORY" extras
 * from the launching intent are copied into the fragment's arguments, and the fragment is put into
 * the container view.
 */
package com.fenvefen.videoFilter;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenvefen.R;

import java.util.Objects;

public final class EditVideoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_video);
        Fragment fragment = new VideoFilterFragment();
        Bundle arguments = new Bundle();
        Bundle extras = getIntent().getExtras();
        Objects.requireNonNull(extras);
        String string = extras.getString("video_path");
        // Launching without extras or without a "video_path" string fails here with a
        // NullPointerException.
        Objects.requireNonNull(string);
        arguments.putString("video_path", string);
        Intent intent = getIntent();
        Bundle intentExtras = intent == null ? null : intent.getExtras();
        Objects.requireNonNull(intentExtras);
        // getBoolean returns false when "IS_STORY" is absent, so only the path is mandatory.
        arguments.putBoolean("IS_STORY", intentExtras.getBoolean("IS_STORY"));
        fragment.setArguments(arguments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        // With no back stack entry, Back does not pop the fragment back out of the container.
        transaction.disallowAddToBackStack();
        transaction.commit();
    }
}
