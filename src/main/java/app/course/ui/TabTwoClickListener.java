/*
 * Tap handler for the second levels tab: it fetches the fragment's ViewPager through the static
 * getter, animates it to page 1, and returns false from onTap.
 */
package app.course.ui;

import android.view.View;

import app.util.TouchFeedbackListener;

public class TabTwoClickListener implements TouchFeedbackListener.OnTapListener {
    public final LevelsMainFragment levelsFragment;

    public TabTwoClickListener(LevelsMainFragment levelsFragment) {
        this.levelsFragment = levelsFragment;
    }

    @Override
    public boolean onTap(View view) {
        LevelsMainFragment.getLevelsPager(levelsFragment).setCurrentItem(1, true);

        return false;
    }
}
