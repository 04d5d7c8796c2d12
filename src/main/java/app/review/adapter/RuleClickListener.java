/*
 * Handles a tap on a rule row: toggles that row's checkbox and, when the adapter has a listener
 * holder, passes the bind-time position to onRuleChecked, always returning false.
 */
package app.review.adapter;

import android.view.View;
import android.widget.CheckBox;

import app.util.TouchFeedbackListener;

public class RuleClickListener implements TouchFeedbackListener.OnTapListener {
    public final RuleAdapter adapter;
    public final CheckBox checkBox;
    public final int position;

    public RuleClickListener(RuleAdapter adapter, CheckBox checkBox, int position) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public boolean onTap(View v) {
        // The toggle comes first, so a listener that reads the checkbox sees the new state.
        checkBox.toggle();
        if (RuleAdapter.getListenerHolder(adapter) != null) {
            RuleAdapter.OnRuleCheckedListener listener = RuleAdapter.ListenerHolder.getListener(RuleAdapter.getListenerHolder(adapter));

            listener.onRuleChecked(position);
        }
        return false;
    }
}
