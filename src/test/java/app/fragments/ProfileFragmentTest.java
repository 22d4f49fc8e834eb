/*
 * Tests the signed-in user's ProfileFragment, hosted in a bare ProgressActivity. freshDexter
 * clears Dexter's static state before each test. openProfile then creates a follower and the
 * owner, fills the owner's profile, username, social link and follower through ApiClient, attaches
 * the fragment, waits with until for the header, and runs the permission screens the fragment
 * starts. The tests check the header text, the likes dialog and followers screen, copying and
 * sharing the profile link, and replacing the wallpaper with a picked gallery file, read back from
 * the server through wallpaper.
 */
package app.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.fenvefen.R;
import com.fenvefen.activity.ProgressActivity;
import com.fenvefen.activity.followers.FollowersActivity;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;
import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import testsupport.GalleryProvider;
import testsupport.TestApp;

/** My own profile, the fragment of Home's profile tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * Id of the profile owner; openProfile sets it and wallpaper reads it.
     */
    private int me;

    /** As in a fresh app process, no permission request of Dexter's (a static of the library) is left under way. */
    @Before
    public void freshDexter() throws Exception {
        // Reaches the private static field by its name through reflection, so this depends on the
        // library keeping that field.
        java.lang.reflect.Field instance = com.karumi.dexter.Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A filled-in profile (name, username, one follower, a Facebook link), then Home → profile tab. */
    private ProgressActivity openProfile(String phone) throws Exception {
        // One prefix gives two accounts: "+1555711000" yields "+15557110001" for the follower and
        // "+15557110002" for the owner.
        int fan = TestApp.login(phone + "1");
        me = TestApp.login(phone + "2");
        ApiClient.getService().updateProfile(me, "Ada Lovelace", "ada@example.com", "5550000000", "London", 0,
                "1990-12-10", 1, "Hello", 1, "", "").execute();
        // The username is "ada" plus the last three digits of the phone: "+1555711000" gives
        // "ada000", which the header test expects, and "+1555711100" gives "ada100" for the link
        // test.
        ApiClient.getService().changUserName(me, "ada" + phone.substring(phone.length() - 3), "2026-01-01 00:00:00").execute();
        ApiClient.getService().addsociallink(me, "https://facebook.com/ada", "", "", "").execute();
        ApiClient.getService().addfollower(me, fan, 0).execute();
        AppPreferences.getInstance().setProfileUpdated(1);

        // Hosted as HomeActivity's profile tab hosts it (showFragment(new ProfileFragment(this))),
        // without Home's feed tab, which belongs to another area.
        ProgressActivity home = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        // commitNow() attaches the fragment synchronously, so its views exist before the wait
        // below.
        home.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new ProfileFragment(home)).commitNow();
        // Waits for both the name and the link icon, so that the profile details and the social
        // links have both loaded before any test reads them.
        until(() -> text(home, R.id.tv_name).equals("Ada Lovelace")
                && home.findViewById(R.id.ivFacebook).getVisibility() == View.VISIBLE);
        // The profile asks for storage and camera on opening (Dexter's screen): the user grants them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Drains every started intent; only the DexterActivity ones are built and set up, so the
        // library can finish its request with the permissions just granted.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(DexterActivity.class.getName())) {
                Robolectric.buildActivity(DexterActivity.class, next).setup();
            }
        }
        // The intents are then cleared, so a test's getNextStartedActivity sees only what its own
        // clicks start, such as FollowersActivity.
        TestApp.idle(300);
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /**
     * Polls up to 300 times with 200 ms of idling between checks; if the condition never holds it
     * returns silently, and the asserts that follow report the failure.
     */
    private static void until(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            TestApp.idle(200);
        }
    }

    /**
     * Reads the wallpaper from the server rather than from the screen; the IOException is rethrown
     * unchecked so this can be called inside a BooleanSupplier lambda.
     */
    private String wallpaper() {
        try {
            return ApiClient.getService().getProfileDetail(me).execute().body().getPayload().getWallpaper();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMyHeaderCountsLinksTabsAndLikes() throws Exception {
        ProgressActivity home = openProfile("+1555711000");
        assertEquals("Ada Lovelace", text(home, R.id.tv_name));
        assertEquals("Fenvefen ID : ada000", text(home, R.id.tv_pic_short));
        assertEquals("Gender : Female", text(home, R.id.tv_gender));
        assertEquals("D.O.B: 10-12-1990", text(home, R.id.tv_dob));
        assertEquals("1", text(home, R.id.tv_followers));
        assertEquals("0", text(home, R.id.tv_following));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivFacebook).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ivInsta).getVisibility());
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());

        // The owner has no likes, so the dialog reports a total of 0.
        home.findViewById(R.id.llLikes).performClick();
        Dialog likes = ShadowDialog.getLatestDialog();
        assertEquals("You have a total of 0 like",
                ((TextView) likes.findViewById(R.id.txtLikesMessage)).getText().toString());

        home.findViewById(R.id.ll_followers).performClick();
        assertEquals(FollowersActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void copiesAndSharesMyProfileLink() throws Exception {
        ProgressActivity home = openProfile("+1555711100");
        // Each click opens a new dialog, so getLatestDialog is fetched again before each step of
        // options, share, and then copy or more.
        home.findViewById(R.id.iv_profile_option).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_share_profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linCopy).performClick();
        ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AppUtils.profileUrlPrefix + "ada100", clip.getPrimaryClip().getItemAt(0).getText().toString());

        home.findViewById(R.id.iv_profile_option).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_share_profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lineMore).performClick();
        // The share option starts a chooser; the actual send intent is carried inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppUtils.profileUrlPrefix + "ada100"));
    }

    @Test
    public void changesMyWallpaperFromTheHeader() throws Exception {
        ProgressActivity home = openProfile("+1555711200");
        // Three raw bytes stand in for the photo; GalleryProvider serves the file at its static
        // path under the authority "test.gallery", which matches the URI handed back below.
        File photo = File.createTempFile("wall", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        GalleryProvider.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(GalleryProvider.class, "test.gallery");

        home.findViewById(R.id.change_img).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the ACTION_PICK request as the gallery would, with a content URI for that file.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/1")));
        // The upload is done once the server's wallpaper name ends with the temp file's name.
        until(() -> wallpaper().endsWith(photo.getName()));

        // The stored wallpaper holds exactly the uploaded bytes, while the profile image stays
        // empty, so only the wallpaper changed.
        assertArrayEquals(new byte[]{1, 2, 3}, TestApp.download(wallpaper()));
        assertEquals("", ApiClient.getService().getProfileDetail(me).execute().body().getPayload().getProfileImage());
    }
}
