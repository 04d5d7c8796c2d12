package app.alphabet.rules;

import android.view.View;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import alphabet.adapters2.LetterAdapter;

/**
 * @brief  Helper class for managing action on click of single item inside recycler grid list for display word
 *
 */
public class LetterClickListener2 implements LetterAdapter.OnLetterClickListener { 
    
    private final WriteWordFragment owner;
    public LetterClickListener2(WriteWordFragment owner) {
        this.owner = owner;
    }
    @Override public void onItemClick(View view, int i) {
        // Key taps are ignored while clickEnabled is false, such as during a round change.
        if (owner.clickEnabled) {

            TextViewCustom letterTxt = (TextViewCustom) view.findViewById(R.id.letter_text);
            // The tapped adapter position is passed as the key index.
            WriteWordFragment.onKeyPressed(owner, view, letterTxt, i);
        }
    }
    
}
