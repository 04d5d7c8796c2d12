package svgpath;

import android.graphics.Path;

/**
 * A stroke's path made drawable, with the length of its longest contour.
 */
public class PathInfo {
    public Path path = new Path();
    /**
     * Zero until set. It holds the length of the longest contour only, not the sum of all
     * contours.
     */
    public float length;
}
