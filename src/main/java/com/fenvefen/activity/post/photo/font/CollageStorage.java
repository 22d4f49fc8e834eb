/*
 * Writes a bitmap as a JPEG into a photoCollage folder under the app's private files directory and
 * returns the new file, or null after printing the stack trace if any step throws.
 */
package com.fenvefen.activity.post.photo.font;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CollageStorage {

    public static File saveBitmap(Context context, Bitmap final_bitmap) {


        String directoryPath = context.getFilesDir().toString();
        // mkdirs creates the folder and any missing parents on first use.
        File f = new File(directoryPath + "/photoCollage");
        if (!f.exists()) {
            f.mkdirs();
        }


        try {

            // Locale.ENGLISH keeps the timestamp in ASCII digits whatever the device locale, and
            // the pattern has one-second resolution.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.ENGLISH);
            Date d = new Date();
            String date = sdf.format(d);

            File file = new File(directoryPath + "/photoCollage/" + date + ".jpg");
            // createNewFile returns false without throwing if the name already exists; the stream
            // below then overwrites that file.
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);

            // Quality 60 on the 0 to 100 JPEG scale.
            final_bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);

            out.flush();
            out.close();

            return file;

        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }
    }
}
