// Stand-in for EasyImage's MediaFile (not served here): a picked item and its copy in the app's cache.
package pl.aprilapps.easyphotopicker;

import android.net.Uri;

import java.io.File;

public class MediaFile {

    private final Uri uri;

    private final File file;

    MediaFile(Uri uri, File file) {
        this.uri = uri;
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    @Override
    public String toString() {
        return "MediaFile(uri=" + uri + ", file=" + file + ")";
    }
}
