/*
 * Keeps ReviewFragment's currentPage in step with the pager, so a later refreshPages rebuilds the
 * tabs on the page last shown.
 */
package app.review.fragment;

import androidx.viewpager.widget.ViewPager;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
   public final ReviewFragment fragment;

   public PageChangeListener(ReviewFragment fragment) {
    this.fragment = fragment;
    }

    /**
     * Scroll progress and scroll state changes are not needed, only the final selection.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // Remembers the page the pager moved to
    @Override
    public void onPageSelected(int position) {
        ReviewFragment.setCurrentPage(fragment, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
