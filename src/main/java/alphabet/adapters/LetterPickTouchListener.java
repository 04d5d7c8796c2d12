/*
 * Forwards a tap reported by TouchFeedbackListener to the adapter's current OnLetterPickListener,
 * with the tapped view and the holder's adapter position read at tap time. The listener is fetched
 * on each tap, so one set later still receives it, and onTap always returns false.
 */
package alphabet.adapters;

import android.view.View;

import app.util.TouchFeedbackListener;

public class LetterPickTouchListener implements TouchFeedbackListener.OnTapListener {
    public final LetterPickerAdapter.LetterPickerViewHolder holder;
    public final LetterPickerAdapter adapter;

    public LetterPickTouchListener(LetterPickerAdapter.LetterPickerViewHolder holder, LetterPickerAdapter adapter)
    {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onTap(View view) {

        if(adapter.getClickListener() != null)
        {
            adapter.getClickListener().onLetterPick(view, holder.getAdapterPosition());
        }
        return false;
    }
}
