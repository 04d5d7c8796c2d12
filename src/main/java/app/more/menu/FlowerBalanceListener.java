/*
 * Reads the remote flower "amount" and turns it into the flowers row of the transfer fragment's
 * adapter. A positive amount is stored as the count to transfer, and the transferred counter is
 * reset to 0. The row mode then becomes 2 while a sync runs and 0 otherwise; a zero or negative
 * amount keeps the mode passed in. Whether or not an amount exists, the listener then asks the
 * fragment to load activities and shows the courses container.
 */
package app.more.menu;

import android.content.Context;
import android.util.Log;

import com.norvotix.R;

import app.store.model.MenuEntry;
import app.util.AppUtils;
import app.util.PreferenceStore;

public class FlowerBalanceListener implements com.google.firebase.database.ValueEventListener {

    private final TransferFragment owner;
    private final Context context;
    private final int mode;

    public FlowerBalanceListener(TransferFragment owner, Context context, int mode) {
        this.owner = owner;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
        if (owner.getContext() != null && AppUtils.isFeatureEnabled(context)) {
            int flowerMode = mode;
            if (dataSnapshot.child("amount").getValue() != null) {
                // The value is parsed from its string form, so a non-integer amount throws
                // NumberFormatException.
                final int count = Integer.parseInt(String.valueOf(dataSnapshot.child("amount").getValue()));
                // Example: amount 12 with no sync running stores 12 as the count, stores 0 as
                // transferred, and sets flowerMode to 0.
                if (count > 0) {
                    PreferenceStore.setFlowersTransferCount(context, count);
                    PreferenceStore.setFlowersTransferredCount(context, 0);

                    if (owner.getSyncManager().syncRunning)
                        flowerMode = 2;
                    else
                        flowerMode = 0;
                }

                // Status 3 can only come from the constructor's mode, because a positive amount
                // sets 0 or 2; only that case shows the sync description with the active course
                // id.
                MenuEntry item = new MenuEntry(R.drawable.flowers_24, owner.getResources().getString(R.string.transfer_item_flowers_name, String.valueOf(owner.getStore().getStoredFlag(context))), flowerMode == 3 ? owner.getResources().getString(R.string.transfer_item_description_sync_flowers, String.valueOf(owner.getStore().getActiveCourseId(context))) : owner.getResources().getString(R.string.transfer_item_flowers_description), flowerMode == 1, 2, flowerMode, count);
                if (owner.getAdapter() != null) {
                    owner.getAdapter().updateItem(item);
                }

                // The UI is refreshed only when an amount was present.
                owner.callUpdateUi();
            }

            // This runs even when the snapshot holds no amount, so activities load and the list
            // becomes visible in both cases.
            owner.callLoadActivities(context);
            if (owner.getCoursesContainer() != null)
                owner.getCoursesContainer().setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
        Log.d("ferrfefer", "getUserSettings: onCancelled " + databaseError.getCode() + " " + databaseError.getMessage());
    }
}
