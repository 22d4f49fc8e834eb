// Stand-in for ExoPlayerFilter's GlFilter (an OpenGL shader; the library is not served here): the
// filter handed to EPlayerView, which draws no filters.
package com.daasuu.epf.filter;

public class GlFilter {
}
