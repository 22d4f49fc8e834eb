// Stand-in for Firebase Storage's UploadTask (not served here): sends the file by HTTP PUT to its
// media URL on the backend, off the main thread, and completes on the main thread. The listener
// methods callers use are passed to a real Task.
package com.google.firebase.storage;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import firebase.FirebaseInit;

public class UploadTask {

    private final TaskCompletionSource<TaskSnapshot> result = new TaskCompletionSource<>();

    /**
     * Starts uploading on its own thread as soon as it is made, with no progress, pause or cancel,
     * unlike Firebase's UploadTask, which is a full Task with those controls.
     */
    UploadTask(StorageReference reference, Uri file, StorageMetadata metadata) {
        String contentType = metadata == null ? null : metadata.contentType;
        new Thread(() -> {
            Exception failure = null;
            try {
                upload(reference.url(), file, contentType);
            } catch (IOException | RuntimeException e) {
                failure = e;
            }
            Exception error = failure;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (error == null) {
                    result.setResult(new TaskSnapshot(new StorageMetadata(contentType, reference)));
                } else {
                    result.setException(error);
                }
            });
        }, "UploadTask").start();
    }

    public UploadTask addOnSuccessListener(Activity activity, OnSuccessListener<? super TaskSnapshot> listener) {
        result.getTask().addOnSuccessListener(activity, listener);
        return this;
    }

    public UploadTask addOnFailureListener(Activity activity, OnFailureListener listener) {
        result.getTask().addOnFailureListener(activity, listener);
        return this;
    }

    private static void upload(String url, Uri file, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            try (InputStream in = "file".equals(file.getScheme()) ? new FileInputStream(file.getPath())
                    : FirebaseInit.context().getContentResolver().openInputStream(file);
                 OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("PUT " + url + ": HTTP " + connection.getResponseCode());
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Holds only the metadata; Firebase's snapshot also reports bytes transferred and the total
     * byte count.
     */
    public class TaskSnapshot {

        private final StorageMetadata metadata;

        TaskSnapshot(StorageMetadata metadata) {
            this.metadata = metadata;
        }

        public StorageMetadata getMetadata() {
            return metadata;
        }
    }
}
