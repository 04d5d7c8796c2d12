/*
 * Click handler for the learning speed page. It writes the click position as the speed mode,
 * rebuilds the fragment's items in place so the current-speed marks follow the change, notifies
 * the adapter, and shows page 9 again.
 */
package app.more.menu;

import app.store.adapter.MoreMenuAdapter;

public class SpeedItemClickListener implements MoreMenuAdapter.OnItemClickListener {

    private final LearningSpeedFragment fragment;
    private final MoreMenuAdapter adapter;

    public SpeedItemClickListener(final LearningSpeedFragment fragment, MoreMenuAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(final android.view.View view, final int position) {
        fragment.settings.setMode(fragment.activity, position);
        // Clearing and refilling keeps the list object the adapter was given, so
        // notifyDataSetChanged covers the new rows.
        fragment.items.clear();
        fragment.items.addAll(fragment.loadItems(fragment.activity));
        adapter.notifyDataSetChanged();

        fragment.showMenuPage(9);
    }

}
