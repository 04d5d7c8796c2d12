/*
 * Forwards option taps to AlphabetListenFragment.handleLetterTap while clickEnabled is set. The
 * cast to LinearLayout holds because ListenFindAdapter registers the holder on the word_btn
 * LinearLayout, so the tapped view is that button.
 */
package app.alphabet.rules;

import android.view.View;
import android.widget.LinearLayout;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import alphabet.adapters2.ListenFindAdapter;

public class SingleItemClickListener implements ListenFindAdapter.OnItemClickListener {
    public final AlphabetListenFragment fragment;

    public SingleItemClickListener(AlphabetListenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int i) {
        if (fragment.clickEnabled) {
            AlphabetListenFragment.handleLetterTap(this.fragment, AlphabetListenFragment.getContext(this.fragment), (LinearLayout) v, (TextViewCustom) v.findViewById(R.id.word_txt), i);
        }
    }
}
