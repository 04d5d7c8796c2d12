/*
 * Updates the transfer list on the UI thread once TransactionHandler has committed a flower
 * transfer. It rewrites the matching list entry to show zero flowers and a description with the
 * synced count. When the sync manager is idle, it also reports the finish and schedules
 * TransferEndRunnable.
 */
package app.more.menu;

import android.os.Handler;

import com.norvotix.R;

import app.store.model.MenuEntry;

import java.util.ArrayList;
import java.util.Iterator;

public class FlowerSyncRunnable implements Runnable {
    public final TransactionHandler handler;
    public final int flowerCount;

    public FlowerSyncRunnable(TransactionHandler handler, int flowerCount) {
        this.handler = handler;
        this.flowerCount = flowerCount;
    }

    @Override
    public void run() {
        if (TransferFragment.getAdapter(this.handler.screen) != null) {
            // only the first entry of size 2 is updated
            Iterator iterator = new ArrayList<>(TransferFragment.getAdapter(this.handler.screen).getItemList()).iterator();
            while (iterator.hasNext()) {
                MenuEntry entry = (MenuEntry) iterator.next();
                if (entry.getSize() == 2) {
                    entry.setMode(3);
                    entry.setLabel(this.handler.screen.getResources().getString(R.string.transfer_item_flowers_name, "0"));
                    entry.setUrl(this.handler.screen.getResources().getString(R.string.transfer_item_description_sync_flowers, String.valueOf(this.flowerCount)));
                    TransferFragment.getAdapter(this.handler.screen).updateItem(entry);
                    break;
                }
            }
        }
        // TransferEndRunnable runs 1000 ms later on this thread's looper.
        if (!TransferFragment.getSyncManager(this.handler.screen).syncRunning) {
            TransferFragment.callOnSyncFinished(this.handler.screen);
            new Handler().postDelayed(new TransferEndRunnable(this), 1000);
        }
    }
}
