package app.alphabet.rules;

import android.view.View;
import android.widget.LinearLayout;

import com.norvotix.R;

import alphabet.adapters2.LetterAdapter;

public class LetterClickListener implements LetterAdapter.OnLetterClickListener {

    public final ListenWriteFragment owner;

    public LetterClickListener(ListenWriteFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (owner.clickEnabled) {
            // The adapter position is used as a child index. This matches only when every row is
            // laid out from index 0 in order.
            final View currView = owner.gridList.getChildViewHolder(owner.gridList.getChildAt(position)).itemView;
            final LinearLayout curView = currView.findViewById(R.id.letter_container);

            owner.onLetterClicked(curView, position);
        }
    }

}
