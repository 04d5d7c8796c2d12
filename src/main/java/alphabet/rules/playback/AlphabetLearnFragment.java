/*
 * Shows one letter's learning card as a page: onViewCreated reads a position and a serialized
 * Credit from the fragment arguments, fills five text views from that object, and wires tap
 * listeners for a tutorial button and a play-sound button. It also posts a DeferredPlayTask to run
 * 300 ms later. The flags pronounced and wordPronounced survive recreation through the saved-state
 * bundle. When the page becomes visible, setMenuVisibility asks the host activity for a score
 * popup once per visit. The static accessors let code holding a fragment reference read those
 * fields and set wordPronounced.
 */
package alphabet.rules.playback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.TouchFeedbackListener;
import com.norvotix.R;
import com.norvotix.activities.baseGames.alphabetActivity;
import com.norvotix.widgets.textview.TextViewCustom;
import app.alphabet.model.search.Credit;

public class AlphabetLearnFragment extends androidx.fragment.app.Fragment {

    public alphabetActivity activity;
    public int position;
    public Credit letterObject;
    /**
     * pronounced and wordPronounced are saved under "isPronunsed" and "wordPron". wordPronounced
     * also decides whether setMenuVisibility shows the popup, and isMenuVisible records the last
     * value passed to it.
     */
    public boolean pronounced = false, wordPronounced = false, isMenuVisible = false;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them, so all
     * input arrives through the arguments bundle.
     */
    public AlphabetLearnFragment() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read back in onViewCreated, or the restored flags fall
        // back to defaults.
        outState.putBoolean("isPronunsed", pronounced);
        outState.putBoolean("wordPron", wordPronounced);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alphabet_fragment_learn_abc, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without arguments nothing is set up: activity and letterObject stay null, the views keep
        // their layout contents and no delayed task is posted.
        if (getArguments() != null) {
            activity = (alphabetActivity) getActivity();
            position = getArguments().getInt("Position");
            letterObject = (Credit) getArguments().getSerializable("LetterLearnObject");
            // The task runs on this thread's looper 300 ms later, so it sees the flags restored
            // just below even though they are assigned after this post. It also receives the saved
            // bundle.
            new Handler().postDelayed(new DeferredPlayTask(this, savedInstanceState), 300);
            setupViews(getActivity(), view);
        }
        if (savedInstanceState != null) {
            pronounced = savedInstanceState.getBoolean("isPronunsed");
            // The default here is the current field value, which is false unless setMenuVisibility
            // already changed it.
            wordPronounced = savedInstanceState.getBoolean("wordPron", wordPronounced);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Before the fragment is attached only isMenuVisible is updated, and wordPronounced keeps
        // its value.
        if (getActivity() != null) {
            if (menuVisible) {
                if (!wordPronounced) {
                    // setMenuVisibility can run before onViewCreated has stored the activity, so
                    // the activity is looked up here when needed.
                    if (activity == null) {
                        activity = (alphabetActivity) getActivity();
                    }
                    // Example: the page is shown and wordPronounced is false, so the popup is
                    // requested once with this letter's id, false and 1000, and the flag turns
                    // true. A later hide resets it to false, so showing the page again requests
                    // the popup again.
                    activity.showScorePopup(letterObject.getId(), false, 1000);
                    wordPronounced = true;
                }
            } else {
                wordPronounced = false;
            }
        }

        this.isMenuVisible = menuVisible;
    }

    public static boolean isMenuVisible(AlphabetLearnFragment fragment) {
        return fragment.isMenuVisible;
    }

    public static boolean isWordPronounced(AlphabetLearnFragment fragment) {
        return fragment.wordPronounced;
    }

    public static Credit getLetterObject(AlphabetLearnFragment fragment) {
        return fragment.letterObject;
    }

    public static alphabetActivity getAlphabetActivity(AlphabetLearnFragment fragment) {
        return fragment.activity;
    }

    public static int getPosition(AlphabetLearnFragment fragment) {
        return fragment.position;
    }

    /**
     * The value is returned as well as stored so the call can be used inside an expression.
     */
    public static boolean setWordPronounced(AlphabetLearnFragment fragment, boolean value) {
        fragment.wordPronounced = value;
        return value;
    }

    /**
     * Each page gets distinct view tags. For example, position 3 tags the short-rule view with 3
     * and the letter container with 53.
     */
    public void setupViews(Context context, View rootView) {
        // findViewById results are cast to TextViewCustom, so the layout must declare these views
        // as that widget or a ClassCastException is thrown.
        TextView longRule = (TextViewCustom) rootView.findViewById(R.id.longRuleTxt);
        TextView fonetic = (TextViewCustom) rootView.findViewById(R.id.fonetic_txt);
        TextView laType = (TextViewCustom) rootView.findViewById(R.id.la_type_txt);
        TextView laName = (TextViewCustom) rootView.findViewById(R.id.la_name_txt);
        TextView shortRule = (TextViewCustom) rootView.findViewById(R.id.shortRuleTxt);
        ImageView more = rootView.findViewById(R.id.play_sound_btn);
        LinearLayout container = rootView.findViewById(R.id.button_tutorial);

        shortRule.setTag(position);
        final LinearLayout letterContainer = rootView.findViewById(R.id.letter_type_container);
        letterContainer.setTag(position + 50);

        container.setVisibility(View.VISIBLE);

        // A tap on the tutorial container goes to LauncherClickListener, which is given this
        // fragment and the context passed in.
        new TouchFeedbackListener(container, true).setOnTapListener(new LauncherClickListener(this, context));

        // When letterObject is null the text views keep their layout text, but both tap listeners
        // are still attached.
        if (letterObject != null) {
            longRule.setText(letterObject.getName());
            shortRule.setText(letterObject.getName());
            fonetic.setText(letterObject.getRole());
            laType.setText(letterObject.getUrl());
            laName.setText(letterObject.getEmail());
        }

        new TouchFeedbackListener(more, true).setOnTapListener(new PlaySoundClickListener(this));
    }
}
