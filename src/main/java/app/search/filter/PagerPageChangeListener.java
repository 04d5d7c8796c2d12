/*
 * Refreshes the SearchFragment's filter button each time the pager selects a page, so the button
 * follows the page now shown. Scroll progress and scroll state changes are ignored.
 */
package app.search.filter;

import androidx.viewpager.widget.ViewPager;

public class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

    private final SearchFragment fragment;

    public PagerPageChangeListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // not used
    }

    @Override
    public void onPageSelected(int position) {
        fragment.refreshFilterButton();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // not used
    }

}
