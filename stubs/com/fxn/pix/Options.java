// Stand-in for Pix's Options (not served here). Only the request code, the count and whether videos
// are left out shape the stand-in's picker; the camera-side settings (front camera, preselected
// items, video length, screen orientation, capture folder) have nothing to act on and are dropped.
package com.fxn.pix;

import java.util.ArrayList;

public class Options {

    int requestCode;

    int count = 1;

    boolean excludeVideos;

    private Options() {
    }

    public static Options init() {
        return new Options();
    }

    public Options setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Options setCount(int count) {
        this.count = count;
        return this;
    }

    public Options setFrontfacing(boolean frontFacing) {
        return this;
    }

    public Options setPreSelectedUrls(ArrayList<String> preSelectedUrls) {
        return this;
    }

    public Options setExcludeVideos(boolean excludeVideos) {
        this.excludeVideos = excludeVideos;
        return this;
    }

    public Options setVideoDurationLimitinSeconds(int seconds) {
        return this;
    }

    public Options setScreenOrientation(int orientation) {
        return this;
    }

    public Options setPath(String path) {
        return this;
    }
}
