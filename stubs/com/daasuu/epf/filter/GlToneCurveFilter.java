// Stand-in for ExoPlayerFilter's GlToneCurveFilter (an OpenGL shader built from a Photoshop curves
// file; the library is not served here): a filter for EPlayerView, which draws no filters, so the curves
// are not read.
package com.daasuu.epf.filter;

import java.io.InputStream;

public class GlToneCurveFilter extends GlFilter {

    public GlToneCurveFilter(InputStream input) {
    }
}
