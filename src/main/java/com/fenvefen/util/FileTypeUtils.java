package com.fenvefen.util;

import android.net.Uri;

import java.util.Locale;

/**
 * Tells which viewer a chat attachment needs from its download URL: "video", "photo" or "audio",
 * or "" when it cannot tell.
 */
public class FileTypeUtils {

    /**
     * Looks at the file name, the last part of the decoded path (storage URLs carry the path
     * encoded, e.g. ".../o/12%2FChats%2Fclip.mp4?alt=media"): first its extension, then, for names
     * taken from picker URIs that have none (e.g. "video:1234"), the media kind in the name.
     */
    public static String getFileType(String url) {
        if (url == null) {
            return "";
        }
        String name = Uri.decode(url);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
        String extension = name.substring(name.lastIndexOf('.') + 1);

        switch (extension) {
            case "mp4": case "3gp": case "mkv": case "webm": case "mov":
                return "video";
            case "jpg": case "jpeg": case "png": case "gif": case "webp": case "bmp": case "heic":
                return "photo";
            case "mp3": case "m4a": case "aac": case "amr": case "wav": case "ogg":
                return "audio";
        }
        if (name.startsWith("video")) {
            return "video";
        }
        if (name.startsWith("image")) {
            return "photo";
        }
        if (name.startsWith("audio")) {
            return "audio";
        }
        return "";
    }
}
