/*
 * Runs a pick-the-picture round. Four choices (the current word plus three wrong words from
 * loadChoices) are shuffled, bound to views looked up as text_i and image_i, and restored from the
 * saved Bundle on recreation. Listener classes reach the fragment's state through the static and
 * instance accessors. animateChoice flips the tapped image: a correct pick disables clicks and
 * calls startNextRound, while a wrong one sets answerState to 0. onViewCreated must build or
 * restore gameData before bindViews runs.
 */
package app.exercise.choices;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.norvotix.R;
import com.norvotix.widgets.imageView.ImageViewer;
import com.norvotix.widgets.textview.TextViewCustom;

import app.evretro.items.UnitGroupList;
import app.evretro.items.WrongWord;
import app.stats.model.Item;
import app.stats.model.ItemList;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import com.norvotix.activities.baseGames.wpActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class FindImageFragment extends ChoiceExerciseFragment {
    /**
     * Holds four items once built, and the index is the on-screen slot. bindViews binds nothing,
     * and playImageAnimation returns, when the size is not four.
     */
    public ArrayList<Item> gameData;

    /**
     * Only the first three entries become choices; the list is saved and restored with the
     * fragment.
     */
    public ArrayList<WrongWord> wrongWords;
    public final String markedKey = "markedPosition";
    /**
     * Slots listed here get no tap listener in bindViews. The field stays null after a restore
     * without the key, which isMarked and markPosition handle by creating an empty list.
     */
    public ArrayList<Integer> markedPositions;

    /**
     * clickable gates taps and is cleared on the correct pick. destroyed is set in onDestroyView
     * so that a later playImageAnimation returns early.
     */
    public boolean clickable = true, destroyed;
    /**
     * Starts at 1 and becomes 0 after any wrong pick. It is passed to logPresentation and
     * computeWaitTime.
     */
    public int answerState = 1;
    public Context context;
    /**
     * Set from isSimilarLanguage in onViewCreated. When true, labels are hidden and images receive
     * each item's count instead of -1.
     */
    public boolean textHidden = false;

    /**
     * Static pass-through accessors for listener classes that hold this fragment as host.
     */
    public static boolean getClickable(FindImageFragment host) {
        return host.clickable;
    }

    public static WeakReference<wpActivity> getHostRef(FindImageFragment host) {
        return host.activityRef;
    }

    public static void requestExit(FindImageFragment host) {
        host.applyMode();
    }

    public static int getAnswerGame(FindImageFragment host) {
        return host.answerState;
    }

    public static ArrayList<Item> getGameData(FindImageFragment host) {
        return host.gameData;
    }

    public static Context getRootContext(FindImageFragment host) {
        return host.context;
    }

    public static boolean isTextHidden(FindImageFragment host) {
        return host.textHidden;
    }

    // instance forms of the accessors, for the image listeners
    public boolean isClickable() { return clickable; }
    public void setClickable(boolean value) { clickable = value; }
    public boolean wasMarked(int interaction) { return toggleLeftSound(interaction); }
    public int getAnswerState() { return answerState; }
    public void setAnswerState(int value) { answerState = value; }
    public void selectAnswer(int value) { answerState = value; }
    public void handleImageClick(ImageViewer imageView, int i, TextViewCustom textViewCustom) { animateChoice(imageView, i, textViewCustom); }
    public ArrayList<Item> getGameData() { return gameData; }
    public boolean isTextHidden() { return textHidden; }
    public WeakReference<wpActivity> getHostRef() { return activityRef; }

    /**
     * Logs the round with answerState and opens the score popup with 500 ms. It then schedules the
     * game end after a wait computed from the popup result's duration. The activity reference must
     * still hold the activity.
     */
    public final void startNextRound() {
        logPresentation(evreTro, tutorialId, current.getId(), answerState);
        long wait = activityRef.get().showScorePopup(current.getOrder(), false, 500L).getDuration();
        scheduleEndGame(AppUtils.computeWaitTime(context, wait, null, answerState));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_image, container, false);
    }

    @Override
    public void onDestroyView() {
        // Set before the view is torn down.
        destroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused for the back-key listener to get key events,
        // and the listener is re-attached on every resume.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new BackKeyListener3(this));
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onViewCreated reads back each of these keys; the two lists are wrapped in serializable
        // holders.
        super.onSaveInstanceState(outState);
        outState.putSerializable("listWrongWords", new UnitGroupList(wrongWords));
        outState.putSerializable("listGameData", new ItemList(gameData));
        outState.putBoolean("isClickable", clickable);
        outState.putInt("AnswerGame", answerState);
        outState.putIntegerArrayList(markedKey, markedPositions);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context comes from the activity here and is used by most later methods, so they need
        // onViewCreated to have run.
        context = getActivity();

        textHidden = AppUtils.isSimilarLanguage(context);

        // On recreation the saved order and progress are reused instead of reshuffling. Missing
        // boolean or int keys read as false and 0.
        if (savedInstanceState != null) {
            UnitGroupList list = (UnitGroupList) savedInstanceState.getSerializable("listWrongWords");
            if (list != null) {
                wrongWords = list.getGroups();
            }
            ItemList cList = (ItemList) savedInstanceState.getSerializable("listGameData");
            if (cList != null) {
                gameData = cList.getItems();
            }

            clickable = savedInstanceState.getBoolean("isClickable");
            answerState = savedInstanceState.getInt("AnswerGame");

            if (savedInstanceState.containsKey(markedKey)) {
                this.markedPositions = savedInstanceState.getIntegerArrayList(markedKey);
            }
        } else {
            // Asks for three wrong choices. The loop reads indices 0 to 2, so fewer entries would
            // throw.
            wrongWords = loadChoices(current.getId(), current.getMaxScore(), current.getRank(), 3);
            gameData = new ArrayList<>();
            //put CORRECT ANSWER
            gameData.add(new Item(current.getId(), AppUtils.joinFields(current), AppUtils.buildFullText(current), current.getSound(), current.getGroupId(), true));

            //put WRONG ANSWERS
            for (int i = 0; i < 3; i++) {
                int pos = wrongWords.get(i).getWordId();
                gameData.add(new Item(pos, AppUtils.getPresentationTranslation(context, tutorialType, pos), AppUtils.getTranslation(context, tutorialType, pos), wrongWords.get(i).getSound(), wrongWords.get(i).getGroupId(), true));
            }

            // The correct item lands in a random slot from 0 to 3. Later code finds it by matching
            // translations, not by index.
            Collections.shuffle(gameData);
            markedPositions = new ArrayList<>();
        }

        bindViews(view);
        Log.d("onCtreate", "onCreate-GameFragment");


    }

    /**
     * Creates the list on first use and reports false. contains compares by value, so any equal
     * Integer matches.
     */
    public final boolean isMarked(int position) {
        if (markedPositions == null) {
            markedPositions = new ArrayList<>();
            return false;
        }

        return markedPositions.contains(new Integer(position));
    }

    public final void markPosition(int position) {
        if (markedPositions == null) {
            markedPositions = new ArrayList<>();
        }

        // There is no duplicate check. A repeated mark adds a second entry, and isMarked still
        // just reports true.
        markedPositions.add(new Integer(position));
    }

    public static boolean setClickable(FindImageFragment host, boolean value) {
        host.clickable = value;
        return value;
    }

    public static void addMarkedPosition(FindImageFragment host, int position) {
        host.markPosition(position);
    }

    public static boolean checkInteraction(FindImageFragment host, int interaction) {
        return host.toggleLeftSound(interaction);
    }

    public static int setAnswerGame(FindImageFragment host, int value) {
        host.answerState = value;
        return value;
    }

    public static boolean isPositionMarked(FindImageFragment host, int position) {
        return host.isMarked(position);
    }

    /**
     * Runs only at level 1. It finds image_index, attaches an ImageAnimationEndListener with the
     * index and root view, and starts it with zero delay.
     */
    public final void playImageAnimation(final View view, final int index) {

        Log.d("jrbekvre", current.getLevel() + " " + destroyed + " " + gameData.size());

        if (destroyed || gameData == null || gameData.size() != 4) {
            return;
        }

        if (current.getLevel() == 1) {

            final ImageViewer image = (ImageViewer) (view.findViewById(getResources().getIdentifier("image_" + index, "id", packageString)));
            if (image != null) {

                Log.d("jrbekvre", "image != null");
                image.setAnimationListener(new ImageAnimationEndListener(this, index, view));

                image.runDelayed(0L);

            }
        }
    }

    public static void chooseImage(FindImageFragment host, ImageViewer imageView, int i, TextViewCustom textViewCustom) {
        host.animateChoice(imageView, i, textViewCustom);
    }

    public static void startImageAnimation(FindImageFragment host, View view, int index) {
        host.playImageAnimation(view, index);
    }

    public final void bindViews(final View view) {
        // Slot i maps to text_i and image_i. With a list size other than four nothing is bound,
        // but the correct image is still animated below.
        if (gameData != null && gameData.size() == 4) {
            TextViewCustom text;
            ImageViewer image;
            ImageView buttonHint;

            buttonHint = (ImageView) view.findViewById(R.id.hint_btn);

            for (int i = 0; i < gameData.size(); i++) {
                text = (TextViewCustom) (view.findViewById(getResources().getIdentifier("text_" + i, "id", context.getPackageName())));

                // Display mode 1 with a sound shows the description followed by the label in grey
                // parentheses; otherwise only the label is shown.
                if (gameSettings.getDisplay() == 1 && current.getSound() != null)
                    text.setText(AppUtils.fromHtml(gameData.get(i).getDescription() + "<font color=#D0D0D0>   (" + gameData.get(i).getLabel() + ") </font>"));
                else
                    text.setText(gameData.get(i).getLabel());

                text.setVisibility(textHidden ? View.INVISIBLE : View.VISIBLE);

                image = (ImageViewer) view.findViewById(getResources().getIdentifier("image_" + i, "id", context.getPackageName()));

                // Items whose isSelected is false also get showAnimated. The last argument is true
                // only at level 1.
                if (!gameData.get(i).isSelected()) {
                    image.showWithAnimation(tutorialType, tutorialId, textHidden ? gameData.get(i).getCount() : -1, current.getLevel() == 1);
                    image.showAnimated(202, 4, textHidden ? gameData.get(i).getCount() : -1, current.getLevel() == 1);
                } else {
                    image.showWithAnimation(tutorialType, tutorialId, textHidden ? gameData.get(i).getCount() : -1, current.getLevel() == 1);
                }
                // Marked slots get no tap listener.
                if (!isMarked(i)) {
                    new TouchFeedbackListener(image, true).setOnTapListener(new LetterClickListener(this, i, image, text));
                }
                // The hint button is tied to the slot whose item order equals the current word id.
                if (current.getId() == gameData.get(i).getOrder()) {
                    new TouchFeedbackListener(buttonHint, true).setOnTapListener(new HintClickListener2(this, image, i, text));
                }

            }

            TextViewCustom title = (TextViewCustom) (view.findViewById(R.id.title_image));
            title.setText(AppUtils.joinFields(current));

            if (getResources().getBoolean(R.bool.full_screen_app) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                final ImageViewer finalImage = (ImageViewer) view.findViewById(getResources().getIdentifier("image_" + 1, "id", context.getPackageName()));
                finalImage.getViewTreeObserver().addOnGlobalLayoutListener(new ImageSizeListener(this, finalImage, view));
            }
        }

        // Runs even when binding was skipped. animateCorrectImage iterates gameData, so gameData
        // must not be null here.
        animateCorrectImage(view, (TextViewCustom) (view.findViewById(R.id.title_image)), true);

        if (textHidden)
            playImageAnimation(view, 0);
    }

    /**
     * Opens the tutorial on the first slot whose item shares a translation with the current word.
     * If no slot matches, nothing happens.
     */
    public final void animateCorrectImage(View view, TextViewCustom title, boolean shadow) {
        ImageViewer vImg;
        for (int i = 0; i < gameData.size(); i++) {
            if (haveSameTranslation(context, current.getId(), gameData.get(i).getOrder())) {
                vImg = (ImageViewer) view.findViewById(getResources().getIdentifier("image_" + i, "id", context.getPackageName()));
                openTutorialWithView(vImg, title, shadow);
                return;
            }
        }
    }

    public final void animateChoice(ImageViewer imageView, int i, TextViewCustom textViewCustom) {
        Log.d("grnje", "isClickable");
        if (imageView == null || !gameData.get(i).isSelected()) {
            return;
        }

        Log.d("grnje", "getState");

        // to_midle runs first. SlideAnimationListener gets from_middle and the slot data to
        // continue the flip.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.to_midle);
        Animation anim2 = AnimationUtils.loadAnimation(context, R.anim.from_middle);

        final ImageViewer finalImageView = imageView;
        final int finalI = i;
        final TextViewCustom finalTextViewCustom = textViewCustom;
        anim.setAnimationListener(new SlideAnimationListener(this, anim, finalI, finalImageView, finalTextViewCustom, anim2));
        imageView.startAnimation(anim);


        // Correctness is decided by matching translations, right after the animation starts rather
        // than when it ends. A wrong pick leaves clicks enabled.
        if (haveSameTranslation(context, current.getId(), gameData.get(finalI).getOrder())) {
            clickable = false;
            startNextRound();

        } else {
            answerState = 0;
        }
    }

}
