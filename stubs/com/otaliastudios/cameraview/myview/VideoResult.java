// Stand-in for CameraView's VideoResult (the app's copy of CameraView is not served): the file a video
// was written to.
package com.otaliastudios.cameraview.myview;

import java.io.File;

public class VideoResult {

    private final File file;

    VideoResult(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
