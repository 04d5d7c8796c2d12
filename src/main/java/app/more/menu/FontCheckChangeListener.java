/*
 * Checkbox listener for the transfer fragment. It goes over a copy of the adapter's entries, gives
 * the new checked state to matching entries that differ, pushes each one through updateItem, and
 * then refreshes the UI.
 */
package app.more.menu;

import android.widget.CompoundButton;

import app.store.model.MenuEntry;

import java.util.ArrayList;

//Applies the checked state to every item of mode 0
public class FontCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final TransferFragment owner;

    public FontCheckChangeListener(final TransferFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        if (owner.getAdapter() != null) {
            // A shallow copy lets updateItem change the adapter's list during the loop, while
            // setEnabled still changes the shared entry objects in place.
            ArrayList<MenuEntry> copy = new ArrayList<>(owner.getAdapter().getItemList());
            if (!copy.isEmpty()) {
                for (int i = 0; i < copy.size(); i++) {
                    if (copy.get(i).getMode() == 0 && copy.get(i).isEnabled() != b) {
                        copy.get(i).setEnabled(b);
                        owner.getAdapter().updateItem(copy.get(i));
                    }
                }
            }

            // The UI refresh runs even when the list is empty or no entry changed.
            owner.callUpdateUi();
        }
    }

}
