package com.fenvefen.videoFilter

import android.content.Context
import com.daasuu.epf.filter.GlFilter
import com.daasuu.epf.filter.GlGrayScaleFilter
import com.daasuu.epf.filter.GlToneCurveFilter

/**
 * The video filters in the order the filter list shows them: "Normal" (none), "F0" (grey scale),
 * then the tone curves acv/F1.acv to acv/F33.acv from the assets. createFilter gives the preview
 * player's filter; ExportFilterList gives the same filters for the export.
 */
class FilterList {
    companion object {
        const val NORMAL = "Normal"
        const val GRAY = "F0"

        private val filters: List<String> = listOf(NORMAL, GRAY) + (1..33).map { "acv/F$it.acv" }

        fun getFilters(): List<String> = filters

        fun createFilter(filter: String, context: Context?): GlFilter = when (filter) {
            NORMAL -> GlFilter()
            GRAY -> GlGrayScaleFilter()
            else -> context!!.assets.open(filter).use { GlToneCurveFilter(it) }
        }
    }
}
