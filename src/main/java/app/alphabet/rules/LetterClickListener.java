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
            // The item view is resolved from the tapped view, so it does not depend on the
            // order in which rows are laid out.
            final View currView = owner.gridList.findContainingItemView(view);
            final LinearLayout curView = currView.findViewById(R.id.letter_container);

            owner.onLetterClicked(curView, position);
        }
    }

}
