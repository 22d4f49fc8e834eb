// Stand-in for Mp4Composer's Rotation (not served here).
package com.daasuu.mp4compose;

public enum Rotation {
    NORMAL
}
