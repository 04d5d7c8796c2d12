/*
 * Draws the part of a bitmap that lies under a shape's bounds, cropped to the bitmap's extent,
 * through the subclass's drawBitmap, while hit testing and translation work on plain rectangles.
 */
package app.draw.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import app.annotation.editor.ShapeBounds;

public abstract class BitmapAnnotation extends BaseShape {

    public Bitmap bitmap;

    public BitmapAnnotation(int color) {
        super(color, 0);
    }

    public abstract void drawBitmap(Canvas canvas, Bitmap b, float x, float y);

    @Override
    public void drawInto(Canvas canvas, ShapeBounds bounds, ShapeBounds selectionBounds) {
        if (bitmap != null) {
            // The crop starts at the bounds and is trimmed on each side: bounds with left -10, top
            // 5 and size 50x40 over a 100x100 bitmap give a 40x40 crop at (0, 5).
            float bitmapX = bounds.left;
            float bitmapY = bounds.top;
            float bitmapW = bounds.width();
            float bitmapH = bounds.height();

            if (bitmapX < 0) { // Bitmap is partly offscreen
                bitmapW += bitmapX;
                bitmapX = 0;
            }
            if (bitmapY < 0) {
                bitmapH += bitmapY;
                bitmapY = 0;
            }
            if (bitmapX + bitmapW > bitmap.getWidth()) {
                bitmapW = bitmap.getWidth() - bitmapX;
            }
            if (bitmapY + bitmapH > bitmap.getHeight()) {
                bitmapH = bitmap.getHeight() - bitmapY;
            }
            // A crop with no width or height left is skipped, because Bitmap.createBitmap rejects
            // non-positive sizes.
            if (bitmapW > 0 && bitmapH > 0) {
                Bitmap b = Bitmap.createBitmap(bitmap, (int)bitmapX, (int)bitmapY,
                        (int)bitmapW, (int)bitmapH);

                // A crop cut on the left or top is pinned to the right or bottom edge instead; in
                // the example above, right is 40 and the crop is 40 wide, so it draws at x 0.
                float fl = bounds.left < 0 ? bounds.right - b.getWidth() : bounds.left;
                float ft = bounds.top < 0 ? bounds.bottom - b.getHeight() : bounds.top;
                drawBitmap(canvas, b, fl, ft);
            }
        }
    }

    @Override
    public boolean hitTest(PointF point, ShapeBounds selectionBounds) {
        RectF rect = new RectF(selectionBounds);
        float bump = getStrokeWidth() + 20;
        // A negative inset grows the rectangle by the stroke width plus 20 on every side.
        rect.inset(-bump, -bump);
        return rect.contains((int)point.x, (int)point.y);
    }

    @Override
    public void translateBy(ShapeBounds curBounds, ShapeBounds bounds, int x, int y) {
        // Offsets apply to bounds, not curBounds, so x and y are the total displacement and
        // repeated calls do not compound.
        curBounds.left = bounds.left + x;
        curBounds.top = bounds.top + y;
        curBounds.right = bounds.right + x;
        curBounds.bottom = bounds.bottom + y;
    }

}
