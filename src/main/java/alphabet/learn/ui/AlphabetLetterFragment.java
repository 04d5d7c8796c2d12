/*
 * A single alphabet page shows one letter: its text, its sound-file text between slashes, and a
 * vowel or consonant label, all read from the media database for the letter id in the arguments.
 * The page asks the host activity to play the letter once each time it becomes visible.
 * setMenuVisibility does this on visibility changes. DelayedLoadRunnable, posted 300 ms after the
 * view is created, does it when the page was already visible before that. The pronounced flag,
 * shared through the static accessors with the runnable and the click listeners, keeps the letter
 * from being played twice in a row, and it survives recreation through the saved state.
 */
package alphabet.learn.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvotix.R;
import com.norvotix.activities.baseGames.alphabetActivity;

import app.alphabet.model.data.LetterItem;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;

public class AlphabetLetterFragment extends Fragment
{

    public AlphabetLetterFragment()
    {
        pronounced = false;
        menuVisible = false;
    }

    /**
     * Static accessors through which DelayedLoadRunnable, ReplayClickListener and
     * TutorialClickListener read and write this fragment's state.
     */
    public static boolean isMenuVisible(AlphabetLetterFragment alphabetletterfragment)
    {
        return alphabetletterfragment.menuVisible;
    }

    public static boolean isPronounced(AlphabetLetterFragment alphabetletterfragment)
    {
        return alphabetletterfragment.pronounced;
    }

    public static int getLetterId(AlphabetLetterFragment alphabetletterfragment)
    {
        return alphabetletterfragment.letterId;
    }

    public static alphabetActivity getHostActivity(AlphabetLetterFragment alphabetletterfragment)
    {
        return alphabetletterfragment.activity;
    }

