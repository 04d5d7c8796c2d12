/*
 * Plays the sound for a report row when its sound button is tapped, using the adapter's shared
 * SoundPlayer.
 */
package ui.adapter;

import android.view.View;

import app.model2.ListItem;
import app.util.TouchFeedbackListener;

public class SoundClickListener implements TouchFeedbackListener.OnTapListener {

    public final ReportAdapter adapter;
    public final ListItem item;

    public SoundClickListener(ReportAdapter adapter, ListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onTap(View view) {
        // The sound is chosen by the item's count together with the adapter mode.
        ReportAdapter.getSoundPlayer(adapter).play(item.getCount(), ReportAdapter.getMode(adapter), false, 1f);
        return false;
    }
}
