/*
 * A screen that lists the letters of a lesson and starts practice with a begin button. The letters
 * come from a serialized LetterItemList in the arguments. They are shown as every letter, then a
 * slash, then every alternate form. The begin tap goes to StartPracticeClickListener, which
 * reaches the host activity through the static accessor.
 */
package alphabet.learn.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvotix.R;
import com.norvotix.activities.baseGames.alphabetActivity;

import app.alphabet.model.data.LetterItem;
import app.alphabet.model.data.LetterItemList;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;

public class PracticeStartFragment extends Fragment
{

    public PracticeStartFragment()
    {
    }

    /**
     * Static accessor for StartPracticeClickListener. It takes the fragment and returns the
     * activity field cast in onViewCreated, not the Fragment's own getActivity.
     */
    public static alphabetActivity getActivity(PracticeStartFragment practicestartfragment)
    {
        return practicestartfragment.activity;
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        return layoutinflater.inflate(R.layout.alphabet_fragment_start_time_to_practice, viewgroup, false);
    }

    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        // The context is cast to the host activity type, so this fragment works only inside that
        // activity.
        activity = (alphabetActivity)getContext();
        if(getArguments() != null)
        {
            // Without arguments the text is not filled and the begin button gets no listener.
            LetterItemList letteritemlist = (LetterItemList)getArguments().getSerializable("alphabet_laters");
            if(letteritemlist != null)
                letters = letteritemlist.getItems();
            setupText(view);
        }
    }

    /**
     * Builds the letter line and wires the begin button; letters must already be set, and an empty
     * list leaves the text empty.
     */
    public void setupText(View view)
    {
        TextView textview = (TextView)view.findViewById(R.id.upercaseLetters);
        String letterText = "";
        String altLetterText = "";
        // All but the last letter are followed by a comma and a space, and the last capital letter
        // by " / ". For A, B, C with alternates a, b, c the result is "A, B, C / a, b, c", and a
        // single letter gives "A / a".
        for(int i = 0; i < letters.size(); i++)
            if(i < letters.size() - 1)
            {
                letterText = (new StringBuilder()).append(letterText).append(letters.get(i).getLetter()).append(", ").toString();
                altLetterText = (new StringBuilder()).append(altLetterText).append(letters.get(i).getAltLetter()).append(", ").toString();
            } else
            {
                letterText = (new StringBuilder()).append(letterText).append(letters.get(i).getLetter()).append(" / ").toString();
                altLetterText = (new StringBuilder()).append(altLetterText).append(letters.get(i).getAltLetter()).toString();
            }

        textview.setText(String.valueOf((new StringBuilder()).append(letterText).append(altLetterText).toString()));
        LinearLayout linearlayout = (LinearLayout)view.findViewById(R.id.begin_btn);
        (new TouchFeedbackListener(linearlayout, true)).setOnTapListener(new StartPracticeClickListener(this));
    }

    /**
     * Letters of the lesson, read from the "alphabet_laters" argument.
     */
    public ArrayList<LetterItem> letters;
    public alphabetActivity activity;
}
