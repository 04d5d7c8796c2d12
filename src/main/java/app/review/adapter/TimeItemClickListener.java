/*
 * Forwards a tap on a review row to the adapter's registered selection listener, using the row
 * position fixed at construction; nothing happens while the adapter has no listener holder.
 */
package app.review.adapter;

import android.view.View;

import app.util.TouchFeedbackListener;

public class TimeItemClickListener implements TouchFeedbackListener.OnTapListener {

    public final ReviewTimeAdapter adapter;
    public final int position;

    public TimeItemClickListener(ReviewTimeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onTap(View v) {
        if (ReviewTimeAdapter.getHolder(adapter) != null) {
            ReviewTimeAdapter.ListenerHolder.getListener(
                    ReviewTimeAdapter.getHolder(adapter)).onItemSelected(position);
        }
        return false;
    }
}
