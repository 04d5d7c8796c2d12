/*
 * Slides a pair of items back into their slots after a drop handled by MatchWordsFragment.Dropper.
 * It recolours both items, shows them and animates them in horizontally over 600 ms, then removes
 * its position from the fragment's pending list. It finally schedules a DelayedCheckRunnable for
 * 600 ms later, which re-enables dragging only if no positions are left pending by then.
 */
package app.games.endgame;

import static app.games.endgame.MatchWordsFragment.*;

import static app.games.endgame.MatchWordsFragment.*;

import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.norvotix.R;

public class SlideRunnable implements Runnable {

    public final MatchWordsFragment.Dropper owner;

    public final View first;
    public final View second;
    public final int index;
    public final int position;
    public SlideRunnable(MatchWordsFragment.Dropper owner, View first, View second, int index, int position) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.index = index;
        this.position = position;
    }

    @Override
    public void run() {
        if (first != null && second != null) {

            // Index 1 treats first as a left item: it gets the left colour and slides in from one
            // item width to the left, while second gets the right colour and slides in from the
            // right. Any other index swaps both the colours and the directions. For example, an
            // item width of 300 starts first at x offset -300 for index 1 and at +300 otherwise.
            if (index == 1) {
                LinearLayout leftBg = first.findViewById(R.id.drag_bg);
                LinearLayout rightBg = second.findViewById(R.id.drag_bg);
                owner.fragment.setLayoutBackground(leftBg, getLeftColor(owner.fragment));
                owner.fragment.setLayoutBackground(rightBg, getRightColor(owner.fragment));

                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.VISIBLE);

                TranslateAnimation anim = new TranslateAnimation(-getItemWidth(owner.fragment), 0, 0, 0);
                anim.setDuration(600);
                // With fill-after off, the view returns to its laid-out position when the
                // animation ends, which is also where the animation finishes.
                anim.setFillAfter(false);
                first.setAnimation(anim);

                TranslateAnimation anim2 = new TranslateAnimation(getItemWidth(owner.fragment), 0, 0, 0);
                anim2.setDuration(600);
                anim2.setFillAfter(false);
                second.setAnimation(anim2);
            }else {
                LinearLayout leftBg = first.findViewById(R.id.drag_bg);
                LinearLayout rightBg = second.findViewById(R.id.drag_bg);

                owner.fragment.setLayoutBackground(leftBg, getRightColor(owner.fragment));
                owner.fragment.setLayoutBackground(rightBg, getLeftColor(owner.fragment));

                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.VISIBLE);

                TranslateAnimation anim = new TranslateAnimation(getItemWidth(owner.fragment), 0, 0, 0);
                anim.setDuration(600);
                anim.setFillAfter(false);
                first.setAnimation(anim);

                TranslateAnimation anim2 = new TranslateAnimation(-getItemWidth(owner.fragment), 0, 0, 0);
                anim2.setDuration(600);
                anim2.setFillAfter(false);
                second.setAnimation(anim2);
            }

            // drop this position from the pending list once its items are back in place
            if (position >= 0 && getPendingPositions(owner.fragment) != null && !getPendingPositions(owner.fragment).isEmpty()) {
                // indexOf gives the slot that holds the value, and remove with that slot drops the
                // matching entry. A position that is not in the list gives -1, and nothing is
                // removed.
                int pos = getPendingPositions(owner.fragment).indexOf(position);

                if (pos >= 0 && pos < getPendingPositions(owner.fragment).size())
                    getPendingPositions(owner.fragment).remove(pos);
            }


        }

        // The delayed check is scheduled even when first or second is null, so dragging can still
        // come back on. A new Handler binds to the calling thread's looper, so this must run on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new DelayedCheckRunnable(this), 600);
    }
}
