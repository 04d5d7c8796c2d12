/*
 * Item-click listener that setupMenu attaches to the in-game menu's ListView. It holds the menu
 * fragment it was created for.
 */
package app.report;

import android.view.View;
import android.widget.AdapterView;

public class MenuItemClickListener implements AdapterView.OnItemClickListener {
    private final InGameMenuFragment fragment;

    MenuItemClickListener(InGameMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
