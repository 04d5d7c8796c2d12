/*
 * Handles a tap on a row of the more-menu list. It stores a transition setting derived from the
 * tapped position, uploads the same value, rebuilds the fragment's menu items and returns to menu
 * page 19.
 */
package app.more.menu;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.store.adapter.MoreMenuAdapter;
import app.sync.UserDataSync;

public class LanguageItemClickListener implements MoreMenuAdapter.OnItemClickListener {

    public final MoreMenuFragment parentFragment;
    public final RecyclerView recyclerView;
    public final MoreMenuAdapter adapter;

    public LanguageItemClickListener(MoreMenuFragment parentFragment, RecyclerView recyclerView, MoreMenuAdapter adapter) {
        this.parentFragment = parentFragment;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        Log.d("dfsfdsf", "onClick: " + position);

        if (parentFragment.getContext() == null) return;

        // Position 1 maps to 0 and any other position maps to 1. For example, tapping row 0 or row
        // 2 both store 1, and the upload below applies the same mapping as a float.
        parentFragment.settings.setTransition(parentFragment.getContext(), (position == 1) ? 0 : 1);

        new UserDataSync().uploadSettingValue(MoreMenuFragment.getHostContext(parentFragment), "tr", (position == 1) ? 0f : 1f);

        // reload menu items
        MoreMenuFragment.getMenuItems(parentFragment).clear();
        MoreMenuFragment.getMenuItems(parentFragment).addAll(parentFragment.createMenuItems(parentFragment.getContext()));
        // Setting the adapter again makes the list rebind its rows from the refreshed items.
        recyclerView.setAdapter(adapter);

        //change menu index
        parentFragment.showMenuPage(19);
    }
}
