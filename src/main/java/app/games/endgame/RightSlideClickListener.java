/*
 * Right-hand counterpart of LeftSlideClickListener, tied to button 2 and the wrong count. A tap
 * refreshes the answers list with false and places the arrow marker at the bees offset from
 * GlobalLayoutPositioner. It then steps the fragment's animType and selectedBtn and runs a 360 ms
 * FlipAnimation on the tapped view with the wrong count. RightSlideAlphaListener then dims the
 * front layout if that count is 0.
 */
package app.games.endgame;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.animation.FlipAnimation;

public class RightSlideClickListener implements View.OnClickListener {
    public final EndGameFragment owner;
    public final ImageView arrowImage;
    public final View flipView;
    public final RelativeLayout frontLayout;
    public final RelativeLayout backLayout;
    public final RelativeLayout pendingLayout;

    public RightSlideClickListener(
            EndGameFragment owner,
            ImageView arrowImage,
            View flipView,
            RelativeLayout frontLayout,
            RelativeLayout backLayout,
            RelativeLayout pendingLayout
    ) {
        this.owner = owner;
        this.arrowImage = arrowImage;
        this.flipView = flipView;
        this.frontLayout = frontLayout;
        this.backLayout = backLayout;
        this.pendingLayout = pendingLayout;
    }

    @Override
    public void onClick(View v) {
        // The tap passes if the wrong count is above 0, or if button 2 is selected with animType 1
        // or 3, since && binds before ||. E.g. count 0 with button 1 selected is ignored.
        if (EndGameFragment.getWrongCount(owner) > 0
                || EndGameFragment.getSelectedBtn(owner) == 2
                && (EndGameFragment.getAnimType(owner) == 1
                || EndGameFragment.getAnimType(owner) == 3)) {

            EndGameFragment.showBeesAnim(owner, 1);
            EndGameFragment.refreshAnswersList(owner, false);
            RelativeLayout.LayoutParams images =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

            // Unlike the left listener, the margin side comes from the device orientation: a left
            // margin in portrait and a top margin otherwise. E.g. a bees offset of 796 in portrait
            // puts the marker 796 px from the left.
            if (owner.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                images.setMargins(
                        EndGameFragment.getBeesTemp(owner), 0, 0, 0);
            } else {
                images.setMargins(
                        0, EndGameFragment.getBeesTemp(owner), 0, 0);
            }
            arrowImage.setLayoutParams(images);

            // Same cycle as the left button with 2 in place of 1: animType 0 or 2 becomes 1 with
            // button 2 selected, and 1 or 3 becomes 2 with the selection cleared to 0.
            if (EndGameFragment.getSelectedBtn(owner) == 2
                    || EndGameFragment.getSelectedBtn(owner) == 0) {
                if (EndGameFragment.getAnimType(owner) == 0) {
                    EndGameFragment.setAnimType(owner, 1);
                    EndGameFragment.setSelectedBtn(owner, 2);
                } else if (EndGameFragment.getAnimType(owner) == 1) {
                    EndGameFragment.setAnimType(owner, 2);
                    EndGameFragment.setSelectedBtn(owner, 0);
                } else if (EndGameFragment.getAnimType(owner) == 2) {
                    EndGameFragment.setAnimType(owner, 1);
                    EndGameFragment.setSelectedBtn(owner, 2);
                } else if (EndGameFragment.getAnimType(owner) == 3) {
                    EndGameFragment.setAnimType(owner, 2);
                    EndGameFragment.setSelectedBtn(owner, 0);
                }
            } else {
                // Any other selection, such as button 1, switches to animType 3 with button 2
                // selected.
                EndGameFragment.setAnimType(owner, 3);
                EndGameFragment.setSelectedBtn(owner, 2);
            }

            // The slide distance is still the correct-count temp value from the layout pass; only
            // the count argument differs from the left listener.
            FlipAnimation animation = new FlipAnimation(
                        EndGameFragment.getContextValue(owner),
                        flipView,
                        frontLayout,
                        backLayout,
                        pendingLayout,
                        null,
                        EndGameFragment.getCorrectCountTemp(owner),
                        0,
                        EndGameFragment.getAnimType(owner),
                        EndGameFragment.getWrongCount(owner),
                        0,
                        0,
                        0);
            animation.setDuration(360);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            v.startAnimation(animation);
            animation.setAnimationListener(
                    new RightSlideAlphaListener(this));
        }
    }
}
