/*
 * Holds two ordered tables of CGEImageHandler configuration strings and static helpers that run a
 * bitmap through the handler. Every helper follows the same sequence: get the shared RenderContext
 * instance and acquire it, create a handler, load the input bitmap, set a configuration, process,
 * read the result, then release the handler and finally the context. The single-filter helpers
 * each use one fixed or computed configuration. The two batch helpers reuse a single handler to
 * render every entry of LUT_FILTERS or OVERLAY_FILTERS and return the results in table order. Each
 * table starts with an empty configuration, so the first bitmap of each batch uses the same
 * configuration as applyIdentity.
 */
package com.fenvefen.activity.post.photo.filters;

import android.graphics.Bitmap;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.wysaid.nativePort.CGEImageHandler;

import imaging.render.context.RenderContext;

/**
 * Filter configurations for CGEImageHandler and helpers that apply them to bitmaps.
 */
public class CgeFilters {
    /**
     * Pairs a handler configuration string with a display label. Only the configuration has a
     * getter, and the package-private constructor limits creation to this package.
     */
    public static class FilterEntry {
        /**
         * Both fields are set once in the constructor and never reassigned. An empty config is
         * passed to the handler as it is, just like any other string.
         */
        private String config, label;

        /**
         * Stores the arguments as given, with no null or format check: c becomes the configuration
         * and l the label.
         */
        FilterEntry(String c, String l) {
            config = c;
            label = l;
        }

        /**
         * Returns the stored configuration unchanged. The batch helpers pass it straight to
         * setFilterWithConfig.
         */
        public String getConfig() {

            return config;
        }
    }

    /**
     * Ordered table of lookup-table adjustments. applyAllLutFilters returns one bitmap per entry
     * in this order, so result i belongs to entry i and its label. The label numbers run in
     * sequence and do not follow the numbers in the file names, for example bright05 is labelled
     * Fresh 04. Find an entry by its position or its config, not by the digits in its label.
     */
    public static final FilterEntry[] LUT_FILTERS = new FilterEntry[]{

            new FilterEntry("", "Original"),


            new FilterEntry("@adjust lut filters/bright01.webp", "Fresh 01"),
            new FilterEntry("@adjust lut filters/bright02.webp", "Fresh 02"),
            new FilterEntry("@adjust lut filters/bright03.webp", "Fresh 03"),
            new FilterEntry("@adjust lut filters/bright05.webp", "Fresh 04"),
            new FilterEntry("@adjust lut filters/euro01.webp", "Euro 01"),
            new FilterEntry("@adjust lut filters/euro02.webp", "Euro 02"),
            new FilterEntry("@adjust lut filters/euro05.webp", "Euro 03"),
            new FilterEntry("@adjust lut filters/euro04.webp", "Euro 04"),
            new FilterEntry("@adjust lut filters/euro06.webp", "Euro 05"),
            new FilterEntry("@adjust lut filters/euro07.webp", "Euro 06"),
            new FilterEntry("@adjust lut filters/film01.webp", "Film 01"),
            new FilterEntry("@adjust lut filters/film02.webp", "Film 02"),
            new FilterEntry("@adjust lut filters/film03.webp", "Film 03"),
            new FilterEntry("@adjust lut filters/film04.webp", "Film 04"),
            new FilterEntry("@adjust lut filters/film05.webp", "Film 05"),
            new FilterEntry("@adjust lut filters/lomo1.webp", "Lomo 01"),
            new FilterEntry("@adjust lut filters/lomo2.webp", "Lomo 02"),
            new FilterEntry("@adjust lut filters/lomo3.webp", "Lomo 03"),
            new FilterEntry("@adjust lut filters/lomo4.webp", "Lomo 04"),
            new FilterEntry("@adjust lut filters/lomo5.webp", "Lomo 05"),
            new FilterEntry("@adjust lut filters/movie01.webp", "Movie 01"),
            new FilterEntry("@adjust lut filters/movie02.webp", "Movie 02"),
            new FilterEntry("@adjust lut filters/movie03.webp", "Movie 03"),
            new FilterEntry("@adjust lut filters/movie04.webp", "Movie 04"),
            new FilterEntry("@adjust lut filters/movie05.webp", "Movie 05"),
    };

    /**
     * Ordered table of blend overlays whose configurations differ only in the image number,
     * counting up from overlay/1.webp. Every label is empty. Result 0 of applyAllOverlayFilters
     * uses the empty configuration and result i uses entry i. Appending an entry adds one bitmap
     * to every batch result.
     */
    public static final FilterEntry[] OVERLAY_FILTERS = new FilterEntry[]{
            new FilterEntry("", ""),
            new FilterEntry("#unpack @krblend sr overlay/1.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/2.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/3.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/4.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/5.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/6.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/7.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/8.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/9.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/10.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/11.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/12.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/13.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/14.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/15.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/16.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/17.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/18.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/19.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/20.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/21.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/22.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/23.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/24.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/25.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/26.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/27.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/28.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/29.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/30.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/31.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/32.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/33.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/34.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/35.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/36.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/37.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/38.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/39.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/40.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/41.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/42.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/43.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/44.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/45.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/46.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/47.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/48.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/49.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/50.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/51.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/52.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/53.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/54.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/55.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/56.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/57.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/58.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/59.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/60.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/61.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/62.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/63.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/64.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/65.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/66.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/67.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/68.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/69.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/70.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/71.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/72.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/73.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/74.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/75.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/76.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/77.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/78.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/79.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/80.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/81.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/82.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/83.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/84.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/85.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/86.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/87.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/88.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/89.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/90.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/91.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/92.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/93.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/94.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/95.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/96.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/97.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/98.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/99.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/100.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/101.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/102.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/103.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/104.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/105.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/106.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/107.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/108.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/109.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/110.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/111.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/112.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/113.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/114.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/115.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/116.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/117.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/118.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/119.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/120.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/121.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/122.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/123.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/124.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/125.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/126.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/127.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/128.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/129.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/130.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/131.webp 100", ""),
            new FilterEntry("#unpack @krblend sr overlay/132.webp 100", ""),


    };


