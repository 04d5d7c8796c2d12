package gesture.shape;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.instabug.library.annotation.g.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Rect and oval templates, and the default arrow template for rotation.
 */
public class ShapeTemplates {

    /**
     * Each list is built lazily on first request and then shared by all callers, so anything that
     * changes a cached Segment path changes later matches too.
     */
    public static List<Segment> rectTemplates;
    public static List<Segment> ovalTemplates;

    /**
     * Create a template of an arrow.
     */
    public static Path createArrowTemplate() {
        // The shaft runs horizontally through the middle of the 28x28 grid, so rotating about (14,
        // 14) turns it in place.
        PointF start = new PointF(0, 14);
        PointF end = new PointF(28, 14);

        // Arrow head: two strokes of length 9 from the tip, at 225 and 135 degrees
        // relative to the shaft direction
        float angle = c.a(end.x, end.y, start.x, start.y);
        PointF top = c.a(9, 270 - 45 + angle, end);
        PointF bottom = c.a(9, 90 + 45 + angle, end);

        // Create path from the points
        Path path = new Path();
        path.moveTo(start.x, start.y);
        path.lineTo(end.x, end.y);
        // A separate contour for the head means no stroke joins the shaft start to the head.
        path.moveTo(top.x, top.y);
        path.lineTo(end.x, end.y);
        path.lineTo(bottom.x, bottom.y);

        return path;
    }

    /**
     * Returns a fully configured list of paths for a rect or an oval.
     */
    public static List<Segment> getTemplates(ShapeType shape) {
        if (shape == ShapeType.RECT && rectTemplates != null) return rectTemplates;
        else if (shape == ShapeType.OVAL && ovalTemplates != null) return ovalTemplates;

        // Create rectangle and mutate its left and right
        RectF rect = new RectF(0, 0, 28, 28);
        if (shape == ShapeType.RECT) rectTemplates = new ArrayList<>();
        else if (shape == ShapeType.OVAL) ovalTemplates = new ArrayList<>();

        // Each of the 12 steps shrinks the width by 2. For example, the last step gives left 12
        // and right 16 on a 28-wide box.
        for (int i = 0; i < 12; i++) {
            Segment segment = new Segment();
            rect.left += 1;
            rect.right -= 1;
            if (shape == ShapeType.RECT) {
                segment.path.addRect(rect, Path.Direction.CW);
                rectTemplates.add(segment);
            } else if (shape == ShapeType.OVAL) {
                segment.path.addOval(rect, Path.Direction.CW);
                ovalTemplates.add(segment);
            }
            // Offset is the left inset as a fraction of 28, so step 0 gives 1/28 and step 11 gives
            // 12/28.
            segment.offset = rect.left/28;
        }

        // Any shape other than RECT or OVAL reaches this point with nothing built and gets null.
        if (shape == ShapeType.RECT) return rectTemplates;
        else if (shape == ShapeType.OVAL) return ovalTemplates;
        else return null;
    }
}
