/*
 * Runs each download on a shared cached thread pool: the body is read in 8 KB chunks into memory,
 * the connection is closed, and the bytes are decoded into one Bitmap. Progress, the bitmap or a
 * DownloadError reach the listener through a Handler on the main looper. saveImage and its two
 * aliases compress a Bitmap to a file on the same pool and report to a SaveCallback the same way.
 * Each failure carries one of four codes, so a listener can tell a network error from an
 * undecodable body, an existing file or a failed write.
 */
package com.fenvefen.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads pictures in the background and saves bitmaps to files. Every callback runs on the
 * main thread. Callers name the "picture arrived" callback onSuccess, onDownloaded or
 * onImageDownloaded, and the save failure onSaveError or onError: each name hands on to the
 * next, so whichever one a listener overrides is reached.
 */
public class ImageDownloader {

    /**
     * Codes returned by DownloadError.getCode(): a failed connection or read, a body that is not a
     * picture, a file that exists when overwrite is false, and a failed write.
     */
    private static final int ERROR_DOWNLOAD = 1;
    private static final int ERROR_DECODE = 2;
    private static final int ERROR_FILE_EXISTS = 3;
    private static final int ERROR_SAVE = 4;

    /**
     * Shared by every instance and by the static save methods; idle threads are reused for later
     * tasks.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final DownloadListener listener;

    public ImageDownloader(DownloadListener listener) {
        this.listener = listener;
    }

    /** Fetches url, reporting progress in percent while the length is known. */
    public void download(final String url, final boolean useCache) {
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setUseCaches(useCache);
                // This is -1 when the server sends no length, which turns progress reporting off
                // for this download.
                int length = connection.getContentLength();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    int read;
                    long total = 0;
                    while ((read = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, read);
                        total += read;
                        if (length > 0) {
                            // total is a long, so total * 100 cannot overflow; e.g. 8192 of 200000
                            // bytes gives 819200 / 200000 = 4 after truncation. One post is made
                            // for each chunk read.
                            final int percent = (int) (total * 100 / length);
                            MAIN.post(() -> listener.onProgress(percent));
                        }
                    }
                } finally {
                    connection.disconnect();
                }
                byte[] data = bytes.toByteArray();
                // Decoding works on the buffered copy after the connection is closed;
                // decodeByteArray returns null for bytes it cannot read, including an empty body,
                // which becomes ERROR_DECODE rather than an exception.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    fail(new DownloadError(ERROR_DECODE, "Not a picture: " + url));
                } else {
                    MAIN.post(() -> listener.onSuccess(bitmap));
                }
            } catch (Exception e) {
                // Any exception from opening or reading lands here; a null exception message shows
                // as "null" in the text.
                fail(new DownloadError(ERROR_DOWNLOAD, "Download failed: " + e.getMessage()));
            }
        });
    }

    private void fail(final DownloadError error) {
        MAIN.post(() -> listener.onError(error));
    }

    /**
     * Writes bitmap to file in format, creating the folders. An existing file is replaced only
     * when overwrite is true.
     */
    public static void saveImage(final File file, final Bitmap bitmap, final SaveCallback callback,
                                 final Bitmap.CompressFormat format, final boolean overwrite) {
        EXECUTOR.execute(() -> {
            DownloadError error = null;
            if (file.exists() && !overwrite) {
                error = new DownloadError(ERROR_FILE_EXISTS, "File exists: " + file.getPath());
            } else {
                File parent = file.getParentFile();
                // If the folders cannot be made, opening the stream throws and the catch below
                // reports ERROR_SAVE.
                if (parent != null) parent.mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // Quality 100 is the highest setting and PNG ignores it; compress returning
                    // false means nothing usable was written, reported as ERROR_SAVE without an
                    // exception.
                    if (!bitmap.compress(format, 100, out)) {
                        error = new DownloadError(ERROR_SAVE, "Could not write " + file.getPath());
                    }
                } catch (Exception e) {
                    error = new DownloadError(ERROR_SAVE, "Could not write " + file.getPath() + ": " + e.getMessage());
                }
            }
            // A final copy is needed because the lambda cannot capture error, which may be
            // assigned more than once.
            final DownloadError result = error;
            MAIN.post(() -> {
                if (result == null) callback.onSaved();
                else callback.onSaveError(result);
            });
        });
    }

    public static void saveBitmap(File file, Bitmap bitmap, SaveCallback callback,
                                  Bitmap.CompressFormat format, boolean overwrite) {
        saveImage(file, bitmap, callback, format, overwrite);
    }

    public static void save(File file, Bitmap bitmap, SaveCallback callback,
                            Bitmap.CompressFormat format, boolean overwrite) {
        saveImage(file, bitmap, callback, format, overwrite);
    }

    public interface DownloadListener {
        default void onSuccess(Bitmap bitmap) {
            onDownloaded(bitmap);
        }

        default void onDownloaded(Bitmap bitmap) {
            onImageDownloaded(bitmap);
        }

        default void onImageDownloaded(Bitmap bitmap) {
        }

        /**
         * onError and onProgress have no default, so every listener must implement both.
         */
        void onError(DownloadError error);

        void onProgress(int progress);
    }

    public interface SaveCallback {
        /**
         * Only onSaved must be implemented; a save failure whose listener overrides neither error
         * method is dropped.
         */
        void onSaved();

        default void onSaveError(DownloadError error) {
            onError(error);
        }

        default void onError(DownloadError error) {
        }
    }

    public static class DownloadError extends Exception {
        private final int code;

        public DownloadError(int code, String message) {
            super(message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
