// Stand-in for the AWS SDK's TransferUtility (S3 can't be had here): no transfer service or
// database. Each upload runs on its own background thread as one HTTP PUT of the file to the URL
// the (stand-in) S3 client gives for the key, i.e. the backend replacement's <base>media/<key>
// (base = the fenvefen.api.url setting, read when the upload starts); the bucket is ignored. The
// observer reports IN_PROGRESS, the bytes sent and COMPLETED, or onError then FAILED.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final AmazonS3 s3;
    private final Context context;

    public TransferUtility(AmazonS3 s3, Context context) {
        this.s3 = s3;
        this.context = context;
    }

    public TransferObserver upload(String bucket, String key, File file) {
        return upload(bucket, key, file, new ObjectMetadata());
    }

    public TransferObserver upload(String bucket, String key, File file, ObjectMetadata metadata) {
        int id = NEXT_ID.getAndIncrement();
        TransferObserver observer = new TransferObserver(id);
        String contentType = metadata == null ? null : metadata.getContentType();
        new Thread(() -> {
            observer.report(listener -> listener.onStateChanged(id, TransferState.IN_PROGRESS));
            try {
                URL url = s3.generatePresignedUrl(new GeneratePresignedUrlRequest(bucket, key));
                long sent = put(url, file, contentType);
                observer.report(listener -> listener.onProgressChanged(id, sent, sent));
                observer.report(listener -> listener.onStateChanged(id, TransferState.COMPLETED));
            } catch (IOException | RuntimeException e) {
                observer.report(listener -> listener.onError(id, e));
                observer.report(listener -> listener.onStateChanged(id, TransferState.FAILED));
            }
        }, "TransferUtility-" + id).start();
        return observer;
    }

    private static long put(URL url, File file, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(file.length());
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            long sent = 0;
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                }
            }
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("PUT " + url + ": HTTP " + connection.getResponseCode());
            }
            return sent;
        } finally {
            connection.disconnect();
        }
    }
}
