/*
 * Click handler for the second tab that TabBarConfigurator sets up: a tap asks the toolbar for
 * page index 1, and nothing happens when no toolbar was given.
 */
package app.levels.tabs;

import android.view.View;

import com.norvotix.widgets.CustomToolbar;

public class SecondTabClickListener implements View.OnClickListener {

    public final TabBarConfigurator tabBarConfigurator;
    public final CustomToolbar toolbar;

    public SecondTabClickListener(TabBarConfigurator tabBarConfigurator, CustomToolbar toolbar) {
        this.tabBarConfigurator = tabBarConfigurator;
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        if (toolbar != null)
            toolbar.setCurrentItem(1);
    }
}
