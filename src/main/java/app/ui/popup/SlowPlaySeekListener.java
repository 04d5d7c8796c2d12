/*
 * Keeps the speed icon in step with the slider while it moves and, only when the user lets go,
 * writes the matching playback ratio to the hosting AbstractActivity.
 */
package app.ui.popup;

import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.norvotix.activities.baseGames.AbstractActivity;

public class SlowPlaySeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PopupMenuAdapter adapter;
    public final ImageView imageView;

    public SlowPlaySeekListener(PopupMenuAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        Log.d("rfenonfefre", "SeekBar: " + i+" ");
        imageView.setImageResource(adapter.speedIcon(i));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Convert the seek position into a playback speed ratio
        int progress = seekBar.getProgress();
        // E.g. position 38 gives 40 + 60.8 = 100.8, so ratio 1.008; positions 0 and 100 give
        // ratios 0.4 and 2.0.
        float rat = 40.0F + progress * 1.6F;
        float ratio = rat / 100;
        ((AbstractActivity) PopupMenuAdapter.getContext(adapter)).setRatio(ratio);
    }
}
