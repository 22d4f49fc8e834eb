/*
 * Tests the profile's photo and video grids and the post viewer they open, against the backend.
 * post uploads a small PNG with an HTTP PUT and registers a feed post pointing at it, grid hosts
 * one pager page in a bare ProgressActivity, and openViewer taps a grid cell and builds the viewer
 * from a parcel copy of the started intent. Tests then drive the viewer's first row through
 * post(a, id) and read favourites and feeds back from the API, so me must name the logged-in user
 * wherever those are checked.
 */
package com.fenvefen.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.activity.ProgressActivity;
import com.fenvefen.adapter.ProfilePagerAdapter;
import com.fenvefen.model.feedListResponse.FeedListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import app.api.ApiClient;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import testsupport.TestApp;

/** A user's photo grid, the post viewer it opens, and what the viewer offers on a post. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoDetailsActivityTest {

    /**
     * Id of the user whose results are checked; favourites() counts for this id, so it must be the
     * logged-in user when favourites are tested.
     */
    private int me;

    private static RequestBody part(String s) {
        // Each addFeed field travels as a plain-text multipart part.
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    /** A photo post by a new user, its picture stored on the backend. */
    private static int postPhoto(int owner, String name) throws Exception {
        // Media type 0 marks a photo; the video test passes 1 instead.
        return post(owner, name, 0, ".png");
    }

    /**
     * Returns owner unchanged so calls nest: postPhoto(postPhoto(me, a), b) adds two posts by me,
     * a first and then b.
     */
    private static int post(int owner, String name, int mediaType, String ext) throws Exception {
        String url = TestApp.backend() + "media/test/" + name + ext;
        // The picture body is a 4 by 4 RGB image written as PNG; the same bytes go up whatever
        // extension the name gets.
        BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(png.toByteArray());
        }
        // The post is created only after the PUT has returned 200.
        assertEquals(200, put.getResponseCode());
        // The last part is a JSON array with one entry holding the media type and the URL just
        // uploaded to.
        ApiClient.getService().addFeed(part(String.valueOf(owner)), part("A photo"), part("0"), part("0"), part("0"),
                part(""), part(""), part("[{\"media_type\":" + mediaType + ",\"media_url\":\"" + url + "\"}]")).execute();
        return owner;
    }

    /** The profile's photo page (page 0 of its pager) for this user, hosted as the profile hosts it. */
    private static ProgressActivity photoGrid(int userId) {
        return grid(userId, 0);
    }

    /** Page 0 (photos) or 1 (videos) of the profile's pager. */
    private static ProgressActivity grid(int userId, int pageIndex) {
        ProgressActivity host = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        // The pager adapter is built as the profile builds it, with 2 pages and this user's id,
        // and only the requested page is taken from it.
        Fragment page = new ProfilePagerAdapter(host.getSupportFragmentManager(), 2, userId).getItem(pageIndex);
        // commitNow runs the transaction at once, so the page's views, including rv_feeds, exist
        // on the next line.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        RecyclerView grid = host.findViewById(R.id.rv_feeds);
        UpdateProfileActivityTest.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() < 10);
        // Laid out at phone size so holders for the grid cells exist when gridCell asks for them.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return host;
    }

    private static View gridCell(ProgressActivity host) {
        return gridCell(host, 0);
    }

    private static View gridCell(ProgressActivity host, int cell) {
        // Needs the grid laid out first; findViewHolderForAdapterPosition returns null for a cell
        // without a holder.
        return ((RecyclerView) host.findViewById(R.id.rv_feeds)).findViewHolderForAdapterPosition(cell)
                .itemView.findViewById(R.id.ivPostImage);
    }

    private ProfilePhotoDetailsActivity openViewer(int owner) {
        return openViewer(owner, 0);
    }

    /** Tap the photo in the grid; the viewer opens with the intent the grid sends. */
    private ProfilePhotoDetailsActivity openViewer(int owner, int cell) {
        ProgressActivity host = photoGrid(owner);
        gridCell(host, cell).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ProfilePhotoDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Across activities the extras arrive as a copy, as on the phone (Robolectric would hand over the same list).
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Reading starts at position 0, where the intent was just written, and the parcel is
        // recycled once the copy exists.
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        ProfilePhotoDetailsActivity a = Robolectric.buildActivity(ProfilePhotoDetailsActivity.class, intent).setup().get();
        TestApp.idle(300);
        // The viewer's list is laid out so its rows can be reached through post(a, id).
        RecyclerView rv = a.findViewById(R.id.rv_feeds);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return a;
    }

    private static View post(ProfilePhotoDetailsActivity a, int id) {
        RecyclerView rv = a.findViewById(R.id.rv_feeds);
        // Always the holder at adapter position 0, so callers open the viewer at cell 0 before
        // using it.
        return rv.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    private int favourites() {
        try {
            FeedListResponse r = ApiClient.getService().getFeedUrlData(me, "", 0).execute().body();
            // A null payload counts as 0 favourites.
            return r.getPayload() == null ? 0 : r.getPayload().getRowsFeeds().size();
        } catch (java.io.IOException e) {
            // Wrapped as AssertionError so favourites needs no throws clause and a network failure
            // fails the test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void opensAPhotoFromTheGrid() throws Exception {
        me = postPhoto(TestApp.login("+15557160001"), "grid1");
        ProfilePhotoDetailsActivity a = openViewer(me);
        assertTrue(((RecyclerView) a.findViewById(R.id.rv_feeds)).getAdapter().getItemCount() >= 1);
        assertTrue(post(a, R.id.ivImage).isShown());
        assertEquals(View.GONE, a.findViewById(R.id.rl_no_data).getVisibility());

        // The second cell opens the viewer at its post.
        postPhoto(postPhoto(me, "grid2"), "grid3");
        RecyclerView feed = openViewer(me, 1).findViewById(R.id.rv_feeds);
        // Cell 1 opens the viewer scrolled to its post at position 1.
        assertEquals(1, ((LinearLayoutManager) feed.getLayoutManager()).findFirstVisibleItemPosition());

        // The sixth cell too, below the ad that the viewer puts after the fourth post.
        postPhoto(postPhoto(postPhoto(me, "grid4"), "grid5"), "grid6");
        feed = openViewer(me, 5).findViewById(R.id.rv_feeds);
        // Worked case: viewer positions 0 to 3 hold posts 0 to 3, position 4 holds the ad, so cell
        // 5 lands at position 6.
        assertEquals(6, ((LinearLayoutManager) feed.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void opensAVideoFromTheVideoGrid() throws Exception {
        // Media type 1 with an mp4 name places the post on the video page, page 1 of the pager.
        me = post(TestApp.login("+15557160008"), "vid1", 1, ".mp4");
        ProgressActivity host = grid(me, 1);
        gridCell(host).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ProfileVideoDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The video viewer receives the posts as a serializable list extra; one post gives a list
        // of one.
        assertEquals(1, ((java.util.List<?>) intent.getSerializableExtra("DATA")).size());
        ProfileVideoDetailsActivity a = Robolectric.buildActivity(ProfileVideoDetailsActivity.class, intent).setup().get();
        TestApp.idle(300);
        assertTrue(!a.isFinishing());
        // The viewer must stay open and host a fragment in its container.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) != null);
    }

    @Test
    public void addsAPostToFavouritesFromTheGridAndFromTheViewer() throws Exception {
        int owner = postPhoto(TestApp.login("+15557160002"), "fav1");
        // The second login makes me the user who favourites the owner's post.
        me = TestApp.login("+15557160003");
        ProgressActivity host = photoGrid(owner);
        gridCell(host).performLongClick();
        // The long click shows an options panel whose favourite row is found among the host
        // activity's own views.
        host.findViewById(R.id.linFavourite).performClick();
        UpdateProfileActivityTest.until(() -> favourites() == 1);
        assertEquals(1, favourites());

        // The backend toggles: the viewer's favourite action on the same post takes it out again.
        ProfilePhotoDetailsActivity a = openViewer(owner);
        post(a, R.id.ivImage).performLongClick();
        a.findViewById(R.id.linFavourite).performClick();
        UpdateProfileActivityTest.until(() -> favourites() == 0);
        assertEquals(0, favourites());
    }

    @Test
    public void copiesTheShareTextAndDeletesMyPost() throws Exception {
        me = postPhoto(TestApp.login("+15557160004"), "del1");
        ProfilePhotoDetailsActivity a = openViewer(me);
        // linShare opens a sheet whose copy row puts the shared invite text on the clipboard.
        post(a, R.id.linShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linCopy).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(a.getString(R.string.share_text), clip.getPrimaryClip().getItemAt(0).getText().toString());

        post(a, R.id.linShare).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // On my own post the sheet hides the report row and offers delete.
        assertEquals(View.GONE, sheet.findViewById(R.id.divReprt).getVisibility());
        sheet.findViewById(R.id.divDeleteProfile).performClick();
        // Delete asks for confirmation, and yes carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        UpdateProfileActivityTest.until(() -> "Deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        // After deletion my feed list comes back with status 0.
        assertEquals("0", ApiClient.getService().getUserFeeds(me, me, 0).execute().body().getStatus());
    }

    @Test
    public void reportsSomeoneElsesPostOnlyOnceAReasonIsPicked() throws Exception {
        int owner = postPhoto(TestApp.login("+15557160005"), "rep1");
        me = TestApp.login("+15557160006");
        ProfilePhotoDetailsActivity a = openViewer(owner);
        post(a, R.id.linShare).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // On someone else's post it is the other way round: delete is hidden and report is
        // offered.
        assertEquals(View.GONE, sheet.findViewById(R.id.divDeleteProfile).getVisibility());
        sheet.findViewById(R.id.divReprt).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // Submitting with no reason picked keeps the dialog open and asks for one.
        report.findViewById(R.id.btnFeedReportSubmit).performClick();
        assertEquals("Please select option", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isShowing());

        RadioGroup group = report.findViewById(R.id.rdbGroupFeedReport);
        ((RadioButton) group.getChildAt(0)).setChecked(true);
        report.findViewById(R.id.btnFeedReportSubmit).performClick();
        assertTrue(!report.isShowing());

        // The next report asks for its own reason.
        post(a, R.id.linShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.divReprt).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.btnFeedReportSubmit).performClick();
        assertTrue(again.isShowing());
    }

    @Test
    public void downloadsThePhoto() throws Exception {
        me = postPhoto(TestApp.login("+15557160007"), "down1");
        ProfilePhotoDetailsActivity a = openViewer(me);
        // The download icon on the first row saves the photo and reports success with a toast.
        post(a, R.id.iv_download).performClick();
        UpdateProfileActivityTest.until(() -> "Photo downloaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Photo downloaded successfully", ShadowToast.getTextOfLatestToast());
    }
}
