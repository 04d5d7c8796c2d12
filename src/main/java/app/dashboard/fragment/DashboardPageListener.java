/*
 * Forwards pager page selections to the fragment. It uses the same language check as fillTabIds,
 * so the position-to-id mapping matches the tab list: saveOffsetTab when tab 1 is left out,
 * saveTab otherwise. Scroll callbacks are ignored.
 */
package app.dashboard.fragment;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import app.util.AppUtils;

public class DashboardPageListener implements ViewPager.OnPageChangeListener {

    public final DashboardFragment fragment;

    public DashboardPageListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d("fereeferf", "onPageSelected: " + position);
        if (AppUtils.isNotLearningLanguage(DashboardFragment.contextOf(fragment))) {
            DashboardFragment.saveOffsetTabOf(fragment, position);
        } else {
            DashboardFragment.saveTabOf(fragment, position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
