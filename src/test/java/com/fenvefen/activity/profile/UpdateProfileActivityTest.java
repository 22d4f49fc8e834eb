/*
 * Drives the profile edit screen end to end against the test backend: each test logs in, opens the
 * screen through open(), fills the form through fill(), presses done and reads the saved profile
 * back through the API. open() saves an Instagram link first and waits until both the profile and
 * that link show, because text typed before those replies would be overwritten. The photo,
 * wallpaper and sticker tests go through grantThroughDexter(), which leaves the options dialog
 * showing, and a registered content provider serves the gallery image. The field me is set by
 * open() and read by profile() and facebookLink(), so open() must run first in each test.
 */
package com.fenvefen.activity.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.fenvefen.R;
import com.fenvefen.util.AppPreferences;
import com.karumi.dexter.DexterActivity;
import com.fenvefen.activity.profile.sticker.ProfileThemeActivity;
import com.fenvefen.model.getProfileResponse.GetProfileData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import app.api.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import testsupport.GalleryProvider;
import testsupport.TestApp;

/** Editing my profile details, social links, photo, wallpaper and sticker. */
@RunWith(RobolectricTestRunner.class)
public class UpdateProfileActivityTest {

    /**
     * Id of the user logged in by the latest open().
     */
    private int me;

    /** As in a fresh app process, no permission request of Dexter's (a static of the library) is left under way. */
    @Before
    public void freshDexter() throws Exception {
        // The field is private, so it is looked up by name and opened with setAccessible before it
        // is written.
        java.lang.reflect.Field instance = com.karumi.dexter.Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A static field takes null as its receiver; the second null clears the stored instance.
        instance.set(null, null);
    }

