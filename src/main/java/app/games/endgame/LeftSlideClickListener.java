/*
 * Handles a tap on the left button of the end-game screen by running a 360 ms flip. It refreshes
 * the answers list with true and places the arrow marker at the wrong-count offset stored by
 * GlobalLayoutPositioner. It then steps the fragment's shared animType and selectedBtn state and
 * passes the new animType and the correct count to FlipAnimation. LeftSlideAlphaListener then dims
 * the front layout if that count is 0.
 */
package app.games.endgame;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.animation.FlipAnimation;

public class LeftSlideClickListener implements View.OnClickListener {
    public final EndGameFragment owner;
    public final ImageView arrowImage;
    public final View flipView;
    public final RelativeLayout frontLayout;
    public final RelativeLayout backLayout;
    public final RelativeLayout pendingLayout;

    public LeftSlideClickListener(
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
        // Because && binds tighter than ||, the tap passes if the correct count is above 0, or if
        // button 1 is selected with animType 1 or 3. E.g. count 0, button 1 selected and animType
        // 3 passes; count 0 with button 2 selected does not.
        if (EndGameFragment.getCorrectCount(owner) > 0
                || EndGameFragment.getSelectedBtn(owner) == 1
                && (EndGameFragment.getAnimType(owner) == 1
                || EndGameFragment.getAnimType(owner) == 3)) {

            EndGameFragment.showFlowersAnim(owner, 1);
            EndGameFragment.refreshAnswersList(owner, true);
            RelativeLayout.LayoutParams images =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

            // getUnitIdForWords decides whether the offset is applied as a left margin (value 1)
            // or as a top margin.
            if (EndGameFragment.getUnitIdForWords(owner) == 1) {
                images.setMargins(
                        EndGameFragment.getWrongCountTemp(owner), 0, 0, 0);
            } else {
                images.setMargins(
                        0, EndGameFragment.getWrongCountTemp(owner), 0, 0);
            }
            arrowImage.setLayoutParams(images);

            Log.d("jnkjnkjnk", EndGameFragment.getSelectedBtn(owner) + "");

            // When this button or no button is selected, animType 0 or 2 becomes 1 with button 1
            // selected, and 1 or 3 becomes 2 with the selection cleared to 0. Any other animType
            // leaves both values unchanged.
            if (EndGameFragment.getSelectedBtn(owner) == 1
                    || EndGameFragment.getSelectedBtn(owner) == 0) {
                if (EndGameFragment.getAnimType(owner) == 0) {
                    EndGameFragment.setAnimType(owner, 1);
                    EndGameFragment.setSelectedBtn(owner, 1);
                } else if (EndGameFragment.getAnimType(owner) == 1) {
                    EndGameFragment.setAnimType(owner, 2);
                    EndGameFragment.setSelectedBtn(owner, 0);
                } else if (EndGameFragment.getAnimType(owner) == 2) {
                    EndGameFragment.setAnimType(owner, 1);
                    EndGameFragment.setSelectedBtn(owner, 1);
                } else if (EndGameFragment.getAnimType(owner) == 3) {
                    EndGameFragment.setAnimType(owner, 2);
                    EndGameFragment.setSelectedBtn(owner, 0);
                }
            } else {
                // Any other selection, such as button 2, switches to animType 3 with button 1
                // selected.
                EndGameFragment.setAnimType(owner, 3);
                EndGameFragment.setSelectedBtn(owner, 1);
            }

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
                    EndGameFragment.getCorrectCount(owner),
                    0,
                    0,
                    0);
            animation.setDuration(360);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            // The flip is started on the tapped view v; flipView is only passed into
            // FlipAnimation.
            v.startAnimation(animation);
            animation.setAnimationListener(
                    new LeftSlideAlphaListener(this));
        }
    }
}
