/*
 * Asks the CustomToolbar to lay itself out again whenever the ViewPager selects a page, whatever
 * the position.
 */
package app.levels.tabs;

import androidx.viewpager.widget.ViewPager;

import com.norvotix.widgets.CustomToolbar;

public class ToolbarPageListener extends ViewPager.SimpleOnPageChangeListener {
    public final CustomToolbar toolbar;

    public ToolbarPageListener(CustomToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onPageSelected(int position) {
        this.toolbar.requestLayout();
    }
}
