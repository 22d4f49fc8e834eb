// Stand-in for CameraView's Preview (the app's copy of CameraView is not served): the kind of preview
// surface. The stand-in reports GL_SURFACE, the one that takes filters.
package com.otaliastudios.cameraview.myview.controls;

public enum Preview {
    GL_SURFACE
}
