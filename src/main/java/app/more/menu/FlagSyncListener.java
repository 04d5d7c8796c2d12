/*
 * Handles one Firebase read of a language flag's remote sync records and turns the result into an
 * updated MenuEntry in the transfer fragment's adapter. The status starts from the fragment's
 * mapped mode, and each child's "time" value is compared with the local timestamp; a newer remote
 * record can reset the status to 0, which also writes the item back through the store. One
 * listener exists per entry of the shared list, and only the one whose position is the last index
 * finishes the screen. That listener either refreshes the UI or, when the snapshot is empty and
 * the adapter holds nothing, hides the courses list and shows the no-data text.
 */
package app.more.menu;

import android.content.Context;
import android.util.Log;

import com.norvotix.R;

import app.database.LearningDatabase;
import app.store.model.MenuEntry;
import app.util.AppUtils;

import java.util.ArrayList;

public class FlagSyncListener implements com.google.firebase.database.ValueEventListener {

    private final TransferFragment owner;
    private final Context context;
    /**
     * Raw status for this flag, converted by owner.mapStatus before use; the value 1 also exempts
     * the flag from the remote-time reset.
     */
    private final int mode;
    /**
     * Local time of this flag's data, written back on a reset and compared with each remote
     * child's "time".
     */
    private final long timestamp;
    private final LearningDatabase item;
    private final int flagIndex;
    /**
     * Index of this flag in entries; only the last index triggers the final UI refresh or the
     * empty-state handling.
     */
    private final int position;
    private final ArrayList entries;

    public FlagSyncListener(TransferFragment owner, Context context, int mode, long timestamp, LearningDatabase item, int flagIndex, int position, ArrayList entries) {
        this.owner = owner;
        this.context = context;
        this.mode = mode;
        this.timestamp = timestamp;
        this.item = item;
        this.flagIndex = flagIndex;
        this.position = position;
        this.entries = entries;
    }

    @Override
    public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
        // Results that arrive after the fragment lost its context, or while the feature is off,
        // are dropped with no UI change.
        if (owner.getContext() != null && AppUtils.isFeatureEnabled(context)) {
            if (dataSnapshot.getValue() != null) {
                Log.d("orojneovnrel", dataSnapshot.getValue().toString());

                // fMode starts from the mapped status, and the loop below can only lower it to 0.
                int fMode = owner.mapStatus(mode);
                for (com.google.firebase.database.DataSnapshot childDataSnapshot : dataSnapshot.getChildren()) {
                    if (childDataSnapshot != null) {
                        // Each child must carry a numeric "time"; a missing value becomes the
                        // string "null", which parseLong rejects with NumberFormatException.
                        long timeTEmp = Long.parseLong(String.valueOf(childDataSnapshot.child("time").getValue()));
                        // A remote entry newer than the local timestamp resets the status
                        if (!owner.getSyncManager().syncRunning) {
                            // Example: local timestamp 1000, remote time 1500 and mode 2 give
                            // fMode 0; with mode 1, or while a sync runs, the status is kept.
                            if (timestamp < timeTEmp && mode != 1)
                                fMode = 0;
                        }
                    }
                }

                // Only a reset status is saved, with the local timestamp and status 0.
                if (fMode == 0) {
                    owner.getStore().saveOldPhrase(item, flagIndex, timestamp, fMode);
                }

                Log.d("jheiruvekrv", flagIndex + " " + fMode + " " + owner.getSyncManager().syncRunning + " " + mode);
                String text_not_sync = owner.getResources().getString(R.string.transfer_item_description_not_sync);
                String text_sync = owner.getResources().getString(R.string.transfer_item_description_sync);

                // The icon is looked up by the name "flag_<index>", and getIdentifier yields 0 if
                // no such drawable exists; the sync description is used only for status 3, and the
                // boolean passed is true only for status 1.
                MenuEntry item = new MenuEntry(flagIndex, owner.getResources().getIdentifier("flag_" + flagIndex, "drawable", context.getPackageName()), owner.getResources().getString(R.string.transfer_item_name, AppUtils.getLanguageTitle(context, flagIndex)), fMode == 3 ? text_sync : text_not_sync, fMode == 1, 1, fMode);
                if (owner.getAdapter() != null) {
                    owner.getAdapter().updateItem(item);
                }

                // A non-empty snapshot for the last entry refreshes the UI whatever status
                // resulted.
                if (position == entries.size() - 1)
                    owner.callUpdateUi();
            } else {
                // An empty snapshot changes the screen only for the last entry, and only when the
                // adapter ended up with no items.
                if (position == entries.size() - 1) {
                    if (owner.getAdapter() != null && owner.getAdapter().getItemCount() == 0) {
                        if (owner.getCoursesContainer() != null)
                            owner.getCoursesContainer().setVisibility(android.view.View.GONE);
                        if (owner.getContentText() != null)
                            owner.getContentText().setText(owner.getResources().getString(R.string.transfer_no_data));
                        owner.callHideButton();
                    }
                }
            }
        }
    }

    @Override
    public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
        // A cancelled read is only logged, so the entry for this flag stays as it was.
        Log.d("ferrfefer", "getUserSettings: onCancelled " + databaseError.getCode() + " " + databaseError.getMessage());
    }
}
