package svgpath;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/**
 * Turns SVG path data ("M10,10 L20,20 ...") into an android Path.
 */
public final class PathUtils {

    /**
     * No instances; the class only has static helpers.
     */
    private PathUtils() {
    }

    /**
     * Malformed path data makes the parser throw a RuntimeException.
     */
    public static Path buildPath(String pathData) {
        return PathParser.createPathFromPathData(pathData);
    }
}
