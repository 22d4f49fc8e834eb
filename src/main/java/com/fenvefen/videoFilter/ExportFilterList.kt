package com.fenvefen.videoFilter

import android.content.Context
import com.daasuu.mp4compose.filter.GlFilter
import com.daasuu.mp4compose.filter.GlGrayScaleFilter
import com.daasuu.mp4compose.filter.GlToneCurveFilter

/**
 * The filters of FilterList, in the same order, as the video exporter's filters.
 */
class ExportFilterList {
    companion object {
        fun getFilters(): List<String> = FilterList.getFilters()

        fun createFilter(filter: String, context: Context?): GlFilter = when (filter) {
            FilterList.NORMAL -> GlFilter()
            FilterList.GRAY -> GlGrayScaleFilter()
            else -> context!!.assets.open(filter).use { GlToneCurveFilter(it) }
        }
    }
}
