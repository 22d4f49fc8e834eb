// Stand-in for the start-up provider that the Firebase libraries declare in their own manifests (not
// merged here): declared in the app's manifest, it runs when the app process starts, keeps the
// application context (Firebase Storage's stand-in opens content: URIs with it) and starts
// PushDelivery. Code that starts without it, such as a test, calls init itself.
package firebase;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class FirebaseInit extends ContentProvider {

    private static Context context;

    public static synchronized void init(Context anyContext) {
        context = anyContext.getApplicationContext();
        PushDelivery.start(context);
    }

    public static synchronized Context context() {
        return context;
    }

    @Override
    public boolean onCreate() {
        init(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
