/*
 * Removes a layout from view once its animation finishes. On end, the RelativeLayout becomes GONE,
 * so it no longer takes space in its parent. The start and repeat callbacks do nothing.
 */
package app.games.endgame;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public class HideAfterAnimationListener implements Animation.AnimationListener {

    public final VocabularyItemFragment owner;
    public final RelativeLayout layout;

    public HideAfterAnimationListener(VocabularyItemFragment owner, RelativeLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
