/*
 * Runs one listen-and-choose round. The current word plus up to three distractors from loadChoices
 * become option items, shuffled and drawn as images with labels. Tapping an option, or using the
 * hint, goes through showAnswer: a match locks input, records the state and schedules the end of
 * the exercise, while a miss sets answerState to 0. Options, distractors, the clickable flag and
 * answerState are kept in the saved-instance bundle across recreation. On level-1 words the option
 * images animate one after another through AnimationEndListener until the view is destroyed.
 */
package app.games.endgame;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.exercise.choices.ChoiceExerciseFragment;
import app.stats.model.Item;
import app.stats.model.ItemList;
import app.evretro.items.UnitGroupList;
import app.evretro.items.VocabularyItem;
import app.evretro.items.WrongWord;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import com.norvotix.R;
import com.norvotix.widgets.imageView.ImageViewer;
import com.norvotix.widgets.textview.TextViewCustom;

import java.util.ArrayList;
import java.util.Collections;

public class ListenChooseFragment extends ChoiceExerciseFragment {

    public Context context;
    public ArrayList<WrongWord> wrongWords;
    /**
     * Options in shuffled order; index i maps to the views text_i and image_i, and the correct
     * option is the one whose getOrder equals the current word's id.
     */
    public ArrayList<Item> gameData;
    /**
     * Cleared by a correct answer or a hint; while false, option taps are ignored.
     */
    public boolean clickable=true;
    /**
     * Starts at 1, becomes 0 on any wrong pick, and a hint turns a non-zero value into 2;
     * recordAnswer logs this value and bases the wait time on it.
     */
    public int answerState=1;
    /* the round's state once answered, kept beside answerState, which alone is scored (as ChooseWpFragment keeps its resultState) */
    public int resultState;
    /**
     * Lets the animation loop stop once the views it would touch are torn down.
     */
    public boolean destroyed;

    // Accessors for the listeners of this screen
    public VocabularyItem getCurrent() {
        return current;
    }

    public boolean requestHint(int cost) {
        return useHint(cost);
    }

    public void handleBack() {
        goBack();
    }

