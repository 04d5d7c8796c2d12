/*
 * Click handler for the quality page. It stores the click position as the display setting,
 * rebuilds the fragment's items so the marks follow the new value, notifies the adapter, and shows
 * page 11 again.
 */
package app.more.menu;

import app.store.adapter.MoreMenuAdapter;

public class QualityItemClickListener implements MoreMenuAdapter.OnItemClickListener {

    private final QualityFragment fragment;
    private final MoreMenuAdapter adapter;

    public QualityItemClickListener(final QualityFragment fragment, MoreMenuAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(final android.view.View view, final int position) {
        fragment.settings.setDisplay(fragment.activity, position);
        // Clearing and refilling keeps the same list object the adapter was given, instead of
        // assigning a new one.
        fragment.items.clear();
        fragment.items.addAll(fragment.loadItems(fragment.activity));
        adapter.notifyDataSetChanged();

        fragment.showMenuPage(11);
    }

}
