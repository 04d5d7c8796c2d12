/*
 * Handles a tap on one exception result row. It shifts the play button, animates the text from
 * black to the toolbar background color, and plays the row token's sound through the adapter. It
 * then posts a ColorRestoreTask to undo both once the returned sound duration has passed.
 */
package alphabet.adapters2;

import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norvotix.R;

import app.alphabet.model.search.Token;
import app.util.AppUtils;

public class ExceptionClickListener implements View.OnClickListener {
    public final ExceptionResultAdapter adapter;
    public final ExceptionResultAdapter.ExceptionResultHolder holder;
    public final int position;

    public ExceptionClickListener(ExceptionResultAdapter adapter, ExceptionResultAdapter.ExceptionResultHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        long soundDuration;

        AppUtils.setViewTranslation(holder.playButton, 1f, 0.358f, false);
        int endColor = ContextCompat.getColor(ExceptionResultAdapter.getContext(adapter), R.color.black);
        int startColor = ContextCompat.getColor(ExceptionResultAdapter.getContext(adapter), R.color.words_toolbar_background_color);
        AppUtils.animateTextColor(holder.textView, endColor, startColor);
        // The duration comes from the host activity through the adapter. With any other context it
        // is 0, and the restore is posted with no delay.
        soundDuration = ExceptionResultAdapter.computeDurationFor(adapter, ExceptionResultAdapter.getContext(adapter), ((Token) ExceptionResultAdapter.getItems(adapter).get(position)).getStart(), false, true);

        // restore the colors once the sound has played
        new Handler().postDelayed(new ColorRestoreTask(this, startColor, endColor), soundDuration);
    }
}