    public static int getPosition(AlphabetLetterFragment alphabetletterfragment)
    {
        return alphabetletterfragment.position;
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        return layoutinflater.inflate(R.layout.alphabet_fragment_learn_abc, viewgroup, false);
    }

    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Saved so that onViewCreated can restore whether this page's letter has already been
        // played.
        bundle.putBoolean("wordPron", pronounced);
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Without arguments there is no letter to show, so no fields are set, no delayed playback
        // is scheduled and the views keep their layout defaults.
        if(getArguments() == null)
            return;
        activity = (alphabetActivity)getActivity();
        letterId = getArguments().getInt("LetterID");
        position = getArguments().getInt("position");
        (new Handler()).postDelayed(new DelayedLoadRunnable(this, bundle), 300L);
        if(getContext() != null)
        {
            // Restoring the flag here means a restored page that was already played does not count
            // as unplayed when it becomes visible again.
            if(bundle != null)
                pronounced = bundle.getBoolean("wordPron");
            setupViews(getContext(), view);
        }
    }

    /**
     * Plays the letter through the host's showScorePopup each time the page turns visible while
     * unplayed, and marks it played so a repeated true call does nothing.
     */
    public void setMenuVisibility(boolean flag)
    {
        super.setMenuVisibility(flag);
        if(getActivity() != null)
            if(flag)
            {
                if(!pronounced)
                {
                    // The activity field may still be unset if visibility arrives before
                    // onViewCreated, so it is fetched here.
                    if(activity == null)
                        activity = (alphabetActivity)getActivity();
                    activity.showScorePopup(letterId, false, 0L);
                    pronounced = true;
                }
            } else
            {
                // Hiding the page resets the flag, so showing it again plays the letter again.
                pronounced = false;
            }
        // Recorded even when no activity is attached yet, so DelayedLoadRunnable can still see
        // that the page became visible.
        menuVisible = flag;
    }

    public static boolean setPronounced(AlphabetLetterFragment alphabetletterfragment, boolean flag)
    {
        alphabetletterfragment.pronounced = flag;
        return flag;
    }

    /**
     * Fills the page from the first row the query returns and wires the tutorial and replay
     * buttons; it relies on position and letterId already being read from the arguments.
     */
    public void setupViews(Context context, View root)
    {
        TextView shortRuleTxt = (TextView)root.findViewById(R.id.shortRuleTxt);
        TextView longRuleTxt = (TextView)root.findViewById(R.id.longRuleTxt);
        TextView phoneticTxt = (TextView)root.findViewById(R.id.fonetic_txt);
        TextView typeTxt = (TextView)root.findViewById(R.id.la_type_txt);
        TextView nameTxt = (TextView)root.findViewById(R.id.la_name_txt);
        ImageView playSoundBtn = (ImageView)root.findViewById(R.id.play_sound_btn);
        LinearLayout tutorialBtn = (LinearLayout)root.findViewById(R.id.button_tutorial);
        // The rule text is tagged with the page position and the type container with 50 plus it,
        // so page 3 gives tags 3 and 53.
        shortRuleTxt.setTag(Integer.valueOf(position));
        ((LinearLayout)root.findViewById(R.id.letter_type_container)).setTag(Integer.valueOf(50 + position));
        // The tutorial button stays invisible but still gets its tap listener.
        tutorialBtn.setVisibility(View.INVISIBLE);
        (new TouchFeedbackListener(tutorialBtn, true)).setOnTapListener(new TutorialClickListener(this, context));
        Log.d("kgonjknrt", (new StringBuilder()).append(letterId).append("").toString());
        // The query matches the app's language id and this page's letterId; only the first
        // returned row is used.
        String query = (new StringBuilder()).append("Select MediaID, InfoS1, InfoS2, InfoS4, InfoS5, ParentMediaID from Media where LanguageID = ").append(AppUtils.getLanguageId(context)).append(" and TypeID = 11 And MediaID = ").append(letterId).toString();
        ArrayList mediaList;
        String vowelShort;
        String consShort;
        String vowelInfo;
        String consInfo;
        // An empty or null result returns at once, leaving the layout's default texts and no
        // listener on the play button.
        label0:
        {
            mediaList = AppUtils.loadCategoryItems(context, query);
            if(mediaList != null)
            {
                int i = mediaList.size();
                if(i != 0)
                    break label0;
            }
            return;
        }
        // Two translated short labels wrapped in brackets, so a label X is shown as [X].
        vowelShort = (new StringBuilder()).append("[").append(AppUtils.getMediaTranslation(context, "InfoShort", 56)).append("]").toString();
        consShort = (new StringBuilder()).append("[").append(AppUtils.getMediaTranslation(context, "InfoShort", 55)).append("]").toString();
        vowelInfo = AppUtils.getMediaTranslation(context, "Info", 56);
        consInfo = AppUtils.getMediaTranslation(context, "Info", 55);
        // Letter and alternate form are joined with no separator, so "A" and "a" give "Aa" in both
        // rule views.
        String letterText = (new StringBuilder()).append("").append(((LetterItem)mediaList.get(0)).getLetter()).append(((LetterItem)mediaList.get(0)).getAltLetter()).toString();
        longRuleTxt.setText(letterText);
        shortRuleTxt.setText(letterText);
        phoneticTxt.setText(String.valueOf((new StringBuilder()).append("/").append(((LetterItem)mediaList.get(0)).getSoundFile()).append("/").toString()));
        // The trimmed image name chooses the labels: "vowel" and "vowelcons" get the vowel pair,
        // "cons" gets the consonant pair, and any other value leaves both views unchanged.
        if(((LetterItem)mediaList.get(0)).getImageName().trim().equals("vowel"))
        {
            typeTxt.setText(vowelShort);
            nameTxt.setText(vowelInfo);
        } else
        if(((LetterItem)mediaList.get(0)).getImageName().trim().equals("cons"))
        {
            typeTxt.setText(consShort);
            nameTxt.setText(consInfo);
        } else
        if(((LetterItem)mediaList.get(0)).getImageName().trim().equals("vowelcons"))
        {
            typeTxt.setText(vowelShort);
            nameTxt.setText(vowelInfo);
        }
        (new TouchFeedbackListener(playSoundBtn, true)).setOnTapListener(new ReplayClickListener(this));
    }

    /**
     * Media id of the shown letter, taken from the "LetterID" argument and used both in the query
     * and in playback.
     */
    public int letterId;
    /**
     * Page index from the "position" argument, used for the view tags and passed to the tutorial.
     */
    public int position;
    public alphabetActivity activity;
    /**
     * True once the letter has been played for the current visible stretch of the page.
     */
    public boolean pronounced;
    /**
     * Last value passed to setMenuVisibility, read by DelayedLoadRunnable.
     */
    public boolean menuVisible;
}