    // Runs the handler with an empty filter configuration
    public static Bitmap applyIdentity(Bitmap bmp) {
        // Acquire comes first and the matching context release comes last, after handler.release.
        // The handler is therefore created, used and released entirely while the context is held,
        // and every helper below keeps the same bracket.
        RenderContext mgr = RenderContext.getInstance();
        mgr.acquire();
        CGEImageHandler handler = new CGEImageHandler();
        // The input bitmap is loaded before any configuration is set, and the handler renders from
        // it.
        handler.initWithBitmap(bmp);
        handler.setFilterWithConfig("");
        handler.processFilters();
        // The result is read while the handler is still alive, before its release on the next
        // line.
        Bitmap resultBmp = handler.getResultBitmap();
        handler.release();
        mgr.release();
        return resultBmp;
    }

    /**
     * Uses the same acquire, render and release sequence as applyIdentity, with saturation set to
     * zero so the output has no colour.
     */
    public static Bitmap applyGrayscale(Bitmap bmp) {
        RenderContext mgr = RenderContext.getInstance();
        mgr.acquire();
        CGEImageHandler handler = new CGEImageHandler();
        handler.initWithBitmap(bmp);
        // A fixed configuration string, so every call renders the same adjustment.
        handler.setFilterWithConfig("@adjust saturation 0");
        handler.processFilters();
        Bitmap resultBmp = handler.getResultBitmap();
        handler.release();
        mgr.release();
        return resultBmp;
    }

    /**
     * Fixed-strength blur. Its configuration string matches what applyBlurAmount builds for an
     * amount of 6.
     */
    public static Bitmap applyLightBlur(Bitmap bmp) {
        RenderContext mgr = RenderContext.getInstance();
        mgr.acquire();
        CGEImageHandler handler = new CGEImageHandler();
        handler.initWithBitmap(bmp);
        handler.setFilterWithConfig("@blur lerp 0.6");
        handler.processFilters();
        Bitmap resultBmp = handler.getResultBitmap();
        handler.release();
        mgr.release();
        return resultBmp;
    }

    /**
     * Blur whose strength is the amount divided by ten. For example, an amount of 6 becomes a lerp
     * value of 0.6, and 10 becomes 1.0.
     */
    public static Bitmap applyBlurAmount(Bitmap bmp, float amount) {
        RenderContext mgr = RenderContext.getInstance();
        mgr.acquire();
        CGEImageHandler handler = new CGEImageHandler();
        handler.initWithBitmap(bmp);
        // The float is turned into text by string concatenation before MessageFormat sees it, so
        // it is inserted as Float.toString writes it: with a period and no grouping, whatever the
        // locale. Passing the float itself would let MessageFormat apply locale number formatting.
        // Example: amount 6 gives 6 / 10 = 0.6 and "@blur lerp 0.6", and amount 0 gives "@blur
        // lerp 0.0".
        handler.setFilterWithConfig(MessageFormat.format("@blur lerp {0}", "" + amount / 10.f));
        handler.processFilters();
        Bitmap resultBmp = handler.getResultBitmap();
        handler.release();
        mgr.release();
        return resultBmp;
    }

    /**
     * Renders the input once for each LUT_FILTERS entry. The whole batch uses one handler and one
     * context acquisition instead of a new handler per filter.
     */
    public static List<Bitmap> applyAllLutFilters(Bitmap bmp) {
        // Filled in table order, so its size equals LUT_FILTERS.length.
        List<Bitmap> listRet = new ArrayList<>();
        RenderContext mgr = RenderContext.getInstance();
        mgr.acquire();
        CGEImageHandler handler = new CGEImageHandler();
        // The bitmap is loaded only once. Each pass of the loop changes the configuration and
        // processes again.
        handler.initWithBitmap(bmp);
        // Iterates the table in array order. That order is what ties each list position to an
        // entry.
        for(CgeFilters.FilterEntry filter : CgeFilters.LUT_FILTERS) {
            handler.setFilterWithConfig(filter.getConfig());
            handler.processFilters();
            // Each pass appends the current result before the next configuration is set, so
            // position i holds the render for entry i.
            listRet.add(handler.getResultBitmap());
        }
        // Released once, after the loop, in the same handler-then-context order as the
        // single-filter helpers.
        handler.release();
        mgr.release();
        return listRet;
    }

    /**
     * Follows the same batch pattern as applyAllLutFilters but is driven by OVERLAY_FILTERS, so
     * the list length and order follow that table.
     */
    public static List<Bitmap> applyAllOverlayFilters(Bitmap bmp) {
        List<Bitmap> listRet = new ArrayList<>();
        RenderContext mgr = RenderContext.getInstance();
        mgr.acquire();
        CGEImageHandler handler = new CGEImageHandler();
        handler.initWithBitmap(bmp);
        // Walks every overlay entry in array order, starting with the empty configuration at index
        // 0.
        for(CgeFilters.FilterEntry filter : CgeFilters.OVERLAY_FILTERS) {
            handler.setFilterWithConfig(filter.getConfig());
            handler.processFilters();
            listRet.add(handler.getResultBitmap());
        }
        // The handler is released before the context, matching the order in every other helper.
        handler.release();
        mgr.release();
        return listRet;
    }
}
