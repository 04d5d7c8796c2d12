package app.levels.tabs;

import com.google.android.material.appbar.AppBarLayout;

public class ExtendedFadeListener implements AppBarLayout.OnOffsetChangedListener {
    public final LevelTabs owner;

    public ExtendedFadeListener(LevelTabs owner) {
        this.owner = owner;
    }

    // Fades the title out while the app bar collapses through the first half of its scroll range
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Fully opaque at offset 0 and transparent at half the range. For a range of 120 and an
        // offset of -30: (60-30)/60 = 0.5.
        float totalScroll = appBarLayout.getTotalScrollRange() * 0.5F;
        float percentageRemainingEpsilon = 100.0F / totalScroll * (totalScroll - Math.abs(verticalOffset)) / 100.0F;
        // Negative ratios past the halfway point are clamped to 0 alpha.
        if (percentageRemainingEpsilon >= 0.0F) {
            LevelTabs.getTitleContainer(this.owner).setAlpha(percentageRemainingEpsilon);
        } else {
            LevelTabs.getTitleContainer(this.owner).setAlpha(0.0F);
        }

    }
}
