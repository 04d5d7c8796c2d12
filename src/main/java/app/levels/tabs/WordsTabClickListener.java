/*
 * Click handler that DashTabs attaches to its words tab. On each click it moves the CustomToolbar
 * to the position tab id 2 holds in tabIndexes.
 */
package app.levels.tabs;

import android.view.View;

import com.norvotix.widgets.CustomToolbar;

import java.util.ArrayList;

public class WordsTabClickListener implements View.OnClickListener {
    public final DashTabs owner;
    public final CustomToolbar toolbar;
    public final ArrayList tabIndexes;

    public WordsTabClickListener(DashTabs owner, CustomToolbar toolbar, ArrayList tabIndexes) {
        this.owner = owner;
        this.toolbar = toolbar;
        this.tabIndexes = tabIndexes;
    }

    @Override
    public void onClick(View v) {
        // Evaluated per click. For example, [2, 3] gives 0, and a list without id 2 gives -1,
        // passed on as is.
        this.toolbar.setCurrentItem(this.tabIndexes.indexOf(2));
    }
}
