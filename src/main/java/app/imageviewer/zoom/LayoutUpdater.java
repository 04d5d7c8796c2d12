/*
 * Applies a marker layout message to the overlay image: it reads the size and four margins that
 * GestureHandler.onPan writes, truncates each float to whole pixels, and sets them as new
 * RelativeLayout params; the message is dropped when no overlay image exists yet.
 */
package app.imageviewer.zoom;

import android.os.Message;
import android.widget.RelativeLayout;

import com.norvotix.widgets.imageView.ImageViewer;

import app.util.MessageHandlerB;

public class LayoutUpdater implements MessageHandlerB.HandlerCallbackAlt {
    public final ImageViewer viewer;

    public LayoutUpdater(ImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public boolean onMessage(Message msg) {
        // Casting truncates toward zero, so 12.9 becomes 12 and -3.7 becomes -3.
        int pointW = (int) msg.getData().getFloat("pointW");
        int pointH = (int) msg.getData().getFloat("pointH");
        int marginLeft = (int) msg.getData().getFloat("marginLeft");
        int marginTop = (int) msg.getData().getFloat("marginTop");
        int marginRight = (int) msg.getData().getFloat("marginRight");
        int marginBottom = (int) msg.getData().getFloat("marginBottom");
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(pointW, pointH);
        par.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        if (ImageViewer.getOverlayImage(viewer) != null)
            ImageViewer.getOverlayImage(viewer).setLayoutParams(par);
        return false;
    }

}
