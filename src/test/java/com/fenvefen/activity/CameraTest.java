/*
 * Tests the Camera activity as reached from HomeActivity's Post sheet, with storage, camera and
 * audio permissions granted and HomeActivity.isStory cleared. openCamera clicks the sheet row and
 * builds Camera from the intent Home starts; tap clicks and idles so the camera's events arrive;
 * started takes the next activity started for a result and checks its class and request code.
 * Photo tests pass through the uCrop screen (request 69) via cropAndEdit to EditImageActivity;
 * video tests record, pause, resume, stop at the length limit or mix with picked music, then go to
 * VideoTrimmerActivity and, after trimming, EditVideoActivity.
 */
package com.fenvefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.fenvefen.R;
import com.fenvefen.activity.dashboard.HomeActivity;
import com.fenvefen.activity.post.music.MusicLibraryDetails;
import com.fenvefen.activity.post.photo.EditImageActivity;
import com.fenvefen.videoFilter.EditVideoActivity;
import com.fenvefen.videoTrimer.VideoTrimmerActivity;
import com.fenvefen.videoTrimer.utils.TrimVideo;
import com.otaliastudios.cameraview.myview.CameraView;
import com.otaliastudios.cameraview.myview.controls.Flash;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.TestApp;

/** The in-app camera takes a photo or a video, or imports one, and hands it on. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    private int userId;

    @Before
    public void setUp() throws Exception {
        userId = TestApp.login("+15550009001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A static, so it keeps its value across tests in one process; it is cleared so the photo
        // editor's IS_STORY comes out false.
        HomeActivity.isStory = false;
    }

    /** Opens the camera the way the home screen's Post sheet does, on its Photo or Video row. */
    private Camera openCamera(int row) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.idle(300);
        home.findViewById(R.id.linPost).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(row).performClick();
        // The sheet starts Camera without a result, so it is read with getNextStartedActivity and
        // checked by class.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Camera.class.getName(), intent.getComponent().getClassName());
        Camera camera = Robolectric.buildActivity(Camera.class, intent).setup().get();
        TestApp.idle(200);
        // Cleared so that later reads of started activities begin with what the camera itself
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return camera;
    }

    private static View find(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Clicks a view and lets the camera's events, which come through the main looper, arrive. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestApp.idle(100);
    }

    /** The started activity for a result, checked for its class and request code. */
    private static Intent started(Activity activity, Class<?> type, int requestCode) {
        // Consumes the entry; null means nothing was started, and the assert message says so.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null; the crop screen's confirm control is located by its text rather than by an id.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Crops in the uCrop screen the camera started and hands its answer back; returns the editor's intent. */
    private static Intent cropAndEdit(Camera camera, Intent cropRequest) {
        ActivityController<UCropActivity> crop = Robolectric.buildActivity(UCropActivity.class, cropRequest).setup();
        // Clicks the confirm control; the crop activity must then have finished with RESULT_OK.
        findText(crop.get().getWindow().getDecorView(), "\u2713").performClick();
        ShadowActivity shadowCrop = shadowOf(crop.get());
        assertEquals(Activity.RESULT_OK, shadowCrop.getResultCode());
        // Passes the crop result back under the original request, after which the camera starts
        // the editor without asking for a result.
        shadowOf(camera).receiveResult(cropRequest, shadowCrop.getResultCode(), shadowCrop.getResultIntent());
        Intent editor = shadowOf(camera).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        return editor;
    }

    @Test
    public void photoWithSelfTimerIsCroppedThenEdited() {
        Camera camera = openCamera(R.id.linPhoto);
        CameraView view = (CameraView) find(camera, R.id.camera);
        // In photo mode one tap sets the flash to AUTO; in video mode the same tap gives TORCH.
        tap(camera, R.id.menuFlashLight);
        assertEquals(Flash.AUTO, view.getFlash());
        tap(camera, R.id.menuSelfie);
        tap(camera, R.id.menuTimer);
        tap(camera, R.id.rlRec);

        // After 1000 ms the countdown shows and nothing has started; after another 2500 ms it is
        // gone and the crop has started, so the shot comes between 1 s and 3.5 s after the tap.
        TestApp.idle(1000);
        TextView countdown = (TextView) find(camera, R.id.txtTimer);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals(null, shadowOf(camera).getNextStartedActivityForResult());
        TestApp.idle(2500);
        assertEquals(View.GONE, countdown.getVisibility());

        // 69 is the request code the camera uses for the crop.
        Intent cropRequest = started(camera, UCropActivity.class, 69);
        Intent editor = cropAndEdit(camera, cropRequest);
        File cropped = new File(editor.getStringExtra("SELECTED_PHOTO"));
        assertTrue(cropped.length() > 0);
        // The default is true, so reading false proves the camera set the extra to false.
        assertEquals(false, editor.getBooleanExtra("IS_STORY", true));
    }

    @Test
    public void videoPausesResumesAndGoesToTheTrimmer() {
        Camera camera = openCamera(R.id.linVideo);
        CameraView view = (CameraView) find(camera, R.id.camera);
        tap(camera, R.id.menuFlashLight);
        assertEquals(Flash.TORCH, view.getFlash());
        tap(camera, R.id.tvSeconds3);

        // Record for 2000 ms, then tap to pause (Done appears), tap to resume (Done hides), record
        // 1000 ms more, pause, and save.
        tap(camera, R.id.rlRec);
        TestApp.idle(2000);
        assertTrue(view.isTakingVideo());
        tap(camera, R.id.rlRec);
        assertTrue(view.isVideoPaused());
        assertEquals(View.VISIBLE, find(camera, R.id.doneLayout).getVisibility());
        tap(camera, R.id.rlRec);
        assertTrue(view.isTakingVideo());
        assertEquals(View.GONE, find(camera, R.id.doneLayout).getVisibility());
        TestApp.idle(1000);
        tap(camera, R.id.rlRec);
        tap(camera, R.id.actionSaveFile);
        TestApp.idle(200);

        Intent trim = started(camera, VideoTrimmerActivity.class, TrimVideo.REQUEST_CODE);
        assertTrue(new File(trim.getStringExtra(TrimVideo.EXTRA_PATH)).length() > 0);
        // getLongExtra defaults to 0 here, so a missing limit fails the check rather than passing.
        assertEquals(15L, trim.getLongExtra(TrimVideo.EXTRA_MIN_SECONDS, 0));
        assertEquals(60L, trim.getLongExtra(TrimVideo.EXTRA_MAX_SECONDS, 0));

        // The trimmed clip goes on to the filter screen.
        shadowOf(camera).receiveResult(trim, Activity.RESULT_OK, new Intent().putExtra(TrimVideo.EXTRA_TRIMMED_PATH, "/trimmed.mp4"));
        Intent filters = shadowOf(camera).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), filters.getComponent().getClassName());
        assertEquals("/trimmed.mp4", filters.getStringExtra("video_path"));
    }

    @Test
    public void videoEndsByItselfAtTheChosenLength() {
        Camera camera = openCamera(R.id.linVideo);
        CameraView view = (CameraView) find(camera, R.id.camera);
        tap(camera, R.id.rlRec);
        // With no length chosen, recording is still running at 14000 ms and has stopped by 16000
        // ms, showing Done without any tap.
        TestApp.idle(14000);
        assertTrue(view.isTakingVideo());
        TestApp.idle(2000);
        assertEquals(false, view.isTakingVideo());
        assertEquals(View.VISIBLE, find(camera, R.id.doneLayout).getVisibility());
        tap(camera, R.id.actionSaveFile);
        started(camera, VideoTrimmerActivity.class, TrimVideo.REQUEST_CODE);
    }

    @Test
    public void videoOverMusicIsMuxedThenTrimmed() throws Exception {
        Camera camera = openCamera(R.id.linVideo);
        tap(camera, R.id.selectMusic);
        // 196 is the request code for the music library; the result extras mirror those the
        // library returns from its Use button.
        Intent pick = started(camera, MusicLibraryDetails.class, 196);
        // The track URL points at the test backend, so the camera really has to download it.
        String track = TestApp.backend() + "media/music/sunrise-walk.mp3";
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("mediaUrl", track).putExtra("mediaName", "Sunrise Walk"));
        assertEquals("Sunrise Walk", ((TextView) find(camera, R.id.txt_musicName)).getText().toString());

        tap(camera, R.id.rlRec);
        TestApp.idle(1000);
        tap(camera, R.id.rlRec);
        tap(camera, R.id.actionSaveFile);
        // Mixing the audio takes longer, so the test polls with the non-consuming peek, up to 100
        // × 100 ms, leaving the entry for started to take.
        for (int i = 0; i < 100 && shadowOf(camera).peekNextStartedActivityForResult() == null; i++) {
            TestApp.idle(100);
        }
        Intent trim = started(camera, VideoTrimmerActivity.class, TrimVideo.REQUEST_CODE);
        // The trimmer must receive the mixed file, whose name starts with mux_video_, not the raw
        // recording.
        assertTrue(new File(trim.getStringExtra(TrimVideo.EXTRA_PATH)).getName().startsWith("mux_video_"));
        // The downloaded track is saved in the app's external Download folder under a name
        // starting with the track's title.
        File audio = camera.getExternalFilesDir("Download").listFiles((dir, name) -> name.startsWith("Sunrise Walk"))[0];
        assertTrue(audio.length() > 0);
    }

    @Test
    public void galleryPhotoIsCroppedThenEdited() throws Exception {
        Camera camera = openCamera(R.id.linPhoto);
        tap(camera, R.id.llUpload);
        ShadowActivity.IntentForResult request = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(1001, request.requestCode);
        Intent picker = request.intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // A real 40×30 JPEG is written, so the crop screen has an image it can decode.
        File photo = new File(camera.getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the picker with a file URI, which leads the camera into the same crop and edit
        // path as a captured photo.
        shadowOf(camera).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent editor = cropAndEdit(camera, started(camera, UCropActivity.class, 69));
        assertTrue(new File(editor.getStringExtra("SELECTED_PHOTO")).exists());
    }
}