    /**
     * Opens the edit screen as the profile's edit button does, and waits until it shows my saved
     * profile and links (a saved link shows when that reply is in; typing before it would be lost).
     */
    private UpdateProfileActivity open(String phone) throws Exception {
        // The returned id is kept in me for this test's later API reads and writes.
        me = TestApp.login(phone);
        // Saved through the API before the screen opens, so the screen's own load must bring this
        // link in; the save test later checks that it survives.
        ApiClient.getService().addsociallink(me, "", "https://instagram.com/" + me, "", "").execute();
        UpdateProfileActivity a = Robolectric.buildActivity(UpdateProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateProfileActivity.class)).setup().get();
        // Both fields must be filled: the name shows the profile reply has arrived, the Instagram
        // field shows the links reply has.
        until(() -> ((EditText) a.findViewById(R.id.edt_name)).getText().length() > 0
                && ((EditText) a.findViewById(R.id.edtInstaLink)).getText().length() > 0);
        return a;
    }

    /**
     * Checks done up to 300 times with TestApp.idle(200) between checks, then simply returns; a
     * condition that never holds makes the caller's next assertion fail, not this loop.
     */
    static void until(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            TestApp.idle(200);
        }
    }

    /** Runs the permission screen Dexter starts; it reports the granted permissions back. */
    private static void grantThroughDexter(Activity a) {
        // Granting on the shadow application before the click lets the permission check run by
        // DexterActivity see all three as granted.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The click starts DexterActivity; its intent is taken from the shadow and that activity
        // built so the request completes, after which the tests read the options dialog as the
        // latest dialog.
        a.findViewById(R.id.txt_upload).performClick();
        Robolectric.buildActivity(DexterActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        TestApp.idle(300);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills the form and picks the category through the category screen, as the user does. */
    private static void fill(UpdateProfileActivity a, String phone) {
        type(a, R.id.edt_name, "Grace Hopper");
        type(a, R.id.edt_email, "grace@example.com");
        // The phone number comes from the caller so that one test can pass a short one.
        type(a, R.id.edt_phone, phone);
        type(a, R.id.edt_dob, "1906-12-9");
        type(a, R.id.edtCity, "New York");
        type(a, R.id.edt_bio, "Compilers");
        type(a, R.id.edtFacebookLink, "https://facebook.com/grace");
        // The category row starts MultipleCategoryActivity; its intent is kept so the reply can be
        // delivered to the same request.
        a.findViewById(R.id.catRelative).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        MultipleCategoryActivity cats = Robolectric.buildActivity(MultipleCategoryActivity.class, pick).setup().get();
        RecyclerView rv = cats.findViewById(R.id.recyclerView);
        // RecyclerView makes no view holders until measured and laid out; without this,
        // findViewHolderForAdapterPosition below would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // Position 2 is the entry the tests expect to read back as "Comedy" and to save as
        // category id 3.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.checkbox).performClick();
        cats.findViewById(R.id.btnOk).performClick();
        // The category screen's result code and intent are handed to the edit screen by hand, as
        // the result of the pick request.
        shadowOf(a).receiveResult(pick, shadowOf(cats).getResultCode(), shadowOf(cats).getResultIntent());
    }

    /**
     * Reopens the edit screen with the categories' reply held back until the profile's has arrived,
     * one of the two orders in which the replies come.
     */
    private UpdateProfileActivity reopenWithCategoriesLast(String phone) throws Exception {
        // The unwrapped service is kept so every call made through the proxy still reaches the
        // backend.
        ApiService real = ApiClient.getService();
        List<Runnable> held = new ArrayList<>();
        Field service = ApiClient.class.getDeclaredField("service");
        service.setAccessible(true);
        // Each ApiService method is invoked on the real service and its result cast to a Call, so
        // every method the proxy serves must return one.
        service.set(null, Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class<?>[]{ApiService.class}, (p, m, args) -> {
            Call<Object> call = (Call<Object>) m.invoke(real, args);
            // Only the call named "category" is wrapped: its enqueue is recorded in held instead
            // of running, while every other Call method passes straight through.
            return !m.getName().equals("category") ? call : Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class},
                    (c, cm, cargs) -> cm.getName().equals("enqueue") ? held.add(() -> call.enqueue((Callback<Object>) cargs[0])) : cm.invoke(call, cargs));
        }));
        try {
            UpdateProfileActivity a = open(phone);
            // Releasing the held enqueues only after open() has returned means the profile and its
            // saved category are in before the category list arrives.
            held.forEach(Runnable::run);
            TestApp.idle(1000);
            return a;
        } finally {
            // Runs even when open() throws, so the proxy is removed from ApiClient's static field
            // either way; the field is left null, not set back to real.
            service.set(null, null);
        }
    }

    private GetProfileData profile() throws Exception {
        // A missing body throws here rather than returning null.
        return ApiClient.getService().getProfileDetail(me).execute().body().getPayload();
    }

    @Test
    public void savesMyDetailsAndSocialLinks() throws Exception {
        UpdateProfileActivity a = open("+15557170001");
        fill(a, "5551234567");
        // The category picked in fill() shows before anything is saved.
        assertEquals("Comedy", ((TextView) a.findViewById(R.id.tvCategory)).getText().toString());
        a.findViewById(R.id.done_bt).performClick();
        // Done sends the profile and the screen closes when its reply comes, so waiting on
        // isFinishing waits for that reply.
        until(a::isFinishing);

        GetProfileData p = profile();
        assertEquals("Grace Hopper", p.getName());
        assertEquals("Compilers", p.getBio());
        // Position 2 picked in fill() is stored as category id 3.
        assertEquals(3, p.getCategory_id());
        // The links go in a call of their own, beside the profile's, whose reply closes the screen.
        until(() -> "https://facebook.com/grace".equals(facebookLink()));
        assertEquals("https://facebook.com/grace", facebookLink());
        // The Instagram link saved in open() is still there after the Facebook link is saved.
        assertEquals("https://instagram.com/" + me, ApiClient.getService().getSociallink(me).execute().body().getPayload().getInstagramUrl());
        assertEquals("Profile updated successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        // Reopened, the saved category shows even when the categories arrive after the profile.
        assertEquals("Comedy", ((TextView) reopenWithCategoriesLast("+15557170001").findViewById(R.id.tvCategory)).getText().toString());
    }

    private String facebookLink() {
        try {
            // An IO failure or a missing body or payload gives null, so the until loop in the test
            // keeps polling instead of failing.
            return ApiClient.getService().getSociallink(me).execute().body().getPayload().getFacebookUrl();
        } catch (java.io.IOException | NullPointerException e) {
            return null;
        }
    }

    @Test
    public void aShortPhoneNumberIsRefusedAndNothingIsSent() throws Exception {
        UpdateProfileActivity a = open("+15557170002");
        // Five digits where the screen requires ten.
        fill(a, "12345");
        a.findViewById(R.id.done_bt).performClick();
        TestApp.idle(1000);
        assertEquals("Mobile No. Should be 10 digits", ShadowToast.getTextOfLatestToast());
        // The name is still the value login left, which the test expects to read "0", so nothing
        // was saved.
        assertEquals("0", profile().getName());
        // The screen stays open after the refusal.
        assertFalse(a.isFinishing());
    }

    /**
     * Shared path of the two gallery tests: wallpaper true picks the wallpaper entry of the
     * options dialog, false the profile photo entry; the three bytes written here are what the
     * tests later download.
     */
    private UpdateProfileActivity pickFromGallery(String phone, boolean wallpaper) throws Exception {
        UpdateProfileActivity a = open(phone);
        // The prefix keeps the two tests' files apart for the wait below, which matches the stored
        // path against this file's name.
        File photo = File.createTempFile(wallpaper ? "wall" : "face", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // GalleryProvider serves the file at this static path, registered under the authority
        // "test.gallery" that the result URI below uses.
        GalleryProvider.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(GalleryProvider.class, "test.gallery");

        grantThroughDexter(a);
        if (wallpaper) {
            // The wallpaper entry opens a second dialog, so each step reads the latest dialog
            // again.
            ShadowDialog.getLatestDialog().findViewById(R.id.tvWallPapaer).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.linGallery).performClick();
        } else {
            ShadowDialog.getLatestDialog().findViewById(R.id.txt_ChooseLib).performClick();
        }
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The screen must ask for a gallery pick.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // RESULT_OK with a content URI of the registered provider, as a gallery app would return.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/1")));
        // The form is saved only once the stored banner or profile path ends with the temp file's
        // name, meaning the screen has taken the picked image.
        until(() -> (wallpaper ? AppPreferences.getInstance().getStickerBanner() : AppPreferences.getInstance().getStickerProfile())
                .endsWith(photo.getName()));
        fill(a, "5551234567");
        a.findViewById(R.id.done_bt).performClick();
        // The screen closes once the save reply arrives.
        until(a::isFinishing);
        return a;
    }

    @Test
    public void uploadsANewProfilePhotoFromTheGallery() throws Exception {
        pickFromGallery("+15557170003", false);
        // The bytes behind the saved profile image's URL are the three written to the temp file.
        assertArrayEquals(new byte[]{1, 2, 3}, TestApp.download(profile().getProfileImage()));
    }

    @Test
    public void uploadsANewWallpaperFromTheGallery() throws Exception {
        pickFromGallery("+15557170004", true);
        assertArrayEquals(new byte[]{1, 2, 3}, TestApp.download(profile().getWallpaper()));
    }

    @Test
    public void choosesAProfileSticker() throws Exception {
        UpdateProfileActivity a = open("+15557170005");
        // The permission flow leaves the options dialog showing; its sticker entry opens the
        // sticker catalogue.
        grantThroughDexter(a);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSticker).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProfileThemeActivity.class.getName(), next.getComponent().getClassName());

        ProfileThemeActivity theme = Robolectric.buildActivity(ProfileThemeActivity.class, next).setup().get();
        RecyclerView rv = theme.findViewById(R.id.recyclerView);
        // The adapter is set only once the catalogue has loaded, so layout waits for it.
        until(() -> rv.getAdapter() != null);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // The picker shows the catalogue's images, not the placeholder that stands in for one that doesn't load.
        Bitmap placeholder = ((BitmapDrawable) theme.getDrawable(R.drawable.profile2)).getBitmap();
        ImageView first = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivSticker);
        until(() -> first.getDrawable() instanceof BitmapDrawable && !placeholder.sameAs(((BitmapDrawable) first.getDrawable()).getBitmap()));
        assertFalse(placeholder.sameAs(((BitmapDrawable) first.getDrawable()).getBitmap()));
        // Picks the second sticker and confirms; the catalogue screen finishes within the idle
        // that follows.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        theme.findViewById(R.id.btnOk).performClick();
        TestApp.idle(1200);
        assertTrue(theme.isFinishing());

        fill(a, "5551234567");
        a.findViewById(R.id.done_bt).performClick();
        until(a::isFinishing);
        // The saved profile image ends with the picked sticker's path; the URL itself is the
        // failure message.
        assertTrue(profile().getProfileImage(), profile().getProfileImage().endsWith("media/stickers/profile2.png"));
    }
}
