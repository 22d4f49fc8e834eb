package app.core.storage;

import android.content.Context;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;

import java.io.File;

import app.storage.S3Clients;

/**
 * Uploads one media file to the media bucket through the shared TransferUtility, under its file
 * name as the key (the key MediaUrlProvider signs). The upload runs in the background; the listener,
 * which may be set after the upload has started, hears "Success" once it has completed, or the
 * reason it failed.
 */
public class MediaUploader {

    private static final String BUCKET = "example-media-bucket";

    private final Context context;
    private UploadListener listener;

    public MediaUploader(Context context) {
        this.context = context;
    }

    public void setUploadListener(UploadListener listener) {
        this.listener = listener;
    }

    public void uploadImage(String path) {
        upload(path, "image/jpeg");
    }

    public void uploadVideo(String path) {
        upload(path, "video/mp4");
    }

    private void upload(String path, String contentType) {
        File file = new File(path);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType(contentType);
        TransferUtility transferUtility = S3Clients.getTransferUtility(context);
        transferUtility.upload(BUCKET, file.getName(), file, metadata).setTransferListener(new TransferListener() {
            private String error = "Upload failed";

            @Override
            public void onStateChanged(int id, TransferState state) {
                if (listener == null) {
                    return;
                }
                if (state == TransferState.COMPLETED) {
                    listener.onUploadSuccess("Success");
                } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
                    listener.onUploadFailure(error);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
                // The transfer also turns FAILED, which reports this message once.
                error = String.valueOf(ex.getMessage());
            }
        });
    }

    public interface UploadListener {
        void onUploadSuccess(String message);

        void onUploadFailure(String error);
    }
}
