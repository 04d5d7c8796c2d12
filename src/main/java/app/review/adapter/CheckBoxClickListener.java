/*
 * Handles a tap on a subtopic row of a TopicAdapter: toggles the given checkbox and, when the
 * adapter has a listener holder, reports the topic position, the subtopic position and the new
 * check state to onSubtopicClicked.
 */
package app.review.adapter;

import android.view.View;
import android.widget.CheckBox;

import app.util.TouchFeedbackListener;

public class CheckBoxClickListener implements TouchFeedbackListener.OnTapListener {
    public final TopicAdapter adapter;
    public final CheckBox checkBox;
    public final int position;
    public final int subPosition;

    public CheckBoxClickListener(TopicAdapter adapter, CheckBox checkBox, int position, int subPosition) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = position;
        this.subPosition = subPosition;
    }

    @Override
    public boolean onTap(View v) {
        // With no checkbox, nothing is toggled or reported.
        if (checkBox != null) {
            checkBox.toggle();
            if (TopicAdapter.getHolder(adapter) != null) {
                TopicAdapter.TopicActionListener listener = TopicAdapter.ListenerHolder.getListener(TopicAdapter.getHolder(adapter));
                // The state is read after the toggle, so a box that was unchecked sends 1.
                int onCheck = checkBox.isChecked() ? 1 : 0;
                listener.onSubtopicClicked(position, subPosition, onCheck);
            }
        }
        return false;
    }
}
