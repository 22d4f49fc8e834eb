/*
 * Runs against TestApp's backend. setUp creates a followed user and a stranger, each with a unique
 * phone number. Each test logs in a viewer, posts through the TrendingFragmentTest helpers, and
 * opens HomeActivity to read the Following page. Captions carry a per-run tag so posts from other
 * tests cannot match. The tests cover which posts and stories appear, recovery from the offline
 * view through Retry, and the Explore button on the empty view.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.activity.dashboard.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.api.ApiClient;
import app.fragments.SearchFragment;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import testsupport.TestApp;

/** The Following photo feed on Home with its stories row, and its empty view. */
@RunWith(RobolectricTestRunner.class)
public class FollowingFragmentTest {

    private String tag;
    private int followed;
    private int stranger;

    @Before
    public void setUp() throws Exception {
        TestApp.backend();
        // System.nanoTime keeps the tag and phone numbers unique on a shared backend; the modulo
        // keeps the phone suffix to at most five digits.
        tag = "follow" + System.nanoTime() + "-";
        // Registered through the login call with the display name the stories row must show later.
        followed = ApiClient.getService().login("+1555008" + (System.nanoTime() % 100000), "2", "Followed One", "0", "", "")
                .execute().body().getPayload().getId();
        stranger = TestApp.login("+1555009" + (System.nanoTime() % 100000));
    }

    private static void story(int user) throws Exception {
        MediaType text = MediaType.parse("text/plain");
        // Each story's media is a fixed URL built from the user id; all three parts are sent as
        // plain text.
        ApiClient.getService().addStory(RequestBody.create(text, String.valueOf(user)), RequestBody.create(text, "0"),
                RequestBody.create(text, "https://media.example/story" + user + ".jpg")).execute();
    }

    private static View following(HomeActivity home) {
        return TrendingFragmentTest.page(home, FollowingFragment.class).getView();
    }

    @Test
    public void showsFollowedPostsAndStoriesWithMyStoryFirst() throws Exception {
        TrendingFragmentTest.post(followed, tag + "a");
        TrendingFragmentTest.post(stranger, tag + "stranger");
        TrendingFragmentTest.post(followed, tag + "b");
        story(followed);
        int me = TestApp.login("+1555010" + (System.nanoTime() % 100000));
        story(me);
        // The viewer follows only the followed user, so the stranger's post must not appear.
        ApiClient.getService().addfollower(followed, me, 0).execute();

        HomeActivity home = TrendingFragmentTest.openHome();
        View view = following(home);
        List<String> captions = TrendingFragmentTest.captions(view.findViewById(R.id.rv_feeds));
        // Newest first: "b" was posted after "a", and the stranger's post is absent.
        assertEquals(List.of(tag + "b", tag + "a"), captions);

        RecyclerView stories = view.findViewById(R.id.rvStoryBar);
        assertEquals(View.VISIBLE, stories.getVisibility());
        // The list is measured and laid out by hand at 5000 px wide so both story items get child
        // views; without a layout it would have no children to count.
        stories.measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        stories.layout(0, 0, 5000, 400);
        assertEquals(2, stories.getChildCount());
        // The viewer's own story comes first under the my_story label, then the followed user's
        // story under their name.
        assertEquals(home.getString(R.string.my_story),
                ((TextView) stories.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("Followed One", ((TextView) stories.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void retryAfterNoNetworkShowsTheFeed() throws Exception {
        TrendingFragmentTest.post(followed, tag + "only");
        int me = TestApp.login("+1555011" + (System.nanoTime() % 100000));
        ApiClient.getService().addfollower(followed, me, 0).execute();
        // The network is switched off before Home opens, so the first load lands on the
        // no-internet view.
        TrendingFragmentTest.setOnline(false);
        View view = following(TrendingFragmentTest.openHome());
        assertEquals(View.VISIBLE, view.findViewById(R.id.linNoInterent).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.relDataView).getVisibility());

        TrendingFragmentTest.setOnline(true);
        view.findViewById(R.id.btnRetry).performClick();
        // Gives the reload's network call and UI update time to finish.
        TestApp.idle(1500);
        assertEquals(View.GONE, view.findViewById(R.id.linNoInterent).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.relDataView).getVisibility());
        assertEquals(List.of(tag + "only"), TrendingFragmentTest.captions(view.findViewById(R.id.rv_feeds)));
    }

    @Test
    public void noOneFollowedShowsEmptyViewWhoseExploreOpensSearch() throws Exception {
        // A fresh user who follows no one, so the empty view shows and the story bar stays hidden.
        TestApp.login("+1555012" + (System.nanoTime() % 100000));
        HomeActivity home = TrendingFragmentTest.openHome();
        View view = following(home);
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rvStoryBar).getVisibility());
        view.findViewById(R.id.btnExplore).performClick();
        TestApp.idle(300);
        // Explore replaces the Home container's fragment with SearchFragment.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SearchFragment);
    }
}
