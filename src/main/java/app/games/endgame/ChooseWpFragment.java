/*
 * Runs a two-option choice exercise. The current vocabulary item is shown as an image with a
 * title, and its text and one distractor from wrongWords go on two buttons; indexRandom decides
 * which button holds the correct one. onViewCreated either restores what onSaveInstanceState
 * wrote, or loads distractors and picks a side. setupViews then fills the views and attaches the
 * tap listeners. The package's listeners reach the fragment's state through the static accessors,
 * and logAnswer ends a round by logging it and scheduling the end of the game after the score
 * popup.
 */
package app.games.endgame;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvotix.R;
import com.norvotix.activities.baseGames.wpActivity;
import com.norvotix.widgets.imageView.ImageViewer;
import com.norvotix.widgets.textview.TextViewCustom;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.evretro.items.UnitGroupList;
import app.evretro.items.VocabularyItem;
import app.evretro.items.WrongWord;
import app.exercise.choices.ChoiceExerciseFragment;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public class ChooseWpFragment extends ChoiceExerciseFragment {
    /**
     * Read by isAnswerEnabled and set through setAnswerLocked; it is saved across recreation and
     * defaults to true when the key is absent.
     */
    public boolean clickable = true;
    /**
     * Taken from getActivity() in onViewCreated and used as the Context for drawables and language
     * checks; it is null before that.
     */
    public Context activity;
    /**
     * Distractors for the current item; only the element at index 0 is shown, so the list must not
     * be empty when setupViews runs.
     */
    public ArrayList<WrongWord> wrongWords;
    /* 0 - the correct answer is on the first button, 1 - on the second */
    public int indexRandom;
    /**
     * Assigned in setupViews and handed to listeners through getLeftTextView and getRightTextView.
     */
    public TextViewCustom buttonOneTv;
    public TextViewCustom buttonTwoTv;
    /**
     * Saved across recreation and passed to logPresentation and computeWaitTime; a value of 0 also
     * changes the button backgrounds in setupViews.
     */
    public int answerGame = 1;
    /* how the answer was reached: 1 by a tap, 2 by a hint */
    public int resultState;


    // accessors used by the listeners of this package
    public static boolean isAnswerEnabled(ChooseWpFragment owner) {
        return owner.clickable;
    }

    /**
     * Delegates to applyMode, which is not defined in this class.
     */
    public static void handleBackPressed(ChooseWpFragment owner) {
        owner.applyMode();
    }

    /**
     * These three getters all return the same weak reference, so get() may yield null once the
     * activity is gone.
     */
    static WeakReference<wpActivity> getActivityRef(ChooseWpFragment owner) { return owner.activityRef; }
    static WeakReference<wpActivity> getCorrectActivityRef(ChooseWpFragment owner) { return owner.activityRef; }
    static WeakReference<wpActivity> getWrongActivityRef(ChooseWpFragment owner) { return owner.activityRef; }
    /**
     * Returns whatever toggleLeftSound gives for the index.
     */
    static boolean isOptionValid(ChooseWpFragment owner, int index) { return owner.toggleLeftSound(index); }
    static int getCurrentSide(ChooseWpFragment owner) { return owner.indexRandom; }
    static TextViewCustom getLeftTextView(ChooseWpFragment owner) { return owner.buttonOneTv; }
    static TextViewCustom getRightTextView(ChooseWpFragment owner) { return owner.buttonTwoTv; }
    /**
     * All three word getters return current whatever indexRandom is; only getCurrentSide reports
     * which button holds it.
     */
    static VocabularyItem getLeftWord(ChooseWpFragment owner) { return owner.current; }
    static VocabularyItem getRightWord(ChooseWpFragment owner) { return owner.current; }
    static VocabularyItem getChoiceWord(ChooseWpFragment owner) { return owner.current; }
    /**
     * All three background setters forward unchanged to setLayoutBackground.
     */
    static void setBoxBackground(ChooseWpFragment owner, LinearLayout box, int resId) { owner.setLayoutBackground(box, resId); }
    static void setCorrectBackground(ChooseWpFragment owner, LinearLayout box, int resId) { owner.setLayoutBackground(box, resId); }
    static void setWrongBackground(ChooseWpFragment owner, LinearLayout box, int resId) { owner.setLayoutBackground(box, resId); }
    static void setAnswerLocked(ChooseWpFragment owner, boolean clickable) { owner.clickable = clickable; }
    /**
     * getAttemptCount reads answerGame and setSelectedState writes it, while setAttemptCount and
     * setResultState both write resultState.
     */
    static int getAttemptCount(ChooseWpFragment owner) { return owner.answerGame; }
    static void setSelectedState(ChooseWpFragment owner, int answerGame) { owner.answerGame = answerGame; }
    static void setAttemptCount(ChooseWpFragment owner, int state) { owner.resultState = state; }
    static void setResultState(ChooseWpFragment owner, int state) { owner.resultState = state; }
    static void onAnswerChecked(ChooseWpFragment owner) { owner.logAnswer(); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_wp, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A root that is focusable in touch mode and focused receives key events, so
        // PopupBackKeyListener can see the back key; a new listener is attached on each resume.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new PopupBackKeyListener(this));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The list is wrapped in UnitGroupList for putSerializable; resultState is not saved, and
        // these keys must match the ones read in onViewCreated.
        outState.putSerializable("listWrongWords", new UnitGroupList(wrongWords));
        outState.putBoolean("clickable", clickable);
        outState.putInt("AnswerGame", answerGame);
        outState.putInt("indexRandom", indexRandom);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();

        // Restoring the distractors and side keeps the button texts and positions unchanged after
        // recreation; if no list was saved, wrongWords keeps its current value.
        if (savedInstanceState != null) {
            UnitGroupList wrongWordList = (UnitGroupList) savedInstanceState.getSerializable("listWrongWords");
            if (wrongWordList != null) {
                wrongWords = wrongWordList.getGroups();
            }

            answerGame = savedInstanceState.getInt("AnswerGame");
            indexRandom = savedInstanceState.getInt("indexRandom");
            clickable = savedInstanceState.getBoolean("clickable", true);
        } else {
            // On a fresh start, distractors are loaded for the current item and the correct side
            // is chosen at random; nextInt(2) gives 0 or 1.
            wrongWords = loadChoices(current.getId(), current.getMaxScore(), current.getRank(), 1);
            indexRandom = new Random().nextInt(2);
        }

        setupViews(view);
    }

    public final void logAnswer() {
        // The outcome is logged first; the score popup is then shown so that its duration, with
        // the translation and answerGame, feeds the wait passed to scheduleEndGame.
        logPresentation(evreTro, tutorialId, current.getId(), answerGame);

        long time = activityRef.get().showScorePopup(current.getOrder(), false, 500L).getDuration();

        scheduleEndGame(AppUtils.computeWaitTime(getContext(), time, current.getTranslation(), answerGame));
    }

    public final String stripEndSigns(String word) {
        // Null becomes an empty string; words in type-2 tutorials and words shorter than two
        // characters come back unchanged.
        if (word == null) {
            return "";
        }

        if (tutorialType == 2 || word.length() < 2) {
            return word;
        }

        String firstLetter;
        String lastLetter;
        ArrayList<String> markList = AppUtils.getEndSigns(getActivity(), langId);

        // At most one leading and one trailing sign from the langId list are removed. For example,
        // with "." in the list, ".ab." gives "ab", and ".." gives "" because the first cut leaves
        // "." and the second removes it.
        if (markList.size() > 0) {
            firstLetter = word.substring(0, 1);

            if (markList.contains(firstLetter)) {
                word = word.substring(1, word.length());
            }

            // The input had at least two characters, so at least one remains after the first cut
            // and this substring stays in range.
            lastLetter = word.substring(word.length() - 1);

            if (markList.contains(lastLetter)) {
                word = word.substring(0, word.length() - 1);
            }
        }

        return word;
    }

    public final void setupViews(View view) {
        ImageViewer iv = view.findViewById(R.id.imageView);
        TextViewCustom wpName = view.findViewById(R.id.title_image);
        buttonOneTv = view.findViewById(R.id.textButtonOne);
        buttonTwoTv = view.findViewById(R.id.textButtonTwo);
        ImageView infoBtn = view.findViewById(R.id.hint_btn);

        // The hint button starts with the drawable for state 0.
        infoBtn.setBackground(ContextCompat.getDrawable(activity, getHintDrawable(0)));

        /*set image*/
        iv.showWithResource(tutorialType, tutorialId, current.getGroupId(), current.getLevel() == 1 ? 500L : 0L);

        /*set title on image*/
        wpName.setText(AppUtils.isSameLanguage(activity) ? "" : AppUtils.joinFields(current));

        LinearLayout buttonOne = view.findViewById(R.id.buttonOne);
        LinearLayout buttonTwo = view.findViewById(R.id.buttonTwo);

        // Type-2 tutorials use rectangle_background and all other types use the phrases variant;
        // this is the neutral background for both buttons.
        int resRect = tutorialType == 2 ? R.drawable.rectangle_background : R.drawable.rectangle_background_phrases;

        // indexRandom 0 puts the current item on button one and wrongWords.get(0) on button two,
        // while 1 swaps them. In mode 1 with a sound value, each label is the sound text followed
        // by a grey translation in parentheses. The translation is left out when isSameLanguage is
        // true or tutorialType is 3. Otherwise the label is the translation alone.
        if (indexRandom == 0) {
            if (gameSettings.getMode() == 1 && current.getSound() != null) {
                buttonOneTv.setText(AppUtils.fromHtml(stripEndSigns(current.getSound()) + (!AppUtils.isSameLanguage(activity) && tutorialType != 3 ? "<font color=#D0D0D0>  (" + stripEndSigns(AppUtils.buildFullText(current)) + ") </font>" : "")));
                buttonTwoTv.setText(AppUtils.fromHtml(stripEndSigns(wrongWords.get(0).getSound()) + (!AppUtils.isSameLanguage(activity) && tutorialType != 3 ? "<font color=#D0D0D0>  (" + stripEndSigns(AppUtils.getWordTranslation(activity, tutorialType, wrongWords.get(0).getWordId())) + ") </font>" : "")));
            } else {
                buttonOneTv.setText(stripEndSigns(AppUtils.buildFullText(current)));
                buttonTwoTv.setText(stripEndSigns(AppUtils.getWordTranslation(activity, tutorialType, wrongWords.get(0).getWordId())));
            }
        } else {
            if (gameSettings.getMode() == 1 && current.getSound() != null) {
                buttonOneTv.setText(AppUtils.fromHtml(stripEndSigns(wrongWords.get(0).getSound()) + (!AppUtils.isSameLanguage(activity) && tutorialType != 3 ? "<font color=#D0D0D0>  (" + stripEndSigns(AppUtils.getWordTranslation(activity, tutorialType, wrongWords.get(0).getWordId())) + ") </font>" : "")));
                buttonTwoTv.setText(AppUtils.fromHtml(stripEndSigns(current.getSound()) + (!AppUtils.isSameLanguage(activity) && tutorialType != 3 ? "<font color=#D0D0D0>  (" + stripEndSigns(AppUtils.buildFullText(current)) + ") </font>" : "")));
            } else {
                buttonOneTv.setText(stripEndSigns(AppUtils.getWordTranslation(activity, tutorialType, wrongWords.get(0).getWordId())));
                buttonTwoTv.setText(stripEndSigns(AppUtils.buildFullText(current)));
            }
        }

        // Only the distractor's box can get the wrong background, and only when answerGame is 0.
        // For example, indexRandom 1 puts the distractor on button one, so button one gets
        // rectangle_background_wrong.
        buttonOne.setBackground(ContextCompat.getDrawable(activity, answerGame == 0 && indexRandom == 1 ? R.drawable.rectangle_background_wrong : resRect));
        buttonTwo.setBackground(ContextCompat.getDrawable(activity, answerGame == 0 && indexRandom == 0 ? R.drawable.rectangle_background_wrong : resRect));

        // Each box gets a ChoiceTapListener that is told whether it holds the correct answer,
        // matching the text placement above.
        setupOption(buttonOne, buttonOneTv, indexRandom == 0);
        setupOption(buttonTwo, buttonTwoTv, indexRandom == 1);

        // Delay handed to OptionAnswerListener for the hint button: 208 for type-2 tutorials, 302
        // otherwise.
        int time = tutorialType == 2 ? 208 : 302;

        new TouchFeedbackListener(infoBtn, true).setOnTapListener(new OptionAnswerListener(this, time, buttonOne, buttonTwo));

        // The correct-answer box gets a second ChoiceTapListener, built with the image title
        // wpName instead of its button label.
        setupOption(indexRandom == 0 ? buttonOne : buttonTwo, wpName, true);
    }

    public final void setupOption(LinearLayout linearLayout, TextViewCustom textViewCustom, boolean isCorrect) {
        new TouchFeedbackListener(linearLayout, true)
                .setOnTapListener(new ChoiceTapListener(this, isCorrect, linearLayout, textViewCustom));
    }
}
