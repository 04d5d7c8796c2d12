package app.imageviewer.zoom.gesture;

/**
 * What the zoomable image reports while the user handles it: the zoom factor, the pan offset from
 * the centre, the start of a pan and a reset (double tap).
 */
public interface GestureCallback {

    void onScale(float scale);

    /**
     * x and y are the view's translation; both are 0 when the image is centred.
     */
    void onPan(float x, float y);

    void onReset();

    /**
     * x and y are the touch-down point in the view's own coordinates.
     */
    void onPanStart(float x, float y);
}
