// Stand-in for Mp4Composer's GlFilter (an OpenGL shader; the library is not served here): the filter
// handed to Mp4Composer, which applies none.
package com.daasuu.mp4compose.filter;

public class GlFilter {
}
