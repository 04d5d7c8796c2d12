/*
 * Click handler holding a LevelTabs owner. On each click it moves the CustomToolbar to the
 * position of id 1 in the tabIndexes list.
 */
package app.levels.tabs;

import android.view.View;

import com.norvotix.widgets.CustomToolbar;

import java.util.ArrayList;

public class ExtendedAlphabetClickListener implements View.OnClickListener {
    public final LevelTabs owner;
    public final CustomToolbar toolbar;
    public final ArrayList tabIndexes;

    public ExtendedAlphabetClickListener(LevelTabs owner, CustomToolbar toolbar, ArrayList tabIndexes) {
        this.owner = owner;
        this.toolbar = toolbar;
        this.tabIndexes = tabIndexes;
    }

    @Override
    public void onClick(View v) {
        // indexOf is evaluated per click. For example, [3, 1] gives 1, and a list without id 1
        // gives -1, which is passed on as is.
        this.toolbar.setCurrentItem(this.tabIndexes.indexOf(1));
    }
}
