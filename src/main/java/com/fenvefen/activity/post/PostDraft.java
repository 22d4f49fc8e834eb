package com.fenvefen.activity.post;

/**
 * A post saved for later: the media file's path, whether it is a "video" or an "image", the
 * caption, and when it was saved (already formatted for display). DraftManager keeps these as
 * JSON.
 */
public class PostDraft {

    private long id;
    private String file;
    private String fileType;
    private String caption;
    private String time;

    public PostDraft(long id, String file, String fileType, String caption, String time) {
        this.id = id;
        this.file = file;
        this.fileType = fileType;
        this.caption = caption;
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public String getFile() {
        return file;
    }

    public String getFileType() {
        return fileType;
    }

    public String getCaption() {
        return caption;
    }

    public String getTime() {
        return time;
    }
}
