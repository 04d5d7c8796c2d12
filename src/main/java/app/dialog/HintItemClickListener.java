/*
 * Row click handler for the hints list: it records the tapped row as the adapter's selection, then
 * rebinds every row so the highlight moves to it.
 */
package app.dialog;

import android.view.View;

public class HintItemClickListener implements View.OnClickListener {
    public final HintsDialog.HintsAdapter adapter;
    public final int position;

    public HintItemClickListener(HintsDialog.HintsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
