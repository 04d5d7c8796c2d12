/*
 * Handles a tap on a battery row. It first toggles that row's checkbox. Then, if the adapter has a
 * listener holder, it passes the position captured at bind time to the OnBatteryCheckedListener,
 * and it always returns false.
 */
package app.review.adapter;

import android.view.View;
import android.widget.CheckBox;

import app.util.TouchFeedbackListener;

public class BatteryCheckClickListener implements TouchFeedbackListener.OnTapListener {
    public final BatteryAdapter adapter;
    public final CheckBox checkBox;
    public final int position;

    public BatteryCheckClickListener(BatteryAdapter adapter, CheckBox checkBox, int position) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public boolean onTap(View v) {
        checkBox.toggle();
        if (BatteryAdapter.getListenerHolder(adapter) != null) {
            BatteryAdapter.OnBatteryCheckedListener listener = BatteryAdapter.ListenerHolder.getListener(BatteryAdapter.getListenerHolder(adapter));

            listener.onBatteryChecked(position);
        }
        return false;
    }
}
