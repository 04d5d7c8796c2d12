/*
 * Routes an option tap from ListenFindAdapter to FillWordFragment.checkAnswer, but only while the
 * fragment's clickEnabled flag is set. It passes the tapped row's button and text views and the
 * adapter position.
 */
package app.alphabet.rules;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import alphabet.adapters2.ListenFindAdapter;

public class FillWordItemClickListener implements ListenFindAdapter.OnItemClickListener {
    public final FillWordFragment fragment;
    public final RecyclerView recyclerView;

    public FillWordItemClickListener(FillWordFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onItemClick(View v, int index) {

        if (fragment.clickEnabled) {
            // The item view is resolved from the tapped view, so it does not depend on the
            // order in which rows are laid out.
            View view = recyclerView.findContainingItemView(v);
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);

            // These ids are the ones ListenFindAdapter binds, so checkAnswer animates the same
            // views the adapter styled.
            LinearLayout wordButton = viewHolder.itemView.findViewById(R.id.word_btn);
            TextViewCustom wordText = viewHolder.itemView.findViewById(R.id.word_txt);

            // index is the adapter position, which checkAnswer uses to index wordItems, the list
            // the adapter displays.
            FillWordFragment.checkAnswer(fragment, wordButton, wordText, index);
        }
    }
}
