// Stand-in for Mp4Composer's GlGrayScaleFilter (an OpenGL shader; the library is not served here): a
// filter for Mp4Composer, which applies none.
package com.daasuu.mp4compose.filter;

public class GlGrayScaleFilter extends GlFilter {
}
