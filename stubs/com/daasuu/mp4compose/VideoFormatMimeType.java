// Stand-in for Mp4Composer's VideoFormatMimeType (not served here).
package com.daasuu.mp4compose;

public enum VideoFormatMimeType {
    AVC
}
