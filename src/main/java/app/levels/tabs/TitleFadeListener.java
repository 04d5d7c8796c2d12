/*
 * Sets the alpha of the view that TabBarConfigurator passes in, as the app bar scrolls, from the
 * vertical offset alone.
 */
package app.levels.tabs;

import android.widget.LinearLayout;

import com.google.android.material.appbar.AppBarLayout;

public class TitleFadeListener implements AppBarLayout.OnOffsetChangedListener {

    public final TabBarConfigurator tabBarConfigurator;
    public final LinearLayout fadedView;

    public TitleFadeListener(TabBarConfigurator tabBarConfigurator, LinearLayout fadedView) {
        this.tabBarConfigurator = tabBarConfigurator;
        this.fadedView = fadedView;
    }

    // Fades the view out over the first half of the app bar's scroll range
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        float maxAlpha = 100;
        float totalScroll = (float) appBarLayout.getTotalScrollRange() / 2;
        float currentScroll = totalScroll - (float) Math.abs(verticalOffset);
        // The two factors of 100 cancel, leaving currentScroll / totalScroll. For example, a range
        // of 200 gives totalScroll 100; an offset of −30 gives alpha 0.7, and −150 gives −0.5,
        // which is clamped to 0.
        float currentAlpha = maxAlpha / totalScroll * currentScroll / maxAlpha;
        if (currentAlpha >= 0) {
            fadedView.setAlpha(currentAlpha);
        }
        else {
            fadedView.setAlpha(0);
        }
    }
}
