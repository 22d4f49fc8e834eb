package app.storage;

import android.content.Context;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import java.io.File;

/**
 * Uploads one local image to the media bucket through the shared TransferUtility, keyed by its
 * file name (callers then build the public link ApiClient.mediaUrl() + file name), and
 * reports "Success" to onResult or a message to onError. The callback may be set after the upload
 * has started (upload(path) then setCallback), or handed in with upload(callback) after
 * setFilePath.
 */
public class ImageUploader {

    private final Context context;
    private String filePath;
    private UploadCallback callback;

    public ImageUploader(Context context) {
        this.context = context;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void upload(UploadCallback callback) {
        this.callback = callback;
        upload(filePath);
    }

    public void upload(String path) {
        File file = new File(path);
        S3Clients.getTransferUtility(context)
                .upload("example-media-bucket", file.getName(), file)
                .setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        if (callback == null) {
                            return;
                        }
                        if (state == TransferState.COMPLETED) {
                            callback.onResult("Success");
                        } else if (state == TransferState.FAILED) {
                            callback.onError("Upload failed");
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        // the transfer then moves to FAILED, which reports it
                        Log.e("ImageUploader", "upload " + id, ex);
                    }
                });
    }

    public interface UploadCallback {
        void onResult(String result);

        void onError(String message);
    }
}
