// Stand-in for Mp4Composer's FillMode (not served here).
package com.daasuu.mp4compose;

public enum FillMode {
    PRESERVE_ASPECT_FIT
}
