/*
 * Tap handler for the first levels tab: it fetches the fragment's ViewPager through the static
 * getter, animates it to page 0, and returns false from onTap.
 */
package app.course.ui;

import android.view.View;

import app.util.TouchFeedbackListener;

public class TabOneClickListener implements TouchFeedbackListener.OnTapListener {
    public final LevelsMainFragment levelsFragment;

    public TabOneClickListener(LevelsMainFragment levelsFragment) {
        this.levelsFragment = levelsFragment;
    }

    @Override
    public boolean onTap(View view) {
        LevelsMainFragment.getLevelsPager(levelsFragment).setCurrentItem(0, true);

        return false;
    }
}
