// Stand-in for Firebase Storage's StorageReference (not served here): a path under the backend's
// media/ folder. Its download URL is that media URL, which the backend serves.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                joined.append(joined.length() == 0 ? "" : "/").append(segment);
            }
        }
        return new StorageReference(joined.toString());
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(this, uri, null);
    }

    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        return new UploadTask(this, uri, metadata);
    }

    /**
     * Always succeeds at once with the backend media URL, even for a path never uploaded; Firebase
     * Storage asks its server and fails when nothing is stored there.
     */
    public Task<Uri> getDownloadUrl() {
        return Tasks.forResult(Uri.parse(url()));
    }

    String url() {
        StringBuilder url = new StringBuilder(System.getProperty("fenvefen.api.url", "http://127.0.0.1:8080/"))
                .append("media");
        for (String segment : path.split("/")) {
            url.append('/').append(Uri.encode(segment));
        }
        return url.toString();
    }
}
