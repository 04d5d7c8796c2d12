package app.imageviewer.zoom.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import app.util.MediaFiles;

/**
 * The full-screen image of the image viewer: pinch zooms it between 1x and getMaxScale(), a drag
 * pans the zoomed image within its bounds and a double tap resets it. Each change is reported to
 * the GestureCallback, which moves the viewer's position marker.
 */
public class GestureImageView extends ImageView {

    private final float maxScale = 3f;
    private float scale = 1f;
    private int appID;
    private GestureCallback listener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public GestureImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new PanListener());
    }

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public int getAppID() {
        return appID;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getScale() {
        return scale;
    }

    public void setGestureImageViewListener(GestureCallback listener) {
        this.listener = listener;
    }

    /** Shows image imageIndex of the current resource type over the given background colour. */
    public void setImage(int imageIndex, int backgroundColor) {
        setBackgroundColor(backgroundColor);
        Bitmap image = MediaFiles.loadBitmap(getContext(), appID, imageIndex);
        // When no bitmap loads, the image already shown stays in place.
        if (image != null) {
            // The image is drawn over a bitmap filled with the background colour, so its
            // transparent pixels show that colour.
            Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            result.eraseColor(backgroundColor);
            new Canvas(result).drawBitmap(image, 0, 0, null);
            setImageBitmap(result);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. Returning true keeps the rest of the gesture coming to
        // this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** Zooms to the given factor, kept between 1 and the maximum, and keeps the pan in bounds. */
    public void zoomTo(float newScale) {
        // The result is clamped to 1..maxScale. For example, 2.5 times a factor of 1.6 gives 4,
        // which is stored as 3.
        scale = Math.max(1f, Math.min(maxScale, newScale));
        setScaleX(scale);
        setScaleY(scale);
        // Re-clamps the current translation to the bounds of the new scale. Zooming back to 1x
        // puts the image back in the centre.
        panBy(0, 0);
        if (listener != null) {
            listener.onScale(scale);
        }
    }

    /** Moves the image by dx, dy screen pixels; it cannot leave the area it covers at this zoom. */
    public void panBy(float dx, float dy) {
        // With the pivot at the view's centre, scale s overhangs each side by (s-1)*size/2. A 1000
        // px wide view at 2x may move ±500.
        float maxX = (scale - 1f) * getWidth() / 2f;
        float maxY = (scale - 1f) * getHeight() / 2f;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
        if (listener != null) {
            listener.onPan(getTranslationX(), getTranslationY());
        }
    }

    /**
     * Reports onReset only; no onScale or onPan is sent for this change.
     */
    public void reset() {
        scale = 1f;
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0);
        setTranslationY(0);
        if (listener != null) {
            listener.onReset();
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // getScaleFactor is relative to the previous event, so it multiplies the current
            // scale.
            zoomTo(scale * detector.getScaleFactor());
            return true;
        }
    }

    private class PanListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // onDown must return true, or GestureDetector reports no scroll or double tap after
            // it.
            if (listener != null) {
                listener.onPanStart(e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Touch positions are in the view's own, scaled, coordinates.
            panBy(-distanceX * scale, -distanceY * scale);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            reset();
            return true;
        }
    }
}
