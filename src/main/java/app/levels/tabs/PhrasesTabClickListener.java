/*
 * Click handler that DashTabs attaches to its phrases tab. On each click it moves the
 * CustomToolbar to the position tab id 3 holds in tabIndexes.
 */
package app.levels.tabs;

import android.view.View;

import com.norvotix.widgets.CustomToolbar;

import java.util.ArrayList;

public class PhrasesTabClickListener implements View.OnClickListener {
    public final DashTabs owner;
    public final CustomToolbar toolbar;
    public final ArrayList tabIndexes;

    public PhrasesTabClickListener(DashTabs owner, CustomToolbar toolbar, ArrayList tabIndexes) {
        this.owner = owner;
        this.toolbar = toolbar;
        this.tabIndexes = tabIndexes;
    }

    @Override
    public void onClick(View v) {
        // Evaluated per click. For example, [3, 1] gives 0, and a list without id 3 gives -1,
        // passed on unchanged.
        this.toolbar.setCurrentItem(this.tabIndexes.indexOf(3));
    }
}
