/*
 * Feeds pager events back into PremiumPagerFragment. The selected page becomes currentIndex, which
 * is saved with instance state, and a drag sets the flag that AutoScrollRunnable checks before
 * advancing.
 */
package app.premium;

import androidx.viewpager.widget.ViewPager;

public class PagerChangeListener implements ViewPager.OnPageChangeListener {

    public final PremiumPagerFragment fragment;

    public PagerChangeListener(PremiumPagerFragment frag) {
        fragment = frag;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        PremiumPagerFragment.setCurrentIndex(fragment, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Dragging makes the next auto-scroll step skip the page change
        if (state == ViewPager.SCROLL_STATE_DRAGGING)
            PremiumPagerFragment.setDestroyed(fragment, true);
    }
}
