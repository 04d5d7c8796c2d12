/*
 * Drives the press feedback for one letter tile, but only while the adapter's animationEnabled
 * flag is set. A press creates a floating copy and a drag dims the tile. A release colours,
 * shrinks and removes the copy through animateResult, and a cancel removes the copy at once.
 */
package learn.writephrases;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PhraseTouchListener implements View.OnTouchListener {
    private LinearLayout downLayout;
    private final WritePhrasesAdapter.LetterViewHolder holder;
    private final WritePhrasesAdapter adapter;

    public PhraseTouchListener(WritePhrasesAdapter.LetterViewHolder holder, WritePhrasesAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(adapter.animationEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downLayout = adapter.createWordView(v);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    v.setAlpha(0.666f);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    v.setAlpha(1f);
                    if (downLayout != null) {
                        // The resolver's result for this holder's adapter position is used as the
                        // state, so only stateCorrect or stateWrong gets a colour. The tile's
                        // measured width is the size the copy shrinks back to.
                        adapter.animateResult((LinearLayout) v, downLayout, v.getMeasuredWidth(), 200, adapter.positionResolver.resolvePosition(holder.getAdapterPosition()));
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    v.setAlpha(1f);
                    if (downLayout != null && downLayout.getParent() instanceof ViewGroup) {
                        ((ViewGroup) downLayout.getParent()).removeView(downLayout);
                    }
                    downLayout = null;
                    break;
                }
            }
        }
        // Returning false leaves the event unconsumed, so the click listener on the same layout
        // still receives taps.
        return false;
    }
}
