package testsupport;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

/** Stands in for the gallery's MediaStore row: its DATA column names a file on disk. */
public class GalleryProvider extends ReadOnlyProvider {
    public static String path;

    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        c.addRow(new Object[]{path});
        return c;
    }
    @Override public String getType(Uri u) { return "image/jpeg"; }
}