    /**
     * These wrappers map this screen's actions onto the base class: the hint spends its cost
     * through toggleLeftSound, back runs applyMode, the end is scheduled with scheduleEndGame and
     * the correct image is marked through openTutorialAt.
     */
    boolean useHint(int cost) { return toggleLeftSound(cost); }
    void goBack() { applyMode(); }
    void saveAnswerState(int state) { resultState = state; }
    void finishExercise(long time) { scheduleEndGame(time); }
    void highlightImage(ImageViewer image, int id, boolean showHint) { openTutorialAt(image, id, showHint); }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_listen_and_choose, container, false);
    }

    @Override
    public void onDestroyView() {
        // Set before the superclass tears down the view, so a pending animation callback already
        // sees it.
        destroyed=true;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        ImageView repeatNormal = view.findViewById(R.id.normal_sound_btn);
        repeatNormal.setBackground(ContextCompat.getDrawable(context, R.drawable.play));
        ImageView repeatSlow = view.findViewById(R.id.slow_sound_btn);
        repeatSlow.setBackground(ContextCompat.getDrawable(context, R.drawable.slow_play));
        ImageView answer = view.findViewById(R.id.hint_btn);
        answer.setBackground(ContextCompat.getDrawable(context, getHintDrawable(1)));
        new TouchFeedbackListener(repeatNormal, true).setOnTapListener(new ContinueClickListener3(this));
        new TouchFeedbackListener(repeatSlow, true).setOnTapListener(new ReplayClickListener2(this));
        new TouchFeedbackListener(answer, true).setOnTapListener(new AnswerClickListener(this, view));
        // On recreation the saved round is restored instead of drawing new distractors, so options
        // keep their order; the score popup shows only for a fresh round.
        if(savedInstanceState!=null){
            UnitGroupList wrongWordList=(UnitGroupList) savedInstanceState.getSerializable("listWrongWords");
            if(wrongWordList!=null) wrongWords=wrongWordList.getGroups();
            ItemList gameDataList=(ItemList) savedInstanceState.getSerializable("listGameData");
            if(gameDataList!=null) gameData=gameDataList.getItems();
            clickable=savedInstanceState.getBoolean("isClickable");
            answerState =savedInstanceState.getInt("AnswerGame");
        }else{
            // If fewer than three distractors come back, gameData ends with under four items, and
            // bindOptions and startAnimation then do nothing.
            wrongWords = loadChoices(current.getId(), current.getMaxScore(), current.getRank(), 3);
            Log.d("fuidhofihe;o", wrongWords.size()+" ");
            gameData=new ArrayList<>();
            // The correct option is built from the current word itself; the distractors below take
            // their label and text from the translation helpers for tutorialType.
            gameData.add(new Item(current.getId(), AppUtils.joinFields(current), AppUtils.buildFullText(current), current.getSound(), current.getGroupId(), true));
            for(int i=0; i<3; i++){
                if(wrongWords.size()>i){
                    int id=wrongWords.get(i).getWordId();
                    gameData.add(new Item(id, AppUtils.getPresentationTranslation(context, tutorialType, id), AppUtils.getTranslation(context, tutorialType, id),
                            wrongWords.get(i).getSound(), wrongWords.get(i).getGroupId(), true));
                }
            }
            // Shuffling puts the correct option at any index from 0 to 3, which is why later code
            // searches by id rather than assuming index 0.
            Collections.shuffle(gameData);
            activityRef.get().showScorePopup(current.getOrder(), false, 1000L);
        }
        bindOptions(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each list is wrapped so it is stored as one Serializable value, then unwrapped again in
        // onViewCreated.
        outState.putSerializable("listWrongWords", new UnitGroupList(wrongWords));
        outState.putSerializable("listGameData", new ItemList(gameData));
        outState.putBoolean("isClickable", clickable);
        outState.putInt("AnswerGame", answerState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view has to hold focus in touch mode to get key events, which BackKeyListener
        // needs to catch the back key.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new BackKeyListener(this));
        }
    }


    public final void bindOptions(View view){
        // Exactly four options are needed; any other count leaves every option unbound and starts
        // no animation.
        if(gameData!=null && gameData.size()==4){
            for (int i = 0; i < gameData.size(); i++) {
                TextViewCustom customText = (TextViewCustom) view.findViewById(getResources().getIdentifier("text_" + i, "id", packageString));
                ImageViewer band = (ImageViewer) view.findViewById(getResources().getIdentifier("image_" + i, "id", packageString));
                // A pair is skipped if either of its views is not found.
                if(band!=null && customText!=null){
                    // Items are created selected in onViewCreated, and only a wrong pick in
                    // showAnswer clears that flag, so this branch draws options already tried, for
                    // instance after recreation; its state uses 214 when tutorialType is 2 and 303
                    // otherwise.
                    if(!gameData.get(i).isSelected()){
                        customText.setText(gameData.get(i).getLabel());
                        band.showWithAnimation(tutorialType, tutorialId, gameData.get(i).getCount(), current.getLevel()==1);
                        band.setState(tutorialType==2?214:303, 4, gameData.get(i).getCount(), 0L);
                    }else{
                        // Selected options show their title, or an empty label when
                        // AppUtils.isSameLanguage is true.
                        customText.setText(AppUtils.isSameLanguage(context) ? "" : gameData.get(i).getTitle());
                        band.showWithAnimation(tutorialType, tutorialId, gameData.get(i).getCount(), current.getLevel()==1);
                    }
                    new TouchFeedbackListener(band, true).setOnTapListener(new ImageClickListener(this, band, i, customText));
                }
            }
            // The correct image is marked with its hint shown, then the level-1 animation chain
            // starts at image 0.
            updateHighlight(view, true);
            startAnimation(view, 0);
        }
    }


    public final void showAnswer(ImageViewer view, int index, TextViewCustom customText){
        if(view!=null && customText!=null){
            int height=customText.getHeight();
            // Fixing the current height keeps the label's box the same size when its text changes
            // below; a height of 0, before layout, is left alone.
            if(height>0) customText.setHeight(height);
            // Correctness comes from haveSameTranslation on the current word's id and the picked
            // option's id, not from its index.
            if(haveSameTranslation(context, current.getId(), gameData.get(index).getOrder())){
                // In display mode 1, a description is shown if present, with the label added in
                // light grey when tutorialType is 2; otherwise the label alone is shown.
                if(gameSettings.getDisplay()==1&&gameData.get(index).getDescription()!=null) customText.setText(AppUtils.fromHtml(gameData.get(index).getDescription()+(tutorialType == 2 ? "<font color=#D0D0D0>" + "   (" + gameData.get(index).getLabel() + ") " + "</font>" : "")));
                else customText.setText(gameData.get(index).getLabel());
                view.showAnimated(214, 3, gameData.get(index).getCount(), false);
                clickable=false;
                // A zero answerState is stored as 1 in resultState while answerState keeps 0, so a
                // wrong pick followed by the right one still logs 0.
                saveAnswerState(answerState==0?1:answerState);
                activityRef.get().showRewardPopup(1);
                recordAnswer();
            }else{
                if (gameSettings.getDisplay()==1&&gameData.get(index).getDescription()!=null) customText.setText(AppUtils.fromHtml(gameData.get(index).getDescription()+(tutorialType == 2 ? "<font color=#D0D0D0>" + "   (" + gameData.get(index).getLabel() + ") " + "</font>" : "")));
                else customText.setText(gameData.get(index).getLabel());
                answerState=0;
                activityRef.get().showRewardPopup(0);
                // A wrong option is animated and deselected only the first time; later taps on it
                // just reset the label, answerState and popup.
                if(gameData.get(index).isSelected()) {
                    view.showAnimated(214, 4, gameData.get(index).getCount(), false);
                    gameData.get(index).setSelected(false);
                }
            }
        }
    }


    public final void recordAnswer(){
        // The logged answerState also feeds the wait time, computed together with the word's
        // translation, before the end of the exercise is scheduled.
        logPresentation(evreTro, tutorialId, current.getId(), answerState);
        long time = AppUtils.computeWaitTime(context, 0L, current.getTranslation(), answerState);
        finishExercise(time);
    }


    public final void startAnimation(View view, int index){
        Log.d("jrbekvre", current.getLevel()+" "+destroyed+" "+gameData.size());
        // Runs only while the view exists, there are four options and the word is level 1;
        // otherwise the loop driven by AnimationEndListener ends here.
        if(!destroyed && gameData!=null && gameData.size()==4 && current.getLevel()==1){
            ImageViewer image = (ImageViewer) view.findViewById(getResources().getIdentifier("image_" + index, "id", packageString));
            if(image!=null){
                Log.d("jrbekvre", "image != null");
                // Each image gets its own callback holding its index, so the end of its animation
                // starts the next image.
                image.setAnimationListener(new AnimationEndListener(this, index, view));
                image.runDelayed(0L);
            }
        }
    }

    /**
     * Passes the image of the first option whose id matches the current word to highlightImage; if
     * no option matches, nothing is marked.
     */
    public final void updateHighlight(View view, boolean showHint) {
        int targetId = current.getId();
        for (int i = 0; i < gameData.size(); i++) {
            if (gameData.get(i).getOrder() == targetId) {
                ImageViewer correctImage = view.findViewById(getResources().getIdentifier("image_" + i, "id", context.getPackageName()));
                highlightImage(correctImage, targetId, showHint);
                return;
            }
        }
    }


}
