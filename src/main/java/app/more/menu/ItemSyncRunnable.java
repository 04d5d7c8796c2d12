/*
 * Marks one transfer row as syncing: it finds the first entry whose index equals itemType and
 * whose size is 1. It sets that entry's mode to 3 and its url to the sync description, then
 * updates both the adapter and the store.
 */
package app.more.menu;

import com.norvotix.R;

import app.store.model.MenuEntry;

import java.util.ArrayList;

public class ItemSyncRunnable implements Runnable {
    public final TransferFragment transferFragment;
    public final int itemType;

    public ItemSyncRunnable(TransferFragment transferFragment, int itemType) {
        this.transferFragment = transferFragment;
        this.itemType = itemType;
    }

    @Override
    public void run() {
        // Nothing happens when the adapter is null.
        if (TransferFragment.getAdapter(transferFragment) == null)
            return;

        // Iterates over a copy, so a change to the adapter's list through updateItem cannot
        // disturb the loop.
        ArrayList<MenuEntry> list = new ArrayList<>(TransferFragment.getAdapter(transferFragment).getItemList());
        for (int i = 0; i < list.size(); i++) {
            MenuEntry item = list.get(i);
            if (item.getIndex() == itemType && item.getSize() == 1) {
                String description = transferFragment.getResources().getString(R.string.transfer_item_description_sync);
                item.setMode(3);
                item.setUrl(description);
                TransferFragment.getAdapter(transferFragment).updateItem(item);
                TransferFragment.getStore(transferFragment).updateOldPhraseStatus(transferFragment.getContext(), item.getIndex(), 3);
                // Stops at the first match, so any later entry with the same index keeps its mode.
                break;
            }
        }
    }
}
