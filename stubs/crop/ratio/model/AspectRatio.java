// Stand-in for crop.ratio.model.AspectRatio, a width:height pair that no served library provides.
package crop.ratio.model;

public class AspectRatio {

    private final int width;

    private final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Width over height, e.g. 16:9 gives 1.78. */
    public float getRatio() {
        return (float) width / height;
    }
}
