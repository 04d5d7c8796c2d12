/*
 * LayerDrawable that draws its layers rotated by a fixed number of degrees around the center of a
 * separate reference drawable's bounds.
 */
package app.ui.helpers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public final class RotatedLayerDrawable extends LayerDrawable {
    public final float rotation;
    public final Drawable drawable;

    public RotatedLayerDrawable(Drawable[] drawableArr, float f, Drawable drawable) {
        super(drawableArr);
        this.rotation = f;
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The pivot is half the reference drawable's width and height, without its left and top
        // offset. Save and restore keep the rotation out of later drawing on the canvas.
        canvas.rotate(this.rotation, ((float) this.drawable.getBounds().width()) / 2.0f, ((float) this.drawable.getBounds().height()) / 2.0f);
        super.draw(canvas);
        canvas.restore();
    }
}
