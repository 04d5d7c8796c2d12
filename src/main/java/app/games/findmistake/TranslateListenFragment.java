/*
 * Runs a listening exercise with three answer slots, where each slot plays a word's sound at
 * normal or slow speed and the player picks the slot matching the shown image and title. choiceIds
 * holds each slot's word id and stateList each slot's result (0 untried, 1 correct, 2 wrong); both
 * are saved with the active flag. On resume, while active, playChoice starts slot 0 with a
 * TranslateStepCallback, whose completion posts a StepRunnable on the shared handler to play the
 * next slot until the ids run out. Listener classes in the package reach the private state through
 * the static accessors.
 */
package app.games.findmistake;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvotix.R;
import com.norvotix.widgets.imageView.ImageViewer;
import com.norvotix.widgets.textview.TextViewCustom;

import app.evretro.items.VocabularyItem;
import app.exercise.choices.ChoiceExerciseFragment;
import app.util.TouchFeedbackListener;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class TranslateListenFragment extends ChoiceExerciseFragment {
  private final float dimAlpha = 0.6f;
  private final float fullAlpha = 1.0f;
  /**
   * Slot states kept in stateList; 0 means untried and has no constant.
   */
  private final int correctState = 1;
  private final int wrongState = 2;
  /**
   * Bundle keys for choiceIds, stateList and active.
   */
  private final String keyChoices = "TranslateListenArgument_1";
  private final String keyStates = "TranslateListenArgument_2";
  private final String keyActive = "TranslateListenArgument_3";

  private TextViewCustom titleView;
  /**
   * The three variant images in slot order 0 to 2, rebuilt on each bindViews.
   */
  public ArrayList<ImageView> variantViews;
  /**
   * Slow- and normal-play buttons indexed by slot, created empty here and filled in bindViews.
   */
  private ArrayList<View> slowPlayViews;
  private ArrayList<View> normalPlayViews;
  /**
   * handler is created lazily by TranslateStepCallback, and hideRunnable is the pending step to
   * the next slot, which stopPlayback cancels.
   */
  private Handler handler;
  private Runnable hideRunnable;

  /**
   * Word id per slot; one slot holds the current word when other ids were found, otherwise all
   * three do.
   */
  private ArrayList<Integer> choiceIds = new ArrayList<>();
  private ArrayList<Integer> stateList = new ArrayList<>();
  /**
   * True until the automatic play-through finishes or is stopped; startIfActive checks it on each
   * resume.
   */
  private Boolean active = true;

  public TranslateListenFragment() {
    this.slowPlayViews = new ArrayList<>();
    this.normalPlayViews = new ArrayList<>();
  }

  // Accessors used by the listener classes of this package

  public static boolean noCorrectAnswer(TranslateListenFragment fragment) {
    return fragment.hasNoCorrectAnswer();
  }

  public static void stopPlaybackStatic(TranslateListenFragment fragment) {
    fragment.stopPlayback();
  }

  public static WeakReference getActivityRef(TranslateListenFragment fragment) {
    return fragment.activityRef;
  }

  public static void resetSlowPlayAlphaStatic(TranslateListenFragment fragment) {
    fragment.resetSlowPlayAlpha();
  }

  public static void resetNormalPlayAlphaStatic(TranslateListenFragment fragment) {
    fragment.resetNormalPlayAlpha();
  }

  /**
   * Returns tutorialId, not a slot index.
   */
  public static int getCurrentIndex(TranslateListenFragment fragment) {
    return fragment.tutorialId;
  }

  /**
   * Slot holding the current word, or -1.
   */
  public static int getChoiceIndex(TranslateListenFragment fragment) {
    return fragment.findCurrentIndex();
  }

  public static void markWrongAndSpeakStatic(TranslateListenFragment fragment) {
    fragment.markWrongAndSpeak();
  }

  public static ArrayList<View> getNormalPlayViews(TranslateListenFragment fragment) {
    return fragment.normalPlayViews;
  }

  public static Handler getHandler(TranslateListenFragment fragment) {
    return fragment.handler;
  }

  public static Runnable getHideRunnable(TranslateListenFragment fragment) {
    return fragment.hideRunnable;
  }

  public static void handleBack(TranslateListenFragment fragment) {
    fragment.applyMode();
  }

  public static ArrayList<Integer> getChoiceIds(TranslateListenFragment fragment) {
    return fragment.choiceIds;
  }

  public static VocabularyItem getGameData(TranslateListenFragment fragment) {
    return fragment.current;
  }

  public static ArrayList<Integer> getStateList(TranslateListenFragment fragment) {
    return fragment.stateList;
  }

  public static void recordVariantResultStatic(TranslateListenFragment fragment) {
    fragment.recordVariantResult();
  }

  /**
   * Logs 1 unless any slot is marked wrong, then ends the game after one second: states [0,1,0]
   * log 1, and [2,1,0] log 0.
   */
  private void recordVariantResult() {
    int result = 1;
    if (stateList != null && stateList.size() > 0) {
      for (Integer state : stateList) {
        if (state == wrongState) {
          result = 0;
        }
      }
    }
    logPresentation(evreTro, tutorialId, current.getId(), result);
    scheduleEndGame(1000L);
  }

  /**
   * Marks the current word's slot wrong, logs state 2, then plays the current word with
   * ButtonStateCallback, which dims its play button and schedules the game's end once playback
   * stops.
   */
  private void markWrongAndSpeak() {
    applyVariantState(wrongState);
    logPresentation(evreTro, tutorialId, current.getId(), wrongState);
    activityRef.get().showScorePopup(current.getOrder(), false, 1L).setListeners(new ButtonStateCallback(this));
  }

  /**
   * Runs recordVariantResult once for each slot in state 1; on a fresh start every state is 0, so
   * nothing is recorded.
   */
  private void recordIfCorrect() {
    if (stateList != null && stateList.size() > 0) {
      for (Integer state : stateList) {
        if (state == correctState) {
          recordVariantResult();
        }
      }
    }
  }

  /**
   * Returns the first slot whose id equals the current word's id, or -1; when all three slots hold
   * that id it returns 0. The Integer is unboxed, so ids compare by value.
   */
  private int findCurrentIndex() {
    if (choiceIds != null && choiceIds.size() > 0) {
      for (int i = 0; i < choiceIds.size(); i++) {
        if (choiceIds.get(i) == current.getId()) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Also true when stateList is null or empty.
   */
  private boolean hasNoCorrectAnswer() {
    if (stateList != null && stateList.size() > 0) {
      for (Integer state : stateList) {
        if (state == correctState) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Restarts the play-through from slot 0 on each resume until it has finished or been stopped.
   */
  private void startIfActive() {
    if (active) {
      playChoice(0);
    }
  }

  private void resetNormalPlayAlpha() {
    if (normalPlayViews != null && normalPlayViews.size() > 0) {
      for (View view : normalPlayViews) {
        view.setAlpha(1.0f);
      }
    }
  }

  private void resetSlowPlayAlpha() {
    if (slowPlayViews != null && slowPlayViews.size() > 0) {
      for (View view : slowPlayViews) {
        view.setAlpha(fullAlpha);
      }
    }
  }

  /**
   * Cancels the pending step first so no further slot plays, then clears active so later resumes
   * do not restart, resets the activity's game state and restores every play button's opacity.
   */
  private void stopPlayback() {
    if (handler != null && hideRunnable != null) {
      handler.removeCallbacks(hideRunnable);
    }
    active = false;
    activityRef.get().resetGameState();
    resetNormalPlayAlpha();
    resetSlowPlayAlpha();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_translate_listen_phrases_game, container, false);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pausing resets game state and button opacity but keeps active, so onResume replays from slot
    // 0.
    activityRef.get().resetGameState();
    resetNormalPlayAlpha();
    resetSlowPlayAlpha();
  }

  @Override
  public void onResume() {
    super.onResume();
    startIfActive();
    // The root view takes focus so that FragmentBackKeyListener receives the back key.
    if (getView() != null) {
      getView().setFocusableInTouchMode(true);
      getView().requestFocus();
      getView().setOnKeyListener(new FragmentBackKeyListener(this));
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saving ids and states keeps the shuffled order and the slot marks across recreation.
    outState.putIntegerArrayList(keyChoices, choiceIds);
    outState.putIntegerArrayList(keyStates, stateList);
    outState.putBoolean(keyActive, active);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A saved bundle takes priority over fresh setup, and each key is read only if present.
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey(keyChoices)) {
        choiceIds = savedInstanceState.getIntegerArrayList(keyChoices);
      }
      if (savedInstanceState.containsKey(keyStates)) {
        stateList = savedInstanceState.getIntegerArrayList(keyStates);
      }
      if (savedInstanceState.containsKey(keyActive)) {
        active = savedInstanceState.getBoolean(keyActive);
      }
    } else if (choiceIds.isEmpty()) {
      for (int i = 0; i < 3; i++) {
        stateList.add(0);
      }
      // Requests two other phrase ids, then shuffles them with the current id: current 7 with [3,
      // 12] may become [12, 7, 3], placing the answer in slot 1.
      ArrayList<Integer> wrongIds = pickPhraseIds(current.getId(), 2);
      if (wrongIds != null && wrongIds.size() > 0) {
        choiceIds.add(current.getId());
        choiceIds.addAll(wrongIds);
        Collections.shuffle(choiceIds);
      } else {
        // Without other ids every slot holds the current word, so any pick matches it.
        for (int i = 0; i < 3; i++) {
          choiceIds.add(current.getId());
        }
      }
    }
    bindViews(view);
    // Runs after bindViews has drawn the saved marks, so a restored game with a correct slot is
    // recorded and ended again.
    recordIfCorrect();
  }

  public static boolean checkVariantState(TranslateListenFragment fragment, int slot) {
    return fragment.isVariantCorrect(slot);
  }

  public static int getVariantSlot(TranslateListenFragment fragment, int viewId) {
    return fragment.mapViewIdToSlot(viewId);
  }

  public static void playChoiceAt(TranslateListenFragment fragment, int index) {
    fragment.playChoice(index);
  }

  public static void markVariant(TranslateListenFragment fragment, int state) {
    fragment.applyVariantState(state);
  }

  /**
   * Looks up the current word's slot and, when its image, the title and the slot's id exist, hands
   * them to animateVariantResult; nothing happens when the current word has no slot.
   */
  private void refreshVariantImage(boolean animate) {
    int index = findCurrentIndex();
    if (variantViews != null && !variantViews.isEmpty() && index < variantViews.size() && index > -1) {
      ImageView image = variantViews.get(index);
      if (image != null && titleView != null) {
        int wordId = -1;
        if (choiceIds != null && !choiceIds.isEmpty() && index < choiceIds.size()) {
          wordId = choiceIds.get(index);
        }
        animateVariantResult(image, titleView, wordId, animate);
      }
    }
  }

  /**
   * Starts playback of the slot's word id through the activity's score popup, with
   * TranslateStepCallback chaining to the next slot. Past the last id (index 3 with three ids) it
   * ends the play-through: it restores the normal buttons, clears active and points to the current
   * word's variant with animation.
   */
  private void playChoice(int index) {
    if (choiceIds != null && choiceIds.size() > index) {
      activityRef.get().showScorePopup(choiceIds.get(index), false, 1L).setListeners(new TranslateStepCallback(this, index));
    } else {
      resetNormalPlayAlpha();
      active = false;
      refreshVariantImage(true);
    }
  }

  // further accessors used by the listener classes of this package
  public static void triggerWrongFeedback(TranslateListenFragment fragment) {
    fragment.markWrongAndSpeak();
  }

  public static void refreshVariantImageAt(TranslateListenFragment fragment, boolean animate) {
    fragment.refreshVariantImage(animate);
  }

  /**
   * The hint's check, as the other games' hints make it: the hint button hands in the game's id
   * (getCurrentIndex), and one hint is spent for that game; false, with the hint store opened,
   * when none is left.
   */
  private boolean isVariantCorrect(int gameId) {
    return toggleLeftSound(gameId);
  }

  /**
   * Gives the correct word's slot the state (1 found, 2 shown after the player missed it) and
   * colours its variant to match.
   */
  private void applyVariantState(int state) {
    int index = findCurrentIndex();
    // The write is skipped when the current word has no slot (index -1).
    if (stateList != null && index > -1 && index < stateList.size()) {
      stateList.set(index, state);
      // The background changes only while the variant views exist and the fragment is attached,
      // since getDrawable needs a context.
      if (variantViews != null && index < variantViews.size() && getActivity() != null) {
        variantViews.get(index).setBackground(ContextCompat.getDrawable(getActivity(),
            state == correctState ? R.drawable.round_background_correct : R.drawable.round_background_wrong));
      }
    }
  }

  /** Points the player from the correct word's variant to the phrase it translates. */
  private void animateVariantResult(ImageView image, TextViewCustom title, int wordId, boolean animate) {
    // Only a slot holding the current word's id opens the tutorial view, and other ids are
    // ignored.
    if (wordId == current.getId()) {
      openTutorialWithView(image, title, animate);
    }
  }

  /**
   * TranslateStepCallback uses these setters to create the shared handler once and to store the
   * latest step runnable.
   */
  public static Handler setHandler(TranslateListenFragment fragment, Handler handler) {
    fragment.handler = handler;
    return handler;
  }

  public static Runnable setHideRunnable(TranslateListenFragment fragment, Runnable hideRunnable) {
    fragment.hideRunnable = hideRunnable;
    return hideRunnable;
  }

  /**
   * Used by ButtonStateCallback to end the game after the current word's sound.
   */
  public static void scheduleDelay(TranslateListenFragment fragment, long delay) {
    fragment.scheduleEndGame(delay);
  }

  public static void refreshVariantImageStatic(TranslateListenFragment fragment, boolean animate) {
    fragment.refreshVariantImage(animate);
  }

  /**
   * Wires the image, title, three variants and their play buttons, where list order sets slot
   * order and must agree with mapViewIdToSlot.
   */
  private void bindViews(View view) {
    variantViews = new ArrayList<>();
    ImageViewer imageView = (ImageViewer) view.findViewById(R.id.imageView);
    // Words at level 1 pass 500 ms to showWithResource, and others pass 0.
    imageView.showWithResource(tutorialType, tutorialId, current.getGroupId(), current.getLevel() == 1 ? 500L : 0L);

    titleView = (TextViewCustom) view.findViewById(R.id.title_image);
    titleView.setText(current.getWord());

    WordTapListener wordTapListener = new WordTapListener(this);
    ImageView variant1 = (ImageView) view.findViewById(R.id.select_variant_1);
    ImageView variant2 = (ImageView) view.findViewById(R.id.select_variant_2);
    ImageView variant3 = (ImageView) view.findViewById(R.id.select_variant_3);

    variantViews.add(variant1);
    variantViews.add(variant2);
    variantViews.add(variant3);

    for (int i = 0; i < variantViews.size(); i++) {
      ImageView item = variantViews.get(i);
      // All variants share one WordTapListener; getVariantSlot maps a tapped view's id back to its
      // slot.
      new TouchFeedbackListener(item, true).setOnTapListener(wordTapListener);
      // Restores saved marks: state 1 gets the correct background, state 2 the wrong one, and 0
      // keeps the layout's default.
      if (stateList != null && stateList.size() > i) {
        int state = stateList.get(i);
        if (state > 0) {
          int drawableRes = state == correctState ? R.drawable.round_background_correct : R.drawable.round_background_wrong;
          item.setBackground(ContextCompat.getDrawable(getActivity(), drawableRes));
        }
      }
    }

    ChoiceClickListener slowListener = new ChoiceClickListener(this);
    // Both play lists are appended to here, after starting empty in the constructor.
    slowPlayViews.add(view.findViewById(R.id.slow_play_1));
    slowPlayViews.add(view.findViewById(R.id.slow_play_2));
    slowPlayViews.add(view.findViewById(R.id.slow_play_3));
    for (View playSlowView : slowPlayViews) {
      playSlowView.setOnClickListener(slowListener);
    }

    SecondChoiceClickListener normalListener = new SecondChoiceClickListener(this);
    normalPlayViews.add(view.findViewById(R.id.normal_play_1));
    normalPlayViews.add(view.findViewById(R.id.normal_play_2));
    normalPlayViews.add(view.findViewById(R.id.normal_play_3));
    for (View playView : normalPlayViews) {
      playView.setOnClickListener(normalListener);
    }

    // Taps on the hint button go to ExactTapListener.
    new TouchFeedbackListener(view.findViewById(R.id.hint_btn), true).setOnTapListener(new ExactTapListener(this));
  }

  // Maps a play or variant view to its slot (0..2), or -1 for any other view
  private int mapViewIdToSlot(int viewId) {
    switch (viewId) {
      case R.id.normal_play_1:
      case R.id.select_variant_1:
      case R.id.slow_play_1:
        return 0;
      case R.id.normal_play_2:
      case R.id.select_variant_2:
      case R.id.slow_play_2:
        return 1;
      case R.id.normal_play_3:
      case R.id.select_variant_3:
      case R.id.slow_play_3:
        return 2;
      default:
        return -1;
    }
  }
}
