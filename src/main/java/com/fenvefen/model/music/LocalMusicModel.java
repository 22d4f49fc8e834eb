/*
 * Holds four strings, all set by the constructor and each readable and replaceable through its own
 * getter and setter. Nothing is checked or converted, so a null passes through as given, and the
 * duration stays a String that needs parsing before any arithmetic.
 */
package com.fenvefen.model.music;

public class LocalMusicModel {
    String aPath;
    String aName;
    String aAlbum;
    String aDuration;

    public LocalMusicModel(String aPath, String aName, String aAlbum, String aDuration) {
        this.aPath = aPath;
        this.aName = aName;
        this.aAlbum = aAlbum;
        this.aDuration = aDuration;
    }

    public String getaAlbum() {
        return aAlbum;
    }

    public String getaDuration() {
        return aDuration;
    }

    public String getaName() {
        return aName;
    }

    public String getaPath() {
        return aPath;
    }

    public void setaAlbum(String aAlbum) {
        this.aAlbum = aAlbum;
    }

    public void setaDuration(String aDuration) {
        this.aDuration = aDuration;
    }

    public void setaName(String aName) {
        this.aName = aName;
    }

    public void setaPath(String aPath) {
        this.aPath = aPath;
    }
}
