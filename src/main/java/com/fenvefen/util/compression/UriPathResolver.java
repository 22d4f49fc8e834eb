/*
 * Turns a content Uri into a filesystem path string. It first queries the content resolver for the
 * "_data" column and returns that value, or an empty string when the query yields no cursor. If
 * anything in the query or column read throws, it instead copies the Uri's bytes into a
 * timestamp-named file under the app's data directory and returns that file's absolute path. The
 * cursor is closed on every exit.
 */
package com.fenvefen.util.compression;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class UriPathResolver {
   public static final UriPathResolver INSTANCE = new UriPathResolver();

   private UriPathResolver() {
   }

   public final String resolve(Context context, Uri uri) {
      ContentResolver contentResolver = context.getContentResolver();
      String[] projection = new String[]{"_data"};
      Cursor cursor = null;

      try {
         String path;
         try {
            cursor = contentResolver.query(uri, projection, null, null, null);
            if (cursor == null) {
               path = "";
            } else {
               // A missing column throws IllegalArgumentException, which sends control to the copy
               // branch.
               int columnIndex = cursor.getColumnIndexOrThrow("_data");
               cursor.moveToFirst();
               path = cursor.getString(columnIndex);
            }
         } catch (Exception e) {
            // No usable file path from the content provider: copy the content into the app's data directory
            String filePath = context.getApplicationInfo().dataDir + File.separator + System.currentTimeMillis();
            File file = new File(filePath);
            InputStream stream = contentResolver.openInputStream(uri);
            if (stream != null) {
               try (InputStream input = stream; FileOutputStream output = new FileOutputStream(file)) {
                  byte[] buffer = new byte[4096];

                  while (true) {
                     int read = input.read(buffer);
                     // read returns -1 at end of stream, so the copy stops there.
                     if (read <= 0) {
                        break;
                     }

                     output.write(buffer, 0, read);
                  }
               }
            }

            return file.getAbsolutePath();
         }

         return path;
      } catch (IOException e) {
         // IOExceptions from opening or copying the stream reach the caller unwrapped and
         // undeclared.
         throw rethrow(e);
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is erased, so the original exception is thrown unchanged, and the
      // RuntimeException return type lets callers write "throw rethrow(e)".
      throw (T) thrown;
   }
}
