// Stand-in for Mp4Composer's GlToneCurveFilter (an OpenGL shader built from a Photoshop curves
// file; the library is not served here): a filter for Mp4Composer, which applies none, so the curves
// are not read.
package com.daasuu.mp4compose.filter;

import java.io.InputStream;

public class GlToneCurveFilter extends GlFilter {

    public GlToneCurveFilter(InputStream input) {
    }
}
