// Stand-in for the Pix picker (not served here): instead of its own camera-and-gallery screen, start()
// opens the system's picker (ACTION_GET_CONTENT) for images, and videos unless excluded, under the
// options' request code. The result goes to the activity's onActivityResult as the picker gives it.
package com.fxn.pix;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public class Pix {

    private Pix() {
    }

    public static void start(FragmentActivity activity, Options options) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, options.excludeVideos
                        ? new String[]{"image/*"} : new String[]{"image/*", "video/*"})
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, options.count > 1);
        activity.startActivityForResult(pick, options.requestCode);
    }
}
