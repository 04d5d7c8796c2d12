/*
 * Keeps StoreFragment's current position in step with the page the ViewPager selects; the scroll
 * progress and scroll state callbacks stay empty because only the selected page is tracked.
 */
package app.more.menu;

import androidx.viewpager.widget.ViewPager;

/**
 * Forwards page changes of the store pager to the fragment.
 */
public class PagerPageListener implements ViewPager.OnPageChangeListener {

    public final StoreFragment storeFragment;

    public PagerPageListener(StoreFragment fragment) {
        storeFragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        StoreFragment.setCurrentPosition(storeFragment, position);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
