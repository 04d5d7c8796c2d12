/*
 * Fades the container it was given as the app bar scrolls. Alpha is the share of half the scroll
 * range still left, and is floored at 0 once that half is passed.
 */
package app.levels.tabs;

import android.widget.LinearLayout;

import com.google.android.material.appbar.AppBarLayout;

public class ModernTitleFadeListener implements AppBarLayout.OnOffsetChangedListener {
    public final ModernDashTabs owner;
    public final LinearLayout container;

    public ModernTitleFadeListener(ModernDashTabs owner, LinearLayout container) {
        this.owner = owner;
        this.container = container;
    }

    // Fades the title out while the app bar collapses through the first half of its scroll range
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        float totalScroll = appBarLayout.getTotalScrollRange() * 0.5F;
        // Reduces to (half minus |offset|) / half. For example, a 200 px range gives half = 100,
        // so offset -50 gives 0.5 and offset -150 gives -0.5, set as 0. A zero range yields NaN,
        // which also takes the 0 branch.
        float percentageRemainingEpsilon = 100.0F / totalScroll * (totalScroll - Math.abs(verticalOffset)) / 100.0F;
        if (percentageRemainingEpsilon >= 0.0F) {
            container.setAlpha(percentageRemainingEpsilon);
        } else {
            container.setAlpha(0.0F);
        }

    }
}
