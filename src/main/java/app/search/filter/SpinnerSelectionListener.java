/*
 * Spinner listener that stores each selected position on the owning fragment, where
 * HighlightSpinnerAdapter reads it to colour the dropdown rows. It also posts Counter events 101
 * and 102 carrying that position on the default EventBus.
 */
package app.search.filter;

import android.view.View;
import android.widget.AdapterView;

import org.greenrobot.eventbus.EventBus;

import app.events.Counter;

/**
 * Listener for the spinner. Posts the selected position, skipping the first callback.
 */
public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final FilterMainFragment owner;

    /**
     * @param owner owner fragment
     */
    public SpinnerSelectionListener(FilterMainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        FilterMainFragment.setSpinnerSelection(owner, position);

        // Android also reports a spinner's initial selection through this callback. While the
        // changed flag is false, a call only sets the flag, so only later selections post events.
        if (FilterMainFragment.isSpinnerChanged(owner)) {
            EventBus.getDefault().post(new Counter(101, position));
            EventBus.getDefault().post(new Counter(102, position));
        } else {
            FilterMainFragment.setSpinnerChanged(owner, true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // No-op.
    }

}
