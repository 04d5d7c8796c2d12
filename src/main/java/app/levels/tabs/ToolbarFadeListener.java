package app.levels.tabs;

import com.google.android.material.appbar.AppBarLayout;

public class ToolbarFadeListener implements AppBarLayout.OnOffsetChangedListener {
    public final DashTabs owner;

    public ToolbarFadeListener(DashTabs owner) {
        this.owner = owner;
    }

    // Fades the title out while the app bar collapses through the first half of its scroll range
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Fully opaque at offset 0 and transparent at half the scroll range. For a range of 200
        // and an offset of -50: 100/100*(100-50)/100 = 0.5.
        float totalScroll = appBarLayout.getTotalScrollRange() * 0.5F;
        float percentageRemainingEpsilon = 100.0F / totalScroll * (totalScroll - Math.abs(verticalOffset)) / 100.0F;
        // Past half the range the ratio goes negative, so it is clamped to 0.
        if (percentageRemainingEpsilon >= 0.0F) {
            DashTabs.getTitleContainer(this.owner).setAlpha(percentageRemainingEpsilon);
        } else {
            DashTabs.getTitleContainer(this.owner).setAlpha(0.0F);
        }

    }
}
