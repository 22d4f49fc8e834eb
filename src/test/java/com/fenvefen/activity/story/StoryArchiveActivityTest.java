/*
 * Checks that the story archive screen lists every story of the signed-in user and shows its empty
 * view when there are none. Each test logs in a new number from the counter n, adds stories
 * through StoryViewActivityTest.addStory, opens the screen through open() and waits for either
 * outcome; logOut() clears the login flag afterwards.
 */
package com.fenvefen.activity.story;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestApp;

import static com.fenvefen.activity.chatting.MessageActivityTest.until;

/** My story archive, from the home drawer's Stories row. */
@RunWith(RobolectricTestRunner.class)
public class StoryArchiveActivityTest {

    /**
     * Numbers the logins: the first login of a run uses "+15553400001", the next "+15553400002".
     */
    private static int n = 0;

    private StoryArchiveActivity open() {
        StoryArchiveActivity activity = Robolectric.buildActivity(StoryArchiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoryArchiveActivity.class)).setup().get();
        // Stops waiting at whichever comes first, the adapter being set or the empty view showing,
        // so both tests can share open().
        until(() -> ((RecyclerView) activity.findViewById(R.id.rcStoryList)).getAdapter() != null
                || activity.findViewById(R.id.linNoData).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void showsAllMyStories() throws Exception {
        int me = TestApp.login(String.format("+1555340%04d", ++n));
        StoryViewActivityTest.addStory(me);
        StoryViewActivityTest.addStory(me);
        StoryArchiveActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.linNoData).getVisibility());
        RecyclerView grid = activity.findViewById(R.id.rcStoryList);
        // Two stories added, two cells.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void noStoriesShowsTheEmptyView() throws Exception {
        TestApp.login(String.format("+1555340%04d", ++n));
        StoryArchiveActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linNoData).getVisibility());
        // The list is hidden while the empty view shows.
        assertEquals(View.GONE, activity.findViewById(R.id.rcStoryList).getVisibility());
    }

    /** AppPreferences outlives a test: leave the next test class logged out, as it expects. */
    @After
    public void logOut() {
        com.fenvefen.util.AppPreferences.getInstance().setUserLoggedIn(false);
    }
}
