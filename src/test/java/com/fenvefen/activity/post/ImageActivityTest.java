/*
 * Robolectric tests of the full-screen picture viewer. setUp creates another user, uploads a 400
 * by 300 PNG to the test server by HTTP PUT and sets it as that user's picture. It then logs in as
 * a second user, taps the picture on VisitorProfileActivity and builds ImageActivity from the
 * intent sent. After waiting for the drawable, it lays the ZoomageView out at 1080 by 1920. The
 * tests read the horizontal scale from the image matrix and drive zoom with hand-built multi-touch
 * events.
 */
package com.fenvefen.activity.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenvefen.R;
import com.fenvefen.activity.profile.VisitorProfileActivity;
import com.fenvefen.util.ZoomageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import app.api.ApiClient;
import testsupport.TestApp;

/** Another user's profile picture opens full screen, a pinch zooms it, close shuts it. */
@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    private String picture;
    private ImageActivity viewer;
    private ZoomageView image;

    @Before
    public void setUp() throws Exception {
        String server = TestApp.backend();
        int other = ApiClient.getService().login("+15550031001", "2", "Pia Picture", "", "", "")
                .execute().body().getPayload().getId();
        picture = server + "media/profiles/pia.png";
        put(picture, png(400, 300));
        // Sets the uploaded URL as the other user's profile picture.
        ApiClient.getService().updateProfile(other, null, null, null, null, 0, null, 0, null, 0, picture, null).execute();
        TestApp.login("+15550031002");

        // The profile's picture, tapped as the user does: it sends the intent that opens the viewer.
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), VisitorProfileActivity.class);
        profile.putExtra("ID", other);
        VisitorProfileActivity visitor = Robolectric.buildActivity(VisitorProfileActivity.class, profile).setup().get();
        // Lets the profile load before the picture is tapped.
        TestApp.idle(1500);
        visitor.findViewById(R.id.iv_user).performClick();
        Intent open = shadowOf(visitor).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), open.getComponent().getClassName());

        viewer = Robolectric.buildActivity(ImageActivity.class, open).setup().get();
        image = viewer.findViewById(R.id.iv_feed);
        // Polls up to 50 times at 100 ms, five seconds of looper time, for the image to arrive.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            TestApp.idle(100);
        }
        // A fixed 1080 by 1920 view gives a known fit: a 400-pixel-wide picture fits at scale 2.7.
        image.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 1080, 1920);
    }

    private static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Stores the file on the backend replacement's media store, as an upload would. */
    private static void put(String url, byte[] content) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(content);
        }
        // Setup stops unless the upload answers 200.
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Horizontal scale factor, read from the view's image matrix.
     */
    private float scale() {
        float[] v = new float[9];
        image.getImageMatrix().getValues(v);
        return v[Matrix.MSCALE_X];
    }

    /** Two fingers on a horizontal line through the centre, moved from the first half-gap to the last. */
    private void pinch(int... halfGaps) {
        // 500 ms of looper time first separates this gesture from any earlier one.
        TestApp.idle(500);
        long t = SystemClock.uptimeMillis();
        // The first finger goes down, then the second as pointer index 1. Each move then places
        // both fingers at the given half-gap.
        touch(t, MotionEvent.ACTION_DOWN, 1, halfGaps[0]);
        touch(t += 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, halfGaps[0]);
        for (int gap : halfGaps) {
            touch(t += 20, MotionEvent.ACTION_MOVE, 2, gap);
        }
        int last = halfGaps[halfGaps.length - 1];
        // Lifts pointer 1, then the last finger, ending at the final half-gap.
        touch(t += 10, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, last);
        touch(t + 10, MotionEvent.ACTION_UP, 1, last);
    }

    /**
     * Builds one event whose pointers sit on y 960, spread about x 540. Pointer 0 is at 540 minus
     * halfGap and pointer 1 at 540 plus; for example, halfGap 200 puts them at 340 and 740.
     */
    private void touch(long time, int action, int fingers, int halfGap) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 540 + (i == 0 ? -halfGap : halfGap);
            coords[i].y = 960;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent e = MotionEvent.obtain(time, time, action, fingers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        image.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void pictureOpensFullScreenZoomsAndCloses() {
        assertEquals(picture, viewer.getIntent().getStringExtra("URL"));
        assertNotNull(image.getDrawable());
        // 400 by 300 gives the 4/3 aspect.
        assertEquals(4f / 3f, (float) image.getDrawable().getIntrinsicWidth() / image.getDrawable().getIntrinsicHeight(), 0.01f);
        float fitted = scale();
        // The fitted picture fills the view's width: 400 times 2.7 is 1080.
        assertEquals(1080f, fitted * image.getDrawable().getIntrinsicWidth(), 1f);

        // The fingers spread from 400 to 800 pixels apart, doubling the span, so the zoom must
        // pass 1.5 times the fit.
        pinch(200, 260, 320, 400);
        assertTrue("zoomed: " + scale(), scale() > fitted * 1.5f);

        viewer.findViewById(R.id.iv_close).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void zoomStopsAtFiveTimesAndDoubleTapFitsAgain() {
        float fitted = scale();
        for (int i = 0; i < 3; i++) {
            // Three wide spreads push past the limit, and the scale must stop at exactly five
            // times the fit.
            pinch(150, 300, 450, 530, 535);
        }
        assertEquals(5f * fitted, scale(), 0.01f);

        TestApp.idle(500);
        long t = SystemClock.uptimeMillis();
        // Two taps at the centre, 100 ms apart, form a double tap, which returns the picture to
        // the fitted scale.
        for (int tap = 0; tap < 2; tap++, t += 100) {
            touch(t, MotionEvent.ACTION_DOWN, 1, 0);
            touch(t + 20, MotionEvent.ACTION_UP, 1, 0);
        }
        assertEquals(fitted, scale(), 0.01f);
    }
}
