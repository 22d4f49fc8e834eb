// Stand-in for GPUImage 1.x's GPUImageToneCurveFilter (an OpenGL shader there): reads a Photoshop
// curves (.acv) file and maps each pixel through its curves on the CPU, the red, green and blue
// curves after the composite one. Points are joined by straight lines, not the library's spline.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {

    /** Composite, red, green and blue curves, each a table from input level to output level. */
    private final int[][] curves = new int[4][];

    public GPUImageToneCurveFilter() {
        for (int c = 0; c < 4; c++) {
            curves[c] = line(new int[]{0, 255}, new int[]{0, 255});
        }
    }

    /** An .acv file: version, curve count, then per curve a point count and (output, input) pairs. */
    public void setFromCurveFileInputStream(InputStream input) {
        try {
            DataInputStream in = new DataInputStream(input);
            in.readShort();
            int count = in.readShort();
            for (int c = 0; c < count && c < 4; c++) {
                int points = in.readShort();
                int[] outputs = new int[points];
                int[] inputs = new int[points];
                for (int p = 0; p < points; p++) {
                    outputs[p] = in.readShort();
                    inputs[p] = in.readShort();
                }
                curves[c] = line(inputs, outputs);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    Bitmap apply(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p),
                    curves[1][curves[0][Color.red(p)]],
                    curves[2][curves[0][Color.green(p)]],
                    curves[3][curves[0][Color.blue(p)]]);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** A 256-entry table through the points (sorted by input), flat beyond the first and last. */
    private static int[] line(int[] inputs, int[] outputs) {
        int[] table = new int[256];
        for (int level = 0; level < 256; level++) {
            int k = 0;
            while (k < inputs.length - 1 && inputs[k + 1] < level) {
                k++;
            }
            int value;
            if (level <= inputs[0]) {
                value = outputs[0];
            } else if (k == inputs.length - 1) {
                value = outputs[k];
            } else {
                value = outputs[k] + (outputs[k + 1] - outputs[k]) * (level - inputs[k])
                        / Math.max(1, inputs[k + 1] - inputs[k]);
            }
            table[level] = Math.max(0, Math.min(255, value));
        }
        return table;
    }
}
