/*
 * Tells whether a context can still host UI work. A null activity is not alive, isDestroyed is
 * only checked from API 17 up, and any non-Activity context, null included, counts as alive.
 */
package com.fenvefen.activity.post.photo.features.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class ActivityUtils {

	public static boolean isActivityAlive(Activity activity) {
		if (activity == null) {
			return false;
		}
		return !((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) || activity.isFinishing());
	}

	public static boolean isContextAlive(Context context) {
		if (context != null && context instanceof Activity) {
			return isActivityAlive(((Activity) context));
		}
		return true;
	}

}
