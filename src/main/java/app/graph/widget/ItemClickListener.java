/*
 * Moves the adapter's selection to the tapped row and tells the select listener, if one is set.
 */
package app.graph.widget;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    private final int position;
    private final GraphAdapter adapter;

    public ItemClickListener(GraphAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int lastSelected = adapter.getSelectedPosition();
        adapter.setSelectedPosition(position);

        // Both rows are rebound so the old one hides its top container and the new one shows it;
        // tapping the selected row rebinds it twice.
        adapter.notifyItemChanged(lastSelected);
        adapter.notifyItemChanged(adapter.getSelectedPosition());

        // No callback is made while the holder has never been created by setSelectListener.
        if (adapter.getListenerHolder() != null) {
            adapter.getListenerHolder().getListener().onItemSelect(adapter.getSelectedPosition());
        }
    }
}
