/*
 * Toggle listener for transfer items. When a row is toggled and no sync is running, it refreshes
 * the fragment's UI; during a sync a toggle triggers nothing here.
 */
package app.more.menu;

import app.store.adapter.TransferItemsAdapter;
import app.store.holders.CourseHolder;

public class MenuEntryClickListener implements TransferItemsAdapter.OnItemToggledListener {

    private final TransferFragment owner;

    public MenuEntryClickListener(final TransferFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemToggled(final CourseHolder holder, final int position) {

        if (!owner.getSyncManager().syncRunning)
            owner.callUpdateUi();

    }

}
