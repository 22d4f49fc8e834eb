package com.fenvefen.model.music;

import com.google.gson.annotations.SerializedName;

/**
 * One music track, or one album in the album list (then id is the album id and media_url is
 * unused). The getter names keep the JSON spelling of image_url and media_url.
 */
public class MusicData {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("image_url")
    private String image_url;

    @SerializedName("media_url")
    private String media_url;

    /**
     * "1" when the user has it among favourites. Empty or absent lets the list decide (the
     * favourites list shows every entry as a favourite).
     */
    @SerializedName("isFavourite")
    private String isFavourite;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getMedia_url() {
        return media_url;
    }

    public String getIsFavourite() {
        return isFavourite;
    }
}
