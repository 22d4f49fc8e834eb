package com.fenvefen.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Helpers for the camera screen: the newest gallery item for the gallery button, and the ffmpeg
 * arguments that put a music track under a recorded clip.
 */
public class Utility {

    /**
     * Returns the content Uri of the newest image (isImage) or video on the device, or null when
     * there is none or the media store can't be read.
     */
    public static Uri GetFirstGallaryImage(Context context, boolean isImage) {
        Uri collection = isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(collection,
                new String[]{MediaStore.MediaColumns._ID}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(collection, cursor.getLong(0));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ffmpeg arguments that keep the video stream of videoPath as it is, take the sound from
     * audioPath, and stop at the shorter of the two, writing outputPath.
     */
    public static String[] getMuxAudioCmd(String videoPath, String audioPath, String outputPath) {
        return new String[]{"-y", "-i", videoPath, "-i", audioPath,
                "-map", "0:v:0", "-map", "1:a:0", "-c:v", "copy", "-c:a", "aac", "-shortest", outputPath};
    }
}
