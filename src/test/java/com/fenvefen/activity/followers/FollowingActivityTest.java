/*
 * Checks the screen of accounts the signed-in user follows: a follow made through the API appears
 * as one row, and its follow/unfollow button removes it so that both the server and the screen
 * then show none.
 */
package com.fenvefen.activity.followers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.fenvefen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiClient;
import testsupport.TestApp;

/** Whom I follow, opened from the profile's following count, and unfollowing one. */
@RunWith(RobolectricTestRunner.class)
public class FollowingActivityTest {

    @Test
    public void listsWhomIFollowAndUnfollows() throws Exception {
        int star = TestApp.login("+15557130001");
        int me = TestApp.login("+15557130002");
        ApiClient.getService().addfollower(star, me, 0).execute();

        FollowingActivity a = Robolectric.buildActivity(FollowingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FollowingActivity.class)).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_following);
        // Same under-ten wait as the followers screen.
        FollowersActivityTest.until(() -> rv.getAdapter().getItemCount() < 10);
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // The row is laid out first so its view holder exists to click.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_follow_unfollow).performClick();
        FollowersActivityTest.until(() -> a.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);

        // Status "0" means my following list is now empty on the server.
        assertEquals("0", ApiClient.getService().getfollowingsList(me, 0).execute().body().getStatus());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_no_data).getVisibility());
    }
}
