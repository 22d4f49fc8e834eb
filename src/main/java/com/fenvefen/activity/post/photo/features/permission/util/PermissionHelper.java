package com.fenvefen.activity.post.photo.features.permission.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Checks and asks for the storage permission the editor needs to save a photo. */
public class PermissionHelper {

    private static final int REQUEST_STORAGE = 300;

    /**
     * True when the app may write the saved photo. From Android 10 on (scoped storage) that needs
     * no permission. Before, without WRITE_EXTERNAL_STORAGE, this asks for it and returns false.
     */
    public static boolean checkStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        return false;
    }
}
