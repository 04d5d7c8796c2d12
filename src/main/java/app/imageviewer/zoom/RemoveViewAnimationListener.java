/*
 * Cleans up when an exit animation ends: the zoom image, if one is set, is removed from the
 * container, and a VocabularyEventBus event built with 1 and false is posted to the default
 * EventBus. Animation start and repeat are not handled.
 */
package app.imageviewer.zoom;

import android.view.ViewGroup;
import android.view.animation.Animation;

import com.norvotix.fragments.appGames.rootGames.objects.VocabularyEventBus;
import com.norvotix.widgets.imageView.ImageViewer;

import org.greenrobot.eventbus.EventBus;

public class RemoveViewAnimationListener implements Animation.AnimationListener {
    public final ImageViewer viewer;
    public final ViewGroup container;

    public RemoveViewAnimationListener(ImageViewer viewer, ViewGroup container) {
        this.viewer = viewer;
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (ImageViewer.getZoomImage(viewer) != null) {
            container.removeView(ImageViewer.getZoomImage(viewer));
        }
        // Posted whether or not a view was removed above.
        EventBus.getDefault().post(new VocabularyEventBus(1, false));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
