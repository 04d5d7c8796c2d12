/*
 * Template outline path paired with its offset, the inset left edge divided by 28.
 */
package gesture.shape;

import android.graphics.Path;

public class Segment {

    public Path path;
    public float offset;

    public Segment() {
        path = new Path();
    }
}
