/*
 * When the zoom-in animation ends, builds the zoomed view inside the container. It hides the zoom
 * image, installs a full-size GestureImageView as the viewer helper, adds a collapse icon unless
 * resourceType is 3, then adds the overlay with a point-map marker whose box is sized from the
 * full_scr_back bitmap and the screen ratio. The origin and translate values stored here are the
 * ones GestureHandler.onPan later rescales, so they are set before the gesture listener is
 * attached last. Children are added in draw order, so later views sit above the helper.
 */
package app.imageviewer.zoom;

import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.norvotix.R;
import com.norvotix.widgets.imageView.ImageViewer;

import app.core.animation.transition.Animations;
import app.core.animation.transition.DefaultTransition;
import app.core.animation.transition.Transition;
import app.core.animation.transition.TransitionMode;
import app.imageviewer.zoom.gesture.GestureImageView;

public class ZoomInAnimationListener implements Animation.AnimationListener {
    public final ImageViewer viewer;
    public final ViewGroup container;

    public ZoomInAnimationListener(ImageViewer viewer, ViewGroup container) {
        this.viewer = viewer;
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Invisible rather than removed, so the view stays in the layout.
        ImageViewer.getZoomImage(viewer).setVisibility(View.INVISIBLE);
        // A new helper is created on each animation end and replaces the stored one; later calls
        // here all use it.
        ImageViewer.setViewerHelper(viewer, new GestureImageView(viewer.getContext()));
        ImageViewer.getViewerHelper(viewer).setAppID(viewer.resourceType);
        container.addView(ImageViewer.getViewerHelper(viewer), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageViewer.getViewerHelper(viewer).setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Resource type 3 gets no collapse icon, matching ViewerStateCallback skipping it.
        if (viewer.resourceType != 3) {
            ImageViewer.setFullScreenLayout(viewer, new RelativeLayout(viewer.getContext()));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Left and top use the viewer padding; right and bottom are fixed at 80 px.
            ImageViewer.getFullScreenLayout(viewer).setPadding(ImageViewer.getPadding(viewer), ImageViewer.getPadding(viewer), 80, 80);
            container.addView(ImageViewer.getFullScreenLayout(viewer), lp);
            ImageView fullScrIcon = new ImageView(viewer.getContext());
            fullScrIcon.setBackground(ContextCompat.getDrawable(viewer.getContext(), R.drawable.collapse));
            ImageViewer.getFullScreenLayout(viewer).addView(fullScrIcon, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Animations.TransitionBuilder backTb = new Animations.TransitionBuilder(fullScrIcon);

            Transition trans = new DefaultTransition();
            trans.setDuration(600L);
            trans.setMode(TransitionMode.IN);

            backTb.setTransition(trans);
            backTb.build().start();
            // The click listener covers the whole padded layout, not just the icon.
            ImageViewer.getFullScreenLayout(viewer).setOnClickListener(new ResetClickListener(this));
        }

        BitmapDrawable backDrawable = (BitmapDrawable) viewer.getContext().getResources().getDrawable(R.drawable.full_scr_back);
        // The marker box is derived from the larger side of the background bitmap so it fits
        // inside that drawable.
        int backSize = Math.max(backDrawable.getBitmap().getWidth(), backDrawable.getBitmap().getHeight());

        // Landscape: a 201 px bitmap on 1920x1080 gives originX 200 and originY round(200 *
        // 0.5625) - 1 = 112.
        if (ImageViewer.getOrientation(viewer) == Configuration.ORIENTATION_LANDSCAPE) {
            ImageViewer.setOriginX(viewer, backSize - 1);
            ImageViewer.setOriginY(viewer, Math.round(ImageViewer.getOriginX(viewer) * (100.0F / ImageViewer.getScreenWidth(viewer) * ImageViewer.getScreenHeight(viewer)) / 100.0F) - 1);

            // In both branches translateX holds the long side and translateY the short side.
            ImageViewer.setTranslateX(viewer, (float) ImageViewer.getOriginX(viewer));
            ImageViewer.setTranslateY(viewer, (float) ImageViewer.getOriginY(viewer));
        } else {
            // Portrait mirrors the landscape case: on 1080x1920, originY is 200 and originX is
            // 112.
            ImageViewer.setOriginY(viewer, backSize - 1);
            ImageViewer.setOriginX(viewer, Math.round(ImageViewer.getOriginY(viewer) * (100.0F / ImageViewer.getScreenHeight(viewer) * ImageViewer.getScreenWidth(viewer)) / 100.0F) - 1);

            ImageViewer.setTranslateX(viewer, (float) ImageViewer.getOriginY(viewer));
            ImageViewer.setTranslateY(viewer, (float) ImageViewer.getOriginX(viewer));
        }

        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(ImageViewer.getOverlayLayout(viewer), par);

        Animations.TransitionBuilder overlayTb = new Animations.TransitionBuilder(ImageViewer.getOverlayLayout(viewer));

        Transition trans = new DefaultTransition();
        trans.setDuration(600L);
        trans.setMode(TransitionMode.IN);

        overlayTb.setTransition(trans);
        overlayTb.build().start();

        // Bottom-aligned box with 20 px margins whose background is the same full_scr_back
        // drawable measured above.
        RelativeLayout layout = new RelativeLayout(viewer.getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM);
        lp.bottomMargin = 20;
        lp.leftMargin = 20;
        layout.setLayoutParams(lp);
        layout.setBackground(ContextCompat.getDrawable(viewer.getContext(), R.drawable.full_scr_back));
        ImageViewer.getOverlayLayout(viewer).addView(layout);

        RelativeLayout advertisementLayout = new RelativeLayout(viewer.getContext());
        // A square of side max(originX, originY), here 200, inset 1 px from the top and left of
        // the background.
        RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(Math.max(ImageViewer.getOriginX(viewer), ImageViewer.getOriginY(viewer)), Math.max(ImageViewer.getOriginX(viewer), ImageViewer.getOriginY(viewer)));
        pl.setMargins(1, 1, 0, 0);
        layout.addView(advertisementLayout, pl);

        ImageViewer.setOverlayImage(viewer, new ImageView(viewer.getContext()));
        ImageViewer.getOverlayImage(viewer).setBackground(ContextCompat.getDrawable(viewer.getContext(), R.drawable.zoom_point_map));
        RelativeLayout.LayoutParams par1 = new RelativeLayout.LayoutParams(ImageViewer.getOriginX(viewer), ImageViewer.getOriginY(viewer));
        // Centers the marker on its short axis: (200 - 112) / 2 = 44 px from the top in landscape,
        // from the left in portrait.
        if (ImageViewer.getOrientation(viewer) == Configuration.ORIENTATION_LANDSCAPE)
            par1.setMargins(0, (ImageViewer.getOriginX(viewer) - ImageViewer.getOriginY(viewer)) / 2, 0, 0);
        else
            par1.setMargins((ImageViewer.getOriginY(viewer) - ImageViewer.getOriginX(viewer)) / 2, 0, 0, 0);

        advertisementLayout.addView(ImageViewer.getOverlayImage(viewer), par1);
        ImageViewer.getOverlayImage(viewer).setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The image is loaded only after the helper has been added and configured.
        ImageViewer.getViewerHelper(viewer).setImage(ImageViewer.getImageIndex(viewer), ImageViewer.getBackgroundColor(viewer));

        // Attached last, so gestures only see origin and translate values already set above.
        ImageViewer.getViewerHelper(viewer).setGestureImageViewListener(new GestureHandler(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
