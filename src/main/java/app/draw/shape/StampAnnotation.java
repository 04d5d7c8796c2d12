/*
 * Shows a bitmap stamp with no vector path. The bitmap is passed through b.a with 18 and the
 * context both on construction and in setBitmap. It is drawn unpainted at the position
 * BitmapAnnotation computes and is framed by corner handles in the library's primary color and a
 * four-sided halo. The stamp starts selected.
 */
package app.draw.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;

import com.instabug.library.Instabug;

import app.annotation.editor.ResizeHandle;
import app.annotation.editor.ShapeBounds;
import com.instabug.library.annotation.g.b;
import com.instabug.library.annotation.g.c;

public class StampAnnotation extends BitmapAnnotation {

    public final Context context;

    public StampAnnotation(Bitmap bitmap, Context context) {
        super(Color.RED);
        this.context = context;
        this.bitmap = b.a(bitmap, 18, context);
        setSelected(true);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = b.a(bitmap, 18, context);
    }

    @Override
    public void drawBitmap(Canvas canvas, Bitmap b, float x, float y) {
        // A null paint draws the pixels with default settings.
        canvas.drawBitmap(b, x, y, null);
    }

    @Override
    public Path toPath(ShapeBounds bounds) {
        // Returns null because drawing comes from drawInto; callers of toPath must allow for that.
        return null;
    }

    @Override
    public void fitTo(ShapeBounds bounds, ShapeBounds selectionBounds, boolean preserveAspectRatio) {
        selectionBounds.copyFrom(bounds);
    }

    @Override
    public void drawHandles(Canvas canvas, ShapeBounds bounds, ResizeHandle[] resizeHandles) {
        PointF[] corners = bounds.corners();
        // Each handle i is centred on corner i, so corners() must return at least as many points
        // as there are handles.
        for (int i = 0; i < resizeHandles.length; i++) {
            resizeHandles[i].setCenter(corners[i]);
            resizeHandles[i].setColor(Instabug.getPrimaryColor());
            resizeHandles[i].draw(canvas);
        }
    }

    @Override
    public void drawQuad(Canvas canvas, PointF nw, PointF ne, PointF se, PointF sw) {
        c.a(canvas, nw, ne, haloPaint);
        c.a(canvas, nw, sw, haloPaint);
        c.a(canvas, ne, se, haloPaint);
        c.a(canvas, se, sw, haloPaint);
    }

}
