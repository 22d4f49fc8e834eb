// Stand-in for the app's copy of CameraView (not served; the device camera cannot run on the JVM):
// a FrameLayout that opens no camera and shows no preview. It keeps the settings it is given, and
// when asked it hands the listeners a picture it draws itself (a small JPEG passed through the
// current filter) or, for a video, writes a placeholder MP4 header to the requested file. As in the
// library, pictures are taken only in PICTURE mode and videos only in VIDEO mode. Videos end
// on stopVideo(), on close() or when their duration runs out; pauses hold that clock. Events reach
// the listeners on the main thread, as the library sends them.
package com.otaliastudios.cameraview.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.otaliastudios.cameraview.myview.controls.Facing;
import com.otaliastudios.cameraview.myview.controls.Flash;
import com.otaliastudios.cameraview.myview.controls.Mode;
import com.otaliastudios.cameraview.myview.controls.Preview;
import com.otaliastudios.cameraview.myview.filter.Filter;
import com.otaliastudios.cameraview.myview.filter.Filters;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    /** An ISO media "ftyp" box: the file names itself an MP4 and holds no frames. */
    private static final byte[] MP4_HEADER = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final List<CameraListener> listeners = new ArrayList<>();

    private final Runnable videoTimeUp = this::stopVideo;

    private boolean opened;

    private Mode mode = Mode.PICTURE;

    private Flash flash = Flash.OFF;

    private Facing facing = Facing.BACK;

    private Filter filter = Filters.NONE.newInstance();

    private int videoMaxDuration;

    private File videoFile;

    private boolean takingVideo;

    private boolean videoPaused;

    /** Milliseconds of video left before it ends by itself; negative for no limit. */
    private long videoTimeLeft;

    private long videoSegmentStart;

    private interface Event {
        void send(CameraListener listener);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                open();
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                close();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                destroy();
            }
        });
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void open() {
        if (opened) {
            return;
        }
        opened = true;
        CameraOptions options = new CameraOptions();
        send(listener -> listener.onCameraOpened(options));
    }

    public boolean isOpened() {
        return opened;
    }

    public void close() {
        if (!opened) {
            return;
        }
        stopVideo();
        opened = false;
        send(CameraListener::onCameraClosed);
    }

    public void destroy() {
        close();
        listeners.clear();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Flash getFlash() {
        return flash;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
    }

    /** Switches to the other camera and returns the one now in use. */
    public Facing toggleFacing() {
        facing = facing == Facing.BACK ? Facing.FRONT : Facing.BACK;
        return facing;
    }

    public Preview getPreview() {
        return Preview.GL_SURFACE;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    /** Draws a 360x640 picture (darker for the front camera), filters it and sends it as a JPEG. */
    public void takePicture() {
        if (!opened || mode != Mode.PICTURE) {
            return;
        }
        Bitmap picture = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(filter.getColorMatrix()));
        paint.setColor(facing == Facing.BACK ? Color.rgb(0x2E, 0x7D, 0x9A) : Color.rgb(0x1E, 0x3A, 0x5F));
        canvas.drawRect(0, 0, 360, 640, paint);
        paint.setColor(Color.rgb(0xF2, 0xC1, 0x4E));
        canvas.drawCircle(180, 280, 90, paint);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        PictureResult result = new PictureResult(jpeg.toByteArray());
        send(listener -> listener.onPictureTaken(result));
    }

    public void setVideoMaxDuration(int videoMaxDurationMillis) {
        videoMaxDuration = videoMaxDurationMillis;
    }

    /** Records into file until stopped, or for durationMillis when it is positive. */
    public void takeVideo(File file, int durationMillis) {
        if (!opened || mode != Mode.VIDEO || takingVideo || videoPaused) {
            return;
        }
        videoFile = file;
        int limit = durationMillis > 0 ? durationMillis : videoMaxDuration;
        videoTimeLeft = limit > 0 ? limit : -1;
        takingVideo = true;
        send(CameraListener::onVideoRecordingStart);
        runVideoClock();
    }

    public boolean isTakingVideo() {
        return takingVideo;
    }

    public boolean isVideoPaused() {
        return videoPaused;
    }

    public void pauseVideo() {
        if (!takingVideo) {
            return;
        }
        handler.removeCallbacks(videoTimeUp);
        if (videoTimeLeft >= 0) {
            videoTimeLeft = Math.max(0, videoTimeLeft - (SystemClock.uptimeMillis() - videoSegmentStart));
        }
        takingVideo = false;
        videoPaused = true;
        send(CameraListener::onVideoRecordingPaused);
    }

    public void resumeVideo() {
        if (!videoPaused) {
            return;
        }
        videoPaused = false;
        takingVideo = true;
        send(CameraListener::onVideoRecordingResumed);
        runVideoClock();
    }

    /** Ends the video: writes its file and sends the end of recording, then the video. */
    public void stopVideo() {
        if (!takingVideo && !videoPaused) {
            return;
        }
        handler.removeCallbacks(videoTimeUp);
        takingVideo = false;
        videoPaused = false;
        File file = videoFile;
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(MP4_HEADER);
        } catch (IOException e) {
            CameraException error = new CameraException(e);
            send(listener -> listener.onCameraError(error));
            return;
        }
        send(CameraListener::onVideoRecordingEnd);
        VideoResult result = new VideoResult(file);
        send(listener -> listener.onVideoTaken(result));
    }

    private void runVideoClock() {
        if (videoTimeLeft >= 0) {
            videoSegmentStart = SystemClock.uptimeMillis();
            handler.postDelayed(videoTimeUp, videoTimeLeft);
        }
    }

    private void send(Event event) {
        handler.post(() -> {
            for (CameraListener listener : new ArrayList<>(listeners)) {
                event.send(listener);
            }
        });
    }
}
