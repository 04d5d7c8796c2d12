/*
 * Handles a click on a topic row by toggling the checkbox held in its TopicViewHolder. If the
 * adapter has a listener holder, it then calls onTopicClicked with the bind-time position and 1
 * when the box is now checked, or 0 when it is not.
 */
package app.review.adapter;

import android.view.View;

public class TopicClickListener implements View.OnClickListener {
    public final TopicAdapter adapter;
    public final TopicAdapter.TopicViewHolder holder;
    public final int position;

    public TopicClickListener(TopicAdapter adapter, TopicAdapter.TopicViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        TopicAdapter.TopicViewHolder.getCheckBox(holder).toggle();
        if (TopicAdapter.getHolder(adapter) != null) {
            TopicAdapter.TopicActionListener listener = TopicAdapter.ListenerHolder.getListener(TopicAdapter.getHolder(adapter));
            int onCheck = TopicAdapter.TopicViewHolder.getCheckBox(holder).isChecked() ? 1 : 0;
            listener.onTopicClicked(position, onCheck);
        }
    }
}
