/*
 * Turns gesture callbacks into viewer state. A scale gesture sets the viewer's max dimension from
 * the helper's max scale and three times the larger screen side. A pan reads that stored max
 * dimension, rescales the point-map marker's size, works out its margins, and posts all six values
 * in a Message bundle to the viewer's event bus under the keys LayoutUpdater reads. A reset shows
 * the viewer full screen.
 */
package app.imageviewer.zoom;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.norvotix.widgets.imageView.ImageViewer;

import app.imageviewer.zoom.gesture.GestureCallback;

public class GestureHandler implements GestureCallback {

    public final ZoomInAnimationListener owner;

    public GestureHandler(ZoomInAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void onScale(float scaleX) {

        // scaleX divided by the helper's max scale is the share of that maximum reached: max scale
        // 4, scaleX 2 on a 1080x1920 screen gives 5760 * 0.5 = 2880.
        float progress = ImageViewer.getViewerHelper(owner.viewer).getMaxScale();

        float maxLength = Math.max(ImageViewer.getScreenWidth(owner.viewer), ImageViewer.getScreenHeight(owner.viewer)) * 3.0F;
        float current = (maxLength * ((100.0F / progress * scaleX) / 100.0F));
        ImageViewer.setMaxDimension(owner.viewer, current);

    }

    @Override
    public void onPan(float x, float y) {

        // Ratio of the larger screen side to the current frame, e.g. 1920 / 2880 ≈ 0.667, used to
        // shrink the marker as the frame grows.
        float progress = (100.0F / ImageViewer.getMaxDimension(owner.viewer) * Math.max(ImageViewer.getScreenWidth(owner.viewer), ImageViewer.getScreenHeight(owner.viewer))) / 100.0F;

        // scale the point-map marker to the current zoom frame
        float currentW = ImageViewer.getOriginX(owner.viewer) * progress;
        ImageViewer.setTranslateX(owner.viewer, currentW);
        float currentH = ImageViewer.getOriginY(owner.viewer) * progress;
        ImageViewer.setTranslateY(owner.viewer, currentH);

        // Both branches give half the frame minus the pan offset, e.g. frame 2880 and x = -300
        // gives 1740.
        float marginX = x <= 0.0F ? ImageViewer.getMaxDimension(owner.viewer) / 2.0F + Math.abs(x) : ImageViewer.getMaxDimension(owner.viewer) / 2.0F - x;
        float marginY = y <= 0.0F ? ImageViewer.getMaxDimension(owner.viewer) / 2.0F + Math.abs(y) : ImageViewer.getMaxDimension(owner.viewer) / 2.0F - y;

        // Offset as a fraction of the frame: 1740 / 2880 ≈ 0.604, later applied to the marker box
        // side.
        float xParentPercent = ((100.0F / ImageViewer.getMaxDimension(owner.viewer) * marginX) / 100.0F);
        float yParentPercent = ((100.0F / ImageViewer.getMaxDimension(owner.viewer) * marginY) / 100.0F);

        float marginRight = 0;
        float marginLeft = Math.max(ImageViewer.getOriginX(owner.viewer), ImageViewer.getOriginY(owner.viewer)) * xParentPercent;
        float marginBottom = 0;
        float marginTop = Math.max(ImageViewer.getOriginX(owner.viewer), ImageViewer.getOriginY(owner.viewer)) * yParentPercent;

        // A pan past half the frame makes the offset negative; a left margin of -40 becomes -20
        // and the right margin -10.
        if (marginX < 0) {
            marginLeft = marginLeft + Math.abs(marginLeft / 2);
            marginRight = marginLeft / 2;
        }

        // A negative top margin becomes 0 here, so the bottom margin is 0 as well.
        if (marginY < 0) {
            marginTop = marginTop + Math.abs(marginTop);
            marginBottom = marginTop / 2;
        }


        // Nothing is sent when the viewer has no event bus; the current translate values travel as
        // the marker's width and height.
        if (ImageViewer.getEventBus(owner.viewer) != null) {
            Bundle b = new Bundle();
            b.putFloat("pointW", ImageViewer.getTranslateX(owner.viewer));
            b.putFloat("pointH", ImageViewer.getTranslateY(owner.viewer));
            b.putFloat("marginLeft", marginLeft);
            b.putFloat("marginTop", marginTop);
            b.putFloat("marginRight", marginRight);
            b.putFloat("marginBottom", marginBottom);
            Message msg = new Message();
            msg.setData(b);
            ImageViewer.getEventBus(owner.viewer).sendMessage(msg);
        }

        Log.d("dsdsg", "x:" + x + " y:" + y + " frameSize:" + ImageViewer.getMaxDimension(owner.viewer) + " " + marginLeft + " " + marginTop + " parentXpercent:" + xParentPercent + " parentW: pointW:" + ImageViewer.getTranslateX(owner.viewer) + " rectX:" + marginX + " rectY:" + marginY + ImageViewer.getViewerHelper(owner.viewer).getMaxWidth());
    }

    @Override
    public void onReset() {
        // Same action as tapping the collapse layout.
        owner.viewer.showFullScreen();
    }

    @Override
    public void onPanStart(float x, float y) {
    }
}
