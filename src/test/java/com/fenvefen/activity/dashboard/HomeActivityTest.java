/*
 * Checks HomeActivity under Robolectric against the test backend. It covers which fragment fills
 * the container after each tab row click or bottom-bar tap, and the active time written to the
 * profile on opening. It also covers the profile deep links and their error case, the
 * content-language sheet, the drawer and header shortcuts, and the Post flow through the media
 * picker. Each test logs in the same phone number in setUp and builds the activity through open().
 * Results are read from the views, from the intents the shadow activity records, or from the
 * profile JSON that profileField fetches over HTTP.
 */
package com.fenvefen.activity.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.activity.chatting.ChatUserListActivity;
import com.fenvefen.activity.favourite.FavouriteActivity;
import com.fenvefen.activity.post.CompressVideo2Activity;
import com.fenvefen.activity.post.photo.EditImageActivity;
import com.fenvefen.activity.post.NotificationsActivity;
import com.fenvefen.activity.story.StoryArchiveActivity;
import com.fenvefen.activity.profile.UpdateProfileActivity;
import com.fenvefen.activity.profile.VisitorProfileActivity;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import app.api.ApiClient;
import app.feed.FeedFragment;
import app.fragments.SearchFragment;
import app.fragments.VideoTabsFragment;
import testsupport.TestApp;

