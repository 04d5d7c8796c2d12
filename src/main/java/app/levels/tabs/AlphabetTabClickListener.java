/*
 * Click handler that DashTabs attaches to its alphabet tab. On each click it moves the
 * CustomToolbar to the position that tab id 1 holds in the shared tabIndexes list.
 */
package app.levels.tabs;

import android.view.View;

import com.norvotix.widgets.CustomToolbar;

import java.util.ArrayList;

public class AlphabetTabClickListener implements View.OnClickListener {
    public final DashTabs owner;
    public final CustomToolbar toolbar;
    public final ArrayList tabIndexes;

    public AlphabetTabClickListener(DashTabs owner, CustomToolbar toolbar, ArrayList tabIndexes) {
        this.owner = owner;
        this.toolbar = toolbar;
        this.tabIndexes = tabIndexes;
    }

    @Override
    public void onClick(View v) {
        // The position is looked up at click time. For example, [2, 1] gives 1, and a list without
        // id 1 gives -1, which is passed on unchanged.
        this.toolbar.setCurrentItem(this.tabIndexes.indexOf(1));
    }
}
