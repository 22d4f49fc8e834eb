// Stand-in for EasyImage (not served here): openChooser() opens the system's own picker
// (ACTION_GET_CONTENT for images, under the chooser title); handleActivityResult() copies each picked
// item into <cache>/<folder name> and hands the copies to the callback. It offers no camera capture
// and copies nothing to the public gallery (the app turns that off).
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Each picked item is copied to a temporary file named with the prefix picked_, whose extension
 * comes from the item's MIME type and is jpg when that is unknown. If any single copy fails,
 * onImagePickerError gets the exception and none of the files are handed to the callback.
 */
public class EasyImage {

    private static final int REQUEST_PICK = 0x3AD1;

    private final String chooserTitle;

    private final String folderName;

    private final boolean allowMultiple;

    private EasyImage(Builder builder) {
        chooserTitle = builder.chooserTitle;
        folderName = builder.folderName;
        allowMultiple = builder.allowMultiple;
    }

    public void openChooser(Activity activity) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        activity.startActivityForResult(Intent.createChooser(pick, chooserTitle), REQUEST_PICK);
    }

    /** Does nothing for results of other requests. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                     DefaultCallback callback) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCanceled(MediaSource.CHOOSER);
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        try {
            File folder = new File(activity.getCacheDir(), folderName);
            folder.mkdirs();
            MediaFile[] files = new MediaFile[uris.size()];
            for (int i = 0; i < files.length; i++) {
                files[i] = new MediaFile(uris.get(i), copy(activity, uris.get(i), folder));
            }
            callback.onMediaFilesPicked(files, MediaSource.CHOOSER);
        } catch (IOException | SecurityException e) {
            callback.onImagePickerError(e, MediaSource.CHOOSER);
        }
    }

    private static File copy(Context context, Uri uri, File folder) throws IOException {
        String type = context.getContentResolver().getType(uri);
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File file = File.createTempFile("picked_", "." + (extension != null ? extension : "jpg"), folder);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    public static class Builder {

        private String chooserTitle = "";

        private String folderName = "EasyImage";

        private boolean allowMultiple;

        public Builder(Context context) {
        }

        public Builder setChooserTitle(String chooserTitle) {
            this.chooserTitle = chooserTitle;
            return this;
        }

        /** Kept for the callers; the stand-in never copies to the public gallery. */
        public Builder setCopyImagesToPublicGalleryFolder(boolean copy) {
            return this;
        }

        /** Kept for the callers; only the system's picker is offered. */
        public Builder setChooserType(ChooserType type) {
            return this;
        }

        public Builder setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        public Builder allowMultiple(boolean allowMultiple) {
            this.allowMultiple = allowMultiple;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(this);
        }
    }
}
