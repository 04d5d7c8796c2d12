package app.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;

import app.shapes.BaseShape;

/**
 * Dims the screen with the overlay colour and cuts each shape out of the dimmed layer, so the
 * view the tutorial points at stays clear. Shapes are kept per step slot.
 */
public class HighlightView extends View {

    private final SparseArray<BaseShape> shapes = new SparseArray<>();
    private int backgroundOverlayColor = Color.TRANSPARENT;

    public HighlightView(Context context) {
        super(context);
        // Drawn in software; onDraw cuts the shapes out of an offscreen layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setShape(int step, BaseShape shape) {
        // One shape per step slot; putting the same step again replaces its shape.
        shapes.put(step, shape);
    }

    public BaseShape getShape(int step) {
        return shapes.get(step);
    }

    /** Drops every cut-out, so the next step starts from a plain dimmed layer. */
    public void reset() {
        shapes.clear();
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    public int getBackgroundOverlayColor() {
        return backgroundOverlayColor;
    }

    public void setBackgroundOverlayColor(int color) {
        backgroundOverlayColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shapes draw into their own layer, so their cut-outs touch only the overlay colour and
        // not the content beneath. restoreToCount then composites the layer back.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(backgroundOverlayColor);
        // SparseArray keeps its keys sorted, so shapes draw in ascending step order.
        for (int i = 0; i < shapes.size(); i++) {
            shapes.valueAt(i).draw(canvas);
        }
        canvas.restoreToCount(layer);
    }
}
