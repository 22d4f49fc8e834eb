package com.fenvefen.model;

/**
 * Reply to a share: the feed's new share counts. Callers read the public fields directly, photo
 * lists share_count_photo and the video page share_count_video.
 */
public class SharefeedModel {

    public int share_count_photo;

    public int share_count_video;
}
