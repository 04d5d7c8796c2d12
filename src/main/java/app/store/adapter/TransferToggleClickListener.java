/*
 * Tap handler for a mode 0 transfer row. It flips the isEnabled flag of the MenuEntry at the
 * holder's current adapter position, then sets the row's checkbox to match.
 */
package app.store.adapter;

import android.view.View;

import app.store.holders.CourseHolder;
import app.store.model.MenuEntry;
import app.util.TouchFeedbackListener;

public class TransferToggleClickListener implements TouchFeedbackListener.OnTapListener {

    public final TransferItemsAdapter owner;
    public final CourseHolder holder;

    public TransferToggleClickListener(TransferItemsAdapter owner, CourseHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public boolean onTap(View v) {
        ((MenuEntry) TransferItemsAdapter.getItems(owner).get(holder.getAdapterPosition())).setEnabled(!((MenuEntry) TransferItemsAdapter.getItems(owner).get(holder.getAdapterPosition())).isEnabled());
        // setChecked changes the box's state, so the checkbox's TransferCheckedChangeListener
        // fires; it writes the same value back and reports the toggle to the adapter's listener.
        holder.getCheckBox().setChecked(((MenuEntry) TransferItemsAdapter.getItems(owner).get(holder.getAdapterPosition())).isEnabled());
        return false;
    }
}
