/*
 * Handles a tap on one row of the end-game word list. It flags the shared adapter as clicked and
 * replays the row's switch animation, choosing off or on by the adapter's hidden flag. It then
 * passes the row's holder, word and position to the adapter's listener, if one is set.
 */
package app.endgame.list;

import android.view.View;

import app.evretro.items.TopicItem;

public class WordClickListener implements View.OnClickListener {

    public final WordsAdapter adapter;
    public final WordsAdapter.WordViewHolder holder;
    public final TopicItem word;
    public final int position;

    public WordClickListener(WordsAdapter adapter, WordsAdapter.WordViewHolder holder, TopicItem word, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.word = word;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.clicked=true;
        // findViewById gives null when the row layout has no lottieSwitch, so such rows skip the
        // animation.
        if (holder.getSwitch() != null) {
            if (adapter.hidden) {
                holder.getSwitch().setAnimation("off.json");
            } else {
                holder.getSwitch().setAnimation("on.json");
            }
            holder.getSwitch().playAnimation();
        }
        if (adapter.listener != null)
            adapter.listener.onWordClick(holder, word, position);
    }
}
