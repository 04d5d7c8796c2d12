/*
 * Resets the transfer screen once a transfer ends: size-1 entries in mode 2 go back to mode 0, and
 * size-2 entries take the mode the store reports for the course. It then hides a visible progress
 * container, shows the transfer message and calls the fragment's UI update.
 */
package app.more.menu;

import android.view.View;

import com.norvotix.R;

import app.store.model.MenuEntry;

import java.util.ArrayList;

public class TransferFinishRunnable implements Runnable {
    public final TransferFragment transferFragment;

    public TransferFinishRunnable(TransferFragment transferFragment) {
        this.transferFragment = transferFragment;
    }

    @Override
    public void run() {
        if (TransferFragment.getAdapter(transferFragment)!= null) {
            // Loops over a copy, so updateItem cannot change the list being iterated.
            ArrayList<MenuEntry> items = new ArrayList<>(TransferFragment.getAdapter(transferFragment).getItemList());

            for (MenuEntry menuItem : items){
                if (menuItem.getSize() == 1 && menuItem.getMode() == 2){
                    menuItem.setMode(0);
                    TransferFragment.getAdapter(transferFragment).updateItem(menuItem);
                    continue;
                }

                if (menuItem.getSize() == 2){
                    // Each size-2 entry is given the mode from getCourseMode called with false,
                    // whatever its mode was before.
                    menuItem.setMode(TransferFragment.getStore(transferFragment).getCourseMode(transferFragment.getContext(), false));
                    TransferFragment.getAdapter(transferFragment).updateItem(menuItem);
                }
            }
        }

        // The progress container is hidden only when it exists and is visible.
        if (TransferFragment.getProgressContainer(transferFragment) != null && TransferFragment.getProgressContainer(transferFragment).getVisibility() == View.VISIBLE) {
            TransferFragment.getProgressContainer(transferFragment).setVisibility(View.GONE);
        }

        if (TransferFragment.getContentText(transferFragment) != null) {
            TransferFragment.getContentText(transferFragment).setText(transferFragment.getResources().getString(R.string.transfer_message));
        }

        // Runs even when the adapter was null, so the UI update always happens.
        TransferFragment.callUpdateUi(transferFragment);
    }
}
