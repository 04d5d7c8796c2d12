package gesture.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Utility class to transform Paths.
 */
public class PathTransforms {

    /** Reference size that paths are normalized to fit to. */
    public static final RectF referenceBounds = new RectF(0, 0, 28, 28);

    /**
     * Returns a normalized copy of {@code path}.
     *
     * @param path The Path to be normalized.
     * @return The normalized Path.
     */
    public static Path normalize(Path path) {
        Path normalizedPath = new Path(path);
        RectF pathBounds = new RectF();
        // An empty or degenerate path gives zero-size bounds, and the scale to fit then becomes
        // undefined.
        normalizedPath.computeBounds(pathBounds, true);
        Matrix matrix = new Matrix();
        // CENTER keeps the aspect ratio, so a long thin stroke fills the grid in one direction
        // only.
        matrix.setRectToRect(pathBounds, referenceBounds, Matrix.ScaleToFit.CENTER);
        normalizedPath.transform(matrix);
        return normalizedPath;
    }

    /**
     * Returns a copy of {@code path} that is rotated and then normalized.
     *
     * @param path The Path to be transformed.
     * @param rotation The rotation in degrees
     * @return The result of the transform.
     */
    public static Path rotateAndNormalize(Path path, int rotation) {
        Path rotatedPath = new Path(path);
        Matrix matrix = new Matrix();
        // The pivot (14, 14) is the centre of the reference grid, so templates drawn at 0 to 28
        // turn about their middle.
        matrix.postRotate(rotation, 14, 14);
        rotatedPath.transform(matrix);
        // Normalizing after the rotation stretches the rotated shape back to fill the grid.
        return normalize(rotatedPath);
    }
}
