// Stand-in for ExoPlayerFilter's GlGrayScaleFilter (an OpenGL shader; the library is not served here): a
// filter for EPlayerView, which draws no filters.
package com.daasuu.epf.filter;

public class GlGrayScaleFilter extends GlFilter {
}
