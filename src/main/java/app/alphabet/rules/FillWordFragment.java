/*
 * Runs the fill-in-the-word game. onViewCreated restores the options or derives them from rule
 * spans, falling back through the words list, takes the first option as the correct form, and
 * shuffles the options. It then masks that form in the word with orange underscores and builds a
 * bolded copy for the reveal. setupViews wires the option grid and the hint and sound buttons.
 * Option taps reach checkAnswer through FillWordItemClickListener. A correct pick disables the
 * option, shows the bolded word and ends the game with 106. Listener classes reach this state
 * through the static accessors.
 */
package app.alphabet.rules;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import alphabet.adapters2.ListenFindAdapter;
import app.learning.exercise.StepSession;
import app.alphabet.model.search.Highlight;
import app.alphabet.model.search.Option;
import app.alphabet.model.search.OptionList;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;
import java.util.Collections;

public class FillWordFragment extends AlphabetGameFragment {

    public View rootView;

    public ArrayList<Option> wordItems = new ArrayList<>();

    /**
     * maskedWord and wordMarkup start empty and are appended to in onViewCreated.
     */
    public String maskedWord = "";
    public String formItem = "";
    public String wordMarkup = "";

    public Context context;

    public TextViewCustom writeText;

    public void setupViews() {

        writeText = rootView.findViewById(R.id.write_txt);
        writeText.setText(AppUtils.fromHtml(maskedWord));

        ImageView easyHintBtn = rootView.findViewById(R.id.easy_hint_btn);
        ImageView soundBtn = rootView.findViewById(R.id.sound_btn);
        ImageView soundSlowBtn = rootView.findViewById(R.id.sound_slow_btn);

        final RecyclerView gridView = rootView.findViewById(R.id.grid_list);
        // The adapter shares wordItems, so enabled flags changed by checkAnswer or the hint show
        // up when a row is rebound.
        ListenFindAdapter adapter = new ListenFindAdapter(context, wordItems);
        gridView.setAdapter(adapter);

        ChipsLayoutManager.Builder builder = ChipsLayoutManager.newBuilder(context);
        builder.setChildGravity(1);
        builder.setScrollingEnabled(true);
        builder.setGravityResolver(new RulesExceptionsPageTransformer(this));
        builder.setOrientation(1);
        ChipsLayoutManager.StrategyBuilder strategyBuilder = builder.setRowStrategy(6);
        strategyBuilder.withLastRow(true);
        gridView.setLayoutManager(strategyBuilder.build());

        gridView.setScaleX(0.9f);
        gridView.setScaleY(0.9f);

        // After 1000 ms, highlightItem searches the laid-out children for the correct option and
        // opens the tutorial on it. getChildCount only counts rows once the grid has laid them
        // out.
        new Handler().postDelayed(new ScrollToWordTask(this, gridView), 1000);

        adapter.setItemClickListener(new FillWordItemClickListener(this, gridView));

        new TouchFeedbackListener(easyHintBtn, true).setOnTapListener(new FillWordHintListener(this, gridView));
        new TouchFeedbackListener(soundBtn, true).setOnTapListener(new FillWordSoundListener(this));
        new TouchFeedbackListener(soundSlowBtn, true).setOnTapListener(new FillWordSlowSoundListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alphabet_rules_listen_fill_word, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the options and the correct form are saved. The masked and bolded strings are
        // rebuilt in onViewCreated.
        outState.putSerializable("specWord", new OptionList(wordItems));
        outState.putString("formItem", formItem);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();
        rootView = view;

        Highlight highlights = null;

        // On restore, the saved options keep their saved order and no sound is requested. On a
        // fresh start, the sound for mediaId is requested after shuffling.
        if (savedInstanceState != null) {
            OptionList specWordList = (OptionList) savedInstanceState.getSerializable("specWord");
            if (specWordList != null) wordItems = specWordList.getOptions();

            formItem = savedInstanceState.getString("formItem");

        } else {
            Log.d("jreing", "onViewCreated: " + mediaId + " " + mediaInfo1);
            highlights = new StepSession().buildRuleSpans(parentInfo, mediaInfo2);
            if (highlights != null)
                wordItems = AppUtils.buildHighlightRanges(context, highlights, mediaInfo1, mediaId);

            // If the current word yields no options, try each listed word and adopt its fields;
            // wordItems stays null or empty if none works.
            if (wordItems == null || wordItems.isEmpty()) {
                Log.d("jreing", "specWord == null");
                // fall back to the first word that yields options
                for (int i = 0; i < words.size(); i++) {
                    mediaId = words.get(i).getMediaId();
                    mediaInfo1 = words.get(i).getWord();
                    mediaInfo2 = words.get(i).getMediaInfo2();
                    parentInfo = words.get(i).getParentInfo();
                    parentMediaId = words.get(i).getParentMediaId();

                    highlights = new StepSession().buildRuleSpans(parentInfo, mediaInfo2);
                    if (highlights != null)
                        wordItems = AppUtils.buildHighlightRanges(context, highlights, mediaInfo1, mediaId);

                    if (wordItems != null && !wordItems.isEmpty()) break;
                }
            }

            // If no word yields options, the game ends with 106 before any masking, because
            // formItem needs an option.
            if (wordItems == null || wordItems.isEmpty()) {
                finishGame(106);
                return;
            }

            // The first option before shuffling is taken as the correct form. This needs a
            // non-empty list, which is checked just above.
            formItem = wordItems.get(0).getLabel();
            Log.d("jreing", "formItem: " + formItem);

            // Shuffling happens after formItem is taken, so the correct option lands anywhere in
            // the grid. Answers are matched by id, not by position.
            Collections.shuffle(wordItems);

            notifyActivity(mediaId, false, 0);
        }

        // replace the form inside the word with blanks
        int pos = mediaInfo1.indexOf(formItem);
        // Example: mediaInfo1 "cat" and formItem "at" give pos 1 and end 2, so maskedWord becomes
        // "c" followed by two orange "_ " spans. A form at index 0 first adds a leading space.
        int start = pos;
        int end = pos + formItem.length() - 1;

        for (int i = 0; i < mediaInfo1.length(); i++) {
            if (i >= start && i <= end) {
                if (maskedWord.isEmpty()) maskedWord += " ";
                maskedWord = (maskedWord + "<font color=#FF9800>_ </font>");
                continue;
            }

            maskedWord = (maskedWord + mediaInfo1.charAt(i));
        }

        // On restore, highlights is still null and is rebuilt here. getBoldRange is used as an
        // inclusive range; for example, {1,2} on "cat" gives c<b>a</b><b>t</b>.
        if (highlights == null) highlights = new StepSession().buildRuleSpans(parentInfo, mediaInfo2);
        int[] formPos = highlights.getBoldRange();
        Log.d("sdsdsd", "formPos[0]:" + formPos[0] + " formPos[1]:" + formPos[1] + " Word:" + mediaInfo1 + " ");
        for (int i = 0; i < mediaInfo1.length(); i++) {
            if (i >= formPos[0] && i <= formPos[1]) {
                wordMarkup = (wordMarkup + "<b>" + mediaInfo1.charAt(i) + "</b>");
                continue;
            }

            wordMarkup = (wordMarkup + mediaInfo1.charAt(i));
        }

        if (wordMarkup.isEmpty()) wordMarkup = mediaInfo1;

        if (wordItems == null) {
            finishGame(106);

        } else setupViews();
    }

    /**
     * Taps on disabled options are ignored. A match on mediaId disables the option, shows the
     * bolded word, reports a correct answer with 1, animates the button and ends the game. A miss
     * fades the button to the wrong background over 500 ms and reports a wrong answer, and the
     * option stays enabled so it can be tapped again.
     */
    public final void checkAnswer(LinearLayout wordButton, TextViewCustom wordText, int index) {

        if (wordItems.get(index).isEnabled()) {

            if (wordItems.get(index).getId() == mediaId) {

                wordItems.get(index).setEnabled(false);

                writeText.setText(AppUtils.fromHtml(wordMarkup));

                onCorrectAnswer(mediaId, 1);

                animateBackground(wordButton, wordText, 1);
                finishGame(106);

            } else {

                AppUtils.transitionBackground(context, wordButton,
                        R.drawable.alphabet_rectangle_buttons_bg,
                        R.drawable.rectangle_background_wrong, 500);

                onWrongAnswer(mediaId);
            }
        }
    }

    /**
     * Finds the correct option's index in wordItems and opens the tutorial on the child at that
     * same index. This relies on child i being the row for item i, and it does nothing if that row
     * is not laid out.
     */
    public final void highlightItem(RecyclerView recyclerView, boolean checkSecond) {
        if (recyclerView != null) {
            for (int i = 0; i < wordItems.size(); i++) {
                if (wordItems.get(i).getId() == mediaId && i < recyclerView.getChildCount()) {
                    View view = recyclerView.getChildAt(i);
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                    if (holder != null) {
                        openTutorialForView(holder.itemView, checkSecond);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Static accessors through which the listener and task classes reach this fragment's state and
     * methods.
     */
    public static void scrollAndHighlight(FillWordFragment fragment, RecyclerView recyclerView, boolean checkSecond) {
        fragment.highlightItem(recyclerView, checkSecond);
    }

    public static ArrayList getWordItems(FillWordFragment fragment) {
        return fragment.wordItems;
    }

    public static void checkAnswer(FillWordFragment fragment, LinearLayout wordButton, TextViewCustom wordText, int index) {
        fragment.checkAnswer(wordButton, wordText, index);
    }

    public static void revealAnswer(FillWordFragment fragment, LinearLayout wordButton, TextViewCustom wordText, int status) {
        fragment.animateBackground(wordButton, wordText, status);
    }

    public static String getWordMarkup(FillWordFragment fragment) {
        return fragment.wordMarkup;
    }

    public static TextViewCustom getWriteText(FillWordFragment fragment) {
        return fragment.writeText;
    }
}