/**
 * The home shell - tab rows and bottom bar, the active-time update, the /user_profile/<id> link;
 * on its Home page (FeedFragment), the content languages, and the drawer and header shortcuts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The numeric id that login returns; profileField and setLanguage use it to reach this user's
     * backend profile.
     */
    private int me;

    @Before
    public void setUp() throws Exception {
        me = TestApp.login("+15550000061");
    }

    private static HomeActivity open(Intent intent) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Lets the startup requests and fragment transactions settle before the test looks.
        TestApp.idle(500);
        return home;
    }

    private static Fragment shown(HomeActivity home) {
        // The fragment now in the container view; its type shows which tab is open.
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void tapBarItem(HomeActivity home, int index) {
        View bar = home.findViewById(R.id.smoothBottomBar);
        // The bar is treated as five equal slots and x is the middle of the chosen one; on a
        // 1000-pixel bar, index 2 gives 1000 × 2.5 / 5 = 500.
        float x = bar.getWidth() * (index + 0.5f) / 5;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and time make a tap rather than a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        TestApp.idle(300);
    }

    @Test
    public void tabsSwitchContentAndOpeningSendsActiveTime() throws Exception {
        // The active time is stored as a date and time of day; only today's date is pinned, since
        // the exact time cannot be known in advance.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        HomeActivity home = open(new Intent());
        assertTrue(shown(home) instanceof FeedFragment);
        String time = profileField(me, "current_time");
        assertTrue(time, time.matches(day + " \\d\\d:\\d\\d:\\d\\d"));

        home.findViewById(R.id.linExplore).performClick();
        TestApp.idle(300);
        assertTrue(shown(home) instanceof SearchFragment);
        home.findViewById(R.id.linPlay).performClick();
        TestApp.idle(300);
        assertTrue(shown(home) instanceof VideoTabsFragment);
        home.findViewById(R.id.linHome).performClick();
        TestApp.idle(300);
        assertTrue(shown(home) instanceof FeedFragment);

        // Bar slots 0, 1 and 3 must show the same fragments as the Home, Explore and Play rows.
        tapBarItem(home, 1);
        assertTrue(shown(home) instanceof SearchFragment);
        tapBarItem(home, 3);
        assertTrue(shown(home) instanceof VideoTabsFragment);
        tapBarItem(home, 0);
        assertTrue(shown(home) instanceof FeedFragment);
    }

    @Test
    public void profileAndPostTabsAskToFillTheProfileFirst() {
        // With the profile not filled in, the Profile row and bar slots 4 and 2 all send the user
        // to UpdateProfileActivity instead.
        AppPreferences.getInstance().setProfileUpdated(0);
        HomeActivity home = open(new Intent());
        home.findViewById(R.id.linProfile).performClick();
        assertEquals(UpdateProfileActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tapBarItem(home, 4);
        assertEquals(UpdateProfileActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tapBarItem(home, 2);
        assertEquals(UpdateProfileActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileLinkOpensThatProfile() {
        // The links that the code shares (my profile, a visitor's, a story's) reach Home through the manifest.
        for (String shared : new String[]{AppUtils.profileUrlPrefix, "https://www.snaplet.example/user_profile/",
                "https://www.sampleapp.example/user_profile/"}) {
            // Each shared prefix followed by an id must resolve to HomeActivity through the
            // manifest's intent filters.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(shared + 42));
            assertEquals(HomeActivity.class.getName(),
                    RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        }
        HomeActivity home = open(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.profileUrlPrefix + 42)));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VisitorProfileActivity.class.getName(), next.getComponent().getClassName());
        // -1 as the default makes a missing ID extra fail; the link's last segment, 42, arrives as
        // an int.
        assertEquals(42, next.getIntExtra("ID", -1));
    }

    @Test
    public void profileLinkWithoutNumberShowsNoProfileFound() {
        // A non-numeric id starts no screen and only shows the no-profile toast.
        HomeActivity home = open(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.profileUrlPrefix + "abc")));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.no_profile_found), ShadowToast.getTextOfLatestToast());
    }

    private static String profileField(int id, String field) throws Exception {
        try (InputStream in = new URL(TestApp.backend() + "profile/" + id).openStream()) {
            // Reads payload.field from the profile JSON as a string; if the field is absent, get
            // returns null and getAsString throws.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("payload").get(field).getAsString();
        }
    }

    /** Opens the drawer's languages entry and answers the sheet's language list, laid out. */
    private static RecyclerView openLanguages(HomeActivity home) {
        home.findViewById(R.id.ivNavMenu).performClick();
        home.findViewById(R.id.divLanguages).performClick();
        TestApp.idle(1000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.rcLangList);
        // The list is measured exactly at 4000 pixels tall so all twelve language rows are laid
        // out, because language() can only find rows that exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static View language(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.txtLanguage)).getText().toString())) {
                return row;
            }
        }
        // A missing language fails the test with its name.
        throw new AssertionError("no language " + name);
    }

    @Test
    public void languagesShowSavedChoiceAndSaveTheNewOne() throws Exception {
        // The choice is saved through the API before the screen opens, so the sheet must show it
        // checked.
        ApiClient.getService().setLanguage(me, "Hindi,Tamil").execute();
        HomeActivity home = open(new Intent());
        RecyclerView list = openLanguages(home);
        assertEquals(12, list.getChildCount());
        assertTrue(((CheckBox) language(list, "Hindi").findViewById(R.id.ck)).isChecked());
        assertTrue(((CheckBox) language(list, "Tamil").findViewById(R.id.ck)).isChecked());
        assertTrue(!((CheckBox) language(list, "English").findViewById(R.id.ck)).isChecked());

        // Clicking a row toggles it: English is added and Tamil removed, leaving English and
        // Hindi.
        language(list, "English").performClick();
        language(list, "Tamil").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        TestApp.idle(1000);
        // The choice is saved as the chosen names joined by commas, without spaces.
        assertEquals("English,Hindi", profileField(me, "lang"));
        assertEquals("Your language preference saved", ShadowToast.getTextOfLatestToast());
        // The sheet closes after a successful save.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void languagesWithNoneChosenAreRefused() throws Exception {
        HomeActivity home = open(new Intent());
        openLanguages(home);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        TestApp.idle(500);
        assertEquals("Please select at least one language you preferred.", ShadowToast.getTextOfLatestToast());
        // With nothing chosen, the sheet stays open and the profile's lang stays empty.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", profileField(me, "lang"));
    }

    @Test
    public void drawerAndHeaderShortcutsOpenTheirScreens() {
        HomeActivity home = open(new Intent());
        home.findViewById(R.id.ivNavMenu).performClick();
        TestApp.idle(500);

        // Each pair is a view id and the activity its click must start.
        Object[][] shortcuts = {{R.id.divFavourite, FavouriteActivity.class}, {R.id.divNotifications, NotificationsActivity.class},
                {R.id.ivChat, ChatUserListActivity.class}, {R.id.llStories, StoryArchiveActivity.class}};
        for (Object[] shortcut : shortcuts) {
            home.findViewById((Integer) shortcut[0]).performClick();
            // Each click is checked right away, so the next started activity is the one that click
            // made.
            assertEquals(((Class<?>) shortcut[1]).getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Post with a filled-in profile: the Pix picker's photo goes to the editor, its video to compression, as posts. */
    @Test
    public void pickedMediaGoesToTheEditorOrToCompression() throws Exception {
        // A filled-in profile lets the Post tab open its own flow instead of
        // UpdateProfileActivity.
        AppPreferences.getInstance().setProfileUpdated(1);
        HomeActivity home = open(new Intent());
        // A story taken with the camera before leaves the picked media a post.
        home.findViewById(R.id.linPost).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linStory).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linPhoto).performClick();
        for (String name : new String[]{"pick.jpg", "pick.mp4"}) {
            // Slot 2 is the Post tab, which starts the picker for a result.
            tapBarItem(home, 2);
            ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
            // Screens started before the picker (the last pick's) come first in the list.
            while (!Intent.ACTION_GET_CONTENT.equals(picker.intent.getAction())) {
                picker = shadowOf(home).getNextStartedActivityForResult();
            }
            File file = new File(home.getCacheDir(), name);
            // An empty file is enough, since only its path and extension are checked.
            file.createNewFile();
            shadowOf(home).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            Intent next = shadowOf(home).getNextStartedActivity();
            boolean video = name.endsWith(".mp4");
            // The extension picks the next screen: .mp4 goes to CompressVideo2Activity and .jpg to
            // EditImageActivity, each given the file's absolute path.
            assertEquals((video ? CompressVideo2Activity.class : EditImageActivity.class).getName(), next.getComponent().getClassName());
            assertEquals(file.getAbsolutePath(), next.getStringExtra(video ? "MY_FILE_VIDEO_PATH" : "SELECTED_PHOTO"));
            // The default of true makes a missing IS_STORY extra fail, so false shows the pick was
            // passed on as a post.
            assertFalse(next.getBooleanExtra("IS_STORY", true));
            // Returns to Home before the next round so that the Post tab tap starts the picker
            // again.
            tapBarItem(home, 0);
        }
    }
}
