/*
 * Keeps a transfer row's model in step with its checkbox. Each check change writes the new state
 * into the MenuEntry at the holder's current adapter position, then reports the holder and that
 * position to the TransferItemsAdapter's listener if one is set.
 */
package app.store.adapter;

import android.widget.CompoundButton;

import app.store.holders.CourseHolder;
import app.store.model.MenuEntry;

public class TransferCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final TransferItemsAdapter owner;
    public final CourseHolder holder;

    public TransferCheckedChangeListener(TransferItemsAdapter owner, CourseHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ((MenuEntry) TransferItemsAdapter.getItems(owner).get(holder.getAdapterPosition())).setEnabled(isChecked);
        // The position is read from the holder when the change happens, so rows moved by
        // updateItem after binding still update the right entry.
        if (TransferItemsAdapter.getListener(owner) != null) {
            TransferItemsAdapter.getListener(owner).onItemToggled(holder, holder.getAdapterPosition());
        }
    }
}
