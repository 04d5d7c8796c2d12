/*
 * Judges a chosen image when its slide animation starts: haveSameTranslation compares the current
 * item with the game-data entry at position, a success or failure animation and reward popup are
 * shown, the answer state is updated, and the follow-up animation is started.
 */
package app.exercise.choices;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.norvotix.widgets.imageView.ImageViewer;
import com.norvotix.widgets.textview.TextViewCustom;

public class SlideAnimationListener implements Animation.AnimationListener {
    public final FindImageFragment outer;
    public final Animation animationTo;
    public final int position;
    public final ImageViewer viewer;
    public final TextViewCustom custom;
    public final Animation animation;

    public SlideAnimationListener(FindImageFragment outer, Animation animationTo, int position, ImageViewer viewer, TextViewCustom custom, Animation animation) {
        this.outer = outer;
        this.animationTo = animationTo;
        this.position = position;
        this.viewer = viewer;
        this.custom = custom;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Starts of any other animation passed to this listener are ignored.
        if (animation == animationTo) {
            Log.d("grnje", "animation == animationTo");

            boolean right = outer.haveSameTranslation(FindImageFragment.getRootContext(outer), outer.current.getId(), outer.gameData.get(position).getOrder());

            if (right) {
                viewer.showAnimated(202, 3, !FindImageFragment.isTextHidden(outer) ? outer.current.getGroupId() : -1, true);
                custom.setVisibility(View.INVISIBLE);
                // A state of 0 becomes 1 and any other state is kept.
                outer.selectAnswer(outer.getAnswerState() == 0 ? 1 : outer.getAnswerState());
                FindImageFragment.getHostRef(outer).get().showRewardPopup(1);
            } else {
                outer.setAnswerState(0);

                // Only an entry marked selected plays the failure animation, and clearing the flag
                // keeps it from playing again.
                if (outer.getGameData().get(position).isSelected()) {
                    viewer.showAnimated(202, 4, outer.isTextHidden() ? outer.getGameData().get(position).getCount() : -1, true);
                    outer.getGameData().get(position).setSelected(false);
                }

                outer.activityRef.get().showRewardPopup(0);
            }

            // this.animation is the field, not the parameter, so the follow-up starts after both
            // outcomes.
            viewer.startAnimation(this.animation);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
