/*
 * Bitmap annotation with a circular touch area. drawBitmap records the radius and centre of the
 * bitmap it draws and derives a handle point from them. hitTest and drawHandles then read those
 * fields, so they reflect the last draw. fitTo either adopts the working bounds or scales the
 * committed bounds uniformly about their centre, and handle index 2 is the only handle placed and
 * drawn.
 */
package app.draw.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.instabug.library.Instabug;

import app.annotation.editor.ResizeHandle;
import app.annotation.editor.ShapeBounds;
import com.instabug.library.annotation.g.b;
import com.instabug.library.annotation.g.c;

public class BitmapShape extends BitmapAnnotation {
    /**
     * radius, centerX and centerY stay 0 and center stays null until drawBitmap first runs.
     */
    public float radius;
    public float centerX;
    public float centerY;
    public PointF center;

    public BitmapShape(Bitmap b) {
        // 0xFFFF0000 is opaque red in ARGB, handed to the superclass.
        super(0xFFFF0000);
        bitmap = b;
        // New bitmap shapes start selected.
        setSelected(true);
    }

    public void setBitmap(Bitmap bm) {
        bitmap = bm;
    }

    @Override
    public void drawBitmap(Canvas canvas, Bitmap bitmap, float left, float top) {
        // Integer halves round down for odd sizes: a 201x100 bitmap gives min(100, 50) = 50.
        radius = Math.min((bitmap.getWidth()) / 2, bitmap.getHeight() / 2);
        // Float division keeps the exact centre: left 10 plus 201 / 2.0 gives 110.5.
        centerX = left + bitmap.getWidth() / 2.0f;
        centerY = top + bitmap.getHeight() / 2.0f;
        // Stored for drawHandles, which places the resize handle here.
        center=c.a(radius, 45, new PointF(centerX, centerY));

        // A null Paint draws with default settings; what is drawn is the result of the nested b.a
        // calls, not the bitmap argument itself.
        canvas.drawBitmap(b.a(b.a(bitmap, 200)), left, top, null);
    }

    @Override
    public boolean hitTest(PointF touchPoint, ShapeBounds shapeBounds) {
        Region visible = new Region();
        RectF result = new RectF();
        Path visiblePath = new Path();
        // The circle from the last drawBitmap becomes a Region clipped to the circle's own bounds,
        // so the test covers the filled disc; shapeBounds is not used.
        visiblePath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        visiblePath.computeBounds(result, true);
        visible.setPath(visiblePath, new Region((int) result.left,
                (int) result.top, (int) result.right, (int) result.bottom));

        // Touch coordinates are cut to int, so 12.9 is tested as 12.
        return visible.contains((int) touchPoint.x, (int) touchPoint.y);
    }

    @Override
    public void fitTo(ShapeBounds tempBounds, ShapeBounds bounds, boolean translating) {
        // Sizes within 1 px count as unchanged, so the working bounds are copied as they are,
        // position included.
        if (Math.abs(bounds.width() - tempBounds.width()) < 1 && Math.abs(bounds.height() - tempBounds.height()) < 1) {
            bounds.copyFrom(tempBounds);
        } else {
            // Larger of the two ratios: bounds of 100x50 and tempBounds of 150x60 give max(1.5,
            // 1.2) = 1.5, so bounds become 150x75 about the same centre and keep their aspect
            // ratio.
            final float scale = Math.max(tempBounds.width() / bounds.width(), tempBounds.height() / bounds.height());
            final Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(scale, scale, bounds.centerX(), bounds.centerY());
            scaleMatrix.mapRect(bounds);
        }
    }

    @Override
    public void drawHandles(Canvas canvas, ShapeBounds tempBounds, ResizeHandle[] handles) {
        PointF point=this.center;
        // Before the first drawBitmap center is null, so the working bounds' bottom-right corner
        // is used instead.
        if (this.center==null){
            point=tempBounds.bottomRight();
        }
        // Only handles[2] is touched, so the array needs at least three entries; the other handles
        // are neither moved nor drawn.
        handles[2].setCenter(point);
        handles[2].setColor(Instabug.getPrimaryColor());
        handles[2].draw(canvas);
    }

    @Override
    public Path toPath(ShapeBounds shapeBounds) {
        // No outline path exists for this shape, so callers of toPath get null.
        return null;
    }

    @Override
    public void drawQuad(Canvas canvas, PointF topLeft, PointF topRight, PointF bottomRight, PointF bottomLeft) {

    }
}
