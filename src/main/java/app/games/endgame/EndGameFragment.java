/*
 * Shows the results screen after a game: correct and wrong counts, earned bees and flowers, a star
 * progress circle and two switchable answer lists. onViewCreated reads the outcome from the
 * fragment arguments, credits earnings on a fresh creation, computes the star fraction, fills the
 * counters, starts the entry animation and wires the listeners. Phrase games arrive with
 * ready-made correct and wrong topic lists, while word games arrive as a vocabulary list that
 * buildAnswerLists splits by favorite flag. Static accessors let the package's listener classes
 * read and change the fragment's counters, selection and inherited settings.
 */
package app.games.endgame;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.norvotix.R;
import com.norvotix.activities.baseGames.AbstractActivity;
import com.norvotix.utils.animations.EndGameCircleStar;
import com.norvotix.widgets.textview.TextViewCustom;

import app.auth.AuthActivity;
import app.evretro.items.LevelProgress;
import app.evretro.items.LevelProgressList;
import app.evretro.items.TopicItem;
import app.evretro.items.TopicList;
import app.evretro.items.VocabularyItem;
import app.evretro.items.VocabularyItemList;
import app.endgame.list.WordsAdapter;
import app.exercise.choices.ChoiceExerciseFragment;
import app.util.AnalyticsScreenTracker;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;
import app.core.util.anim.ListItemAnimator;
import app.progress.EarningsManager;
import app.progress.InAppDurationRepository;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class EndGameFragment extends ChoiceExerciseFragment
{
    public Context context;
    /**
     * Phrase games fill these from the arguments and word games fill them in buildAnswerLists;
     * populateAnswers copies one of them into the list that is shown.
     */
    public ArrayList<TopicItem> correctAnswers = new ArrayList<>(), wrongAnswers = new ArrayList<>();
    /**
     * Set only for word games, from the "ListWords" argument.
     */
    public ArrayList<VocabularyItem> gameWords;
    /**
     * Progress entries taken from the arguments. While this is null or empty, computeStarProgress
     * returns 0.
     */
    public ArrayList<LevelProgress> gameResults;
    public AnalyticsScreenTracker gameHelper;
    public View rootView;
    public int correctCount = 0, wrongCount = 0, flowersCount = 0, beesCount = 0;
    /**
     * The three temp fields are only written and read through the static setters and getters
     * below.
     */
    public int gameType, correctCountTemp, wrongCountTemp, beesTemp;
    /**
     * Saved across recreation. On restore, a value of 1 or 2 also sets animType to 2.
     */
    public int selectedBtn = 0;
    public boolean flagSet = false;
    public int animType = 0;

    // Static accessors used by the listener classes of this package
    public static View getRootView(EndGameFragment fragment)
    {
        return fragment.rootView;
    }

    public static int getCategoryId(EndGameFragment fragment)
    {
        return fragment.tutorialId;
    }

    public static AnalyticsScreenTracker getGameHelper(EndGameFragment fragment)
    {
        return fragment.gameHelper;
    }

    public static int getCourseType(EndGameFragment fragment)
    {
        return fragment.tutorialType;
    }

    /**
     * getLevelId and getTopicId both read tutorialCounter, so they always return the same value.
     */
    public static int getLevelId(EndGameFragment fragment)
    {
        return fragment.tutorialCounter;
    }

    public static int getUnitId(EndGameFragment fragment)
    {
        return fragment.tutorialLevel;
    }

    public static int getEvreTroId(EndGameFragment fragment)
    {
        return fragment.evreTro;
    }

    public static WeakReference getActivityRef(EndGameFragment fragment)
    {
        return fragment.activityRef;
    }

    public static Context getFragmentContext(EndGameFragment fragment)
    {
        return fragment.context;
    }

    /**
     * callShowEndGame and refreshAnswers both end up in showEndGame.
     */
    public static void callShowEndGame(EndGameFragment fragment)
    {
        fragment.showEndGame();
    }

    public static int getCorrectCountTemp(EndGameFragment fragment)
    {
        return fragment.correctCountTemp;
    }

    public static int getTopicId(EndGameFragment fragment)
    {
        return fragment.tutorialCounter;
    }

    public static int getWrongCountTemp(EndGameFragment fragment)
    {
        return fragment.wrongCountTemp;
    }

    public static int getBeesTemp(EndGameFragment fragment)
    {
        return fragment.beesTemp;
    }

    public static int getSelectedBtn(EndGameFragment fragment)
    {
        return fragment.selectedBtn;
    }

    public static int getAnimType(EndGameFragment fragment)
    {
        return fragment.animType;
    }

    public static int getCorrectCount(EndGameFragment fragment)
    {
        return fragment.correctCount;
    }

    public static int getWrongCount(EndGameFragment fragment)
    {
        return fragment.wrongCount;
    }

    public static int getGameType(EndGameFragment fragment)
    {
        return fragment.gameType;
    }

    public static ArrayList getGameWords(EndGameFragment fragment)
    {
        return fragment.gameWords;
    }

    /**
     * Rebuilds correctAnswers and wrongAnswers from gameWords, so gameWords must already be set.
     */
    public static ArrayList callBuildAnswerLists(EndGameFragment fragment)
    {
        return fragment.buildAnswerLists();
    }

    public static ArrayList getCorrectAnswers(EndGameFragment fragment)
    {
        return fragment.correctAnswers;
    }

    public static ArrayList getWrongAnswers(EndGameFragment fragment)
    {
        return fragment.wrongAnswers;
    }

    /**
     * Help mode 9 closes the activity outright. Every other mode asks the activity to select game
     * 23 with argument 1.
     */
    public final void showEndGame()
    {
        if (helpMode == 9)
            activityRef.get().finish();
        else
            activityRef.get().onGameSelected(23, 1);
    }

    /**
     * The split is written into correctAnswers and wrongAnswers. Both are cleared first so that
     * repeated calls don't duplicate entries, and gameWords must be non-null for the loop.
     */
    public final ArrayList<TopicItem> buildAnswerLists()
    {
        correctAnswers.clear();
        wrongAnswers.clear();

        // Two different language ids are used: the UI language id feeds the translation lookup,
        // and the language id feeds the transliteration lookup.
        int translationId = AppUtils.getLanguageId(context);
        int base = AppUtils.getUiLanguageId(context);
        ArrayList<TopicItem> temp = new ArrayList<>();

        for (VocabularyItem item : gameWords)
        {
            // Words not marked favorite count as correct and favorites count as wrong; both kinds
            // are built the same way. For example, 5 non-favorites and 2 favorites give lists of 5
            // and 2.
            if (!item.isFavorite())
                correctAnswers.add(new TopicItem(item.getId(), item.getTranslation(),
                        AppUtils.getTranslation(context, tutorialType, base, item.getId()),
                        AppUtils.getTransliteration(context, translationId, tutorialType, item.getId())));
            else
                wrongAnswers.add(new TopicItem(item.getId(), item.getTranslation(),
                        AppUtils.getTranslation(context, tutorialType, base, item.getId()),
                        AppUtils.getTransliteration(context, translationId, tutorialType, item.getId())));
        }

        return temp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_end_game, container, false);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The view must be focusable in touch mode and hold focus, or its key listener gets no key
        // events such as the back key.
        if (getView() != null)
        {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new BackKeyListener2(this));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Only these three values are saved. Counts and lists are read again from the arguments
        // each time the view is created.
        outState.putInt("selectedBtn", selectedBtn);
        outState.putInt("animType", animType);
        outState.putInt("flowers", flowersCount);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        context = getContext();

        RelativeLayout parentContainer = view.findViewById(R.id.parentContainer);
        EndGameCircleStar circleStar = view.findViewById(R.id.circleStar);
        RelativeLayout bottomViews = view.findViewById(R.id.bottomViews);
        LinearLayout resultContainer = view.findViewById(R.id.resultContainer);
        LinearLayout buttonsContainer = view.findViewById(R.id.buttonsContainer);
        TextViewCustom correctCountText = view.findViewById(R.id.correct_count_txt);
        TextViewCustom wrongCountText = view.findViewById(R.id.wrong_count_txt);
        LottieAnimationView beeImageView = view.findViewById(R.id.beeEmoImage);
        LinearLayout beeButton = view.findViewById(R.id.bee_btn);
        LinearLayout flowersButton = view.findViewById(R.id.flowers_btn);
        ImageView x2Button = view.findViewById(R.id.x2Button);

        LinearLayout replayButton = view.findViewById(R.id.replayBtn);
        LinearLayout continueButton = view.findViewById(R.id.continueBtn);

        TextView continueText = view.findViewById(R.id.nextButtonTxt);

        // Everything below needs a context. When getContext returns null, the inflated layout is
        // left without counts, animation or listeners.
        if (context != null)
        {
            if (getArguments() != null)
            {
                evreTro = getArguments().getInt("EvreTroID");
                // Phrase is the default. Only help mode 8 with id 201 or 301 switches the screen
                // to word mode.
                gameType = TopicItem.KIND_PHRASE;

                if (helpMode == 8)
                {
                    if (evreTro == 201 || evreTro == 301)
                        gameType = TopicItem.KIND_WORD;
                }
            }

            gameHelper = new AnalyticsScreenTracker();

            if (getArguments() != null)
            {
                LevelProgressList gameResultsList = (LevelProgressList) getArguments().getSerializable("gameResultSessionList");

                if (gameResultsList != null)
                    gameResults = gameResultsList.getProgress();

                if (gameType == TopicItem.KIND_PHRASE)
                {
                    TopicList correctWordsList = (TopicList) getArguments().getSerializable("listCorrectWords");

                    if (correctWordsList != null)
                        correctAnswers = correctWordsList.getTopics();

                    TopicList wrongWordsList = (TopicList) getArguments().getSerializable("listWrongWords");

                    if (wrongWordsList != null)
                        wrongAnswers = wrongWordsList.getTopics();

                    // Phrase games take their counts straight from the arguments. Word games
                    // derive them from the sizes of the split lists.
                    correctCount = getArguments().getInt("correctAnswers");
                    wrongCount = getArguments().getInt("wrongAnswers");
                }
                else
                {
                    VocabularyItemList wordsList = (VocabularyItemList) getArguments().getSerializable("ListWords");

                    if (wordsList != null)
                    {
                        gameWords = wordsList.getItems();
                        buildAnswerLists();
                        correctCount = correctAnswers.size();
                        wrongCount = wrongAnswers.size();
                    }
                }

                // After recreation the flower count comes from saved state, while bees are always
                // re-read from the arguments.
                flowersCount = savedInstanceState == null ? getArguments().getInt("localFlowers") : savedInstanceState.getInt("flowers");
                beesCount = getArguments().getInt("localBees");
            }

            // Earnings and in-app duration are credited only when there is no saved state. A
            // recreated fragment skips this block, so the amounts are not added a second time.
            if (savedInstanceState == null)
            {
                // Earnings are added only when at least one of the two amounts is positive. For
                // example, 0 flowers and 0 bees credit nothing.
                if (flowersCount > 0 || beesCount > 0)
                {
                    EarningsManager getGames = new EarningsManager();

                    getGames.addEarnings(context, tutorialType, flowersCount, beesCount);

                    if (context instanceof AuthActivity)
                        ((AuthActivity) context).setFlowersAndTrack(flowersCount);
                }

                new InAppDurationRepository().addDuration(context, langId, activityRef.get().getInAppDuration());
            }
            else
            {
                selectedBtn = savedInstanceState.getInt("selectedBtn");

                // Reopens with the panel that was selected before. Values 1 and 2 also switch
                // animType to 2.
                if (selectedBtn == 1 || selectedBtn == 2)
                    animType = 2;
            }

            float starProgress = computeStarProgress(evreTro);

            correctCountText.setText(String.valueOf(correctCount));
            wrongCountText.setText(String.valueOf(wrongCount));

            // The bee count is shown as "+N" only when it is positive and isSimilarLanguage is
            // false. In every other case the bee button is hidden.
            if (beesCount > 0 && !AppUtils.isSimilarLanguage(context))
                ((TextViewCustom) view.findViewById(R.id.bees_count_txt)).setText(String.valueOf("+" + beesCount));
            else
                beeButton.setVisibility(View.GONE);

            // Word games have no flower reward, so both the flowers button and the x2 button are
            // hidden.
            if (gameType == TopicItem.KIND_PHRASE)
                updateFlowersButton(view);
            else
            {
                flowersButton.setVisibility(View.GONE);
                x2Button.setVisibility(View.GONE);
            }

            continueText.setText(getResources().getString(R.string.end_game_continue_btn));

            setupResultButtons(view, savedInstanceState);

            circleStar.setProgress(starProgress);

            // On a fresh start the four areas are hidden before playEndGameAnimation runs, and
            // showProgress is called only for left-to-right layouts. A restored screen passes
            // false for the layout-direction argument and always calls showProgress.
            if (savedInstanceState == null)
            {
                circleStar.setVisibility(View.INVISIBLE);
                bottomViews.setVisibility(View.INVISIBLE);
                resultContainer.setVisibility(View.INVISIBLE);
                buttonsContainer.setVisibility(View.INVISIBLE);

                ((AbstractActivity) context).playEndGameAnimation(parentContainer, beeImageView, starProgress, isRtlLayout, circleStar, bottomViews,
                        resultContainer, buttonsContainer);

                if (!isRtlLayout)
                    circleStar.showProgress(false);
            }
            else
            {
                ((AbstractActivity) context).playEndGameAnimation(parentContainer, beeImageView, starProgress, false, circleStar, bottomViews,
                        resultContainer, buttonsContainer);
                circleStar.showProgress(false);
            }

            // Help mode 9 hides replay; showEndGame closes the activity in that mode.
            if (helpMode == 9)
                replayButton.setVisibility(View.GONE);
            else
                new TouchFeedbackListener(replayButton, true).setOnTapListener(new ActionClickListener(this));

            new TouchFeedbackListener(continueButton, true).setOnTapListener(new LongClickListener(this));

            // handleAction relies on this listener, since it triggers it through a synthetic click
            // on parentContainer.
            parentContainer.setOnClickListener(new EndGameFullScreenClickListener(this, view, beeImageView, parentContainer, circleStar, bottomViews,
                    resultContainer, buttonsContainer));
        }
    }

    // further accessors used by the listener classes of this package
    public static Context getContextValue(EndGameFragment fragment)
    {
        return fragment.context;
    }

    public static void refreshAnswers(EndGameFragment fragment)
    {
        fragment.showEndGame();
    }

    public static void showFlowers(EndGameFragment fragment, int action)
    {
        fragment.handleAction(action);
    }

    public static void showFlowersAnim(EndGameFragment fragment, int action)
    {
        fragment.handleAction(action);
    }

    public static void showBeesAnim(EndGameFragment fragment, int action)
    {
        fragment.handleAction(action);
    }

    public static void refreshAnswersList(EndGameFragment fragment, boolean isCorrect)
    {
        fragment.populateAnswers(isCorrect);
    }

    public static AnalyticsScreenTracker getHelper(EndGameFragment fragment)
    {
        return fragment.gameHelper;
    }

    public static WeakReference getActivityRefForEnd(EndGameFragment fragment)
    {
        return fragment.activityRef;
    }

    /** The game id the back key hands to the activity (the end screen's own). */
    public static int getSessionId(EndGameFragment fragment)
    {
        return fragment.tutorialId;
    }

    public static int getGameMode(EndGameFragment fragment)
    {
        // getGameMode and the four getGameModeFor accessors below all return tutorialType.
        return fragment.tutorialType;
    }

    public static int getGameModeForCount(EndGameFragment fragment)
    {
        return fragment.tutorialType;
    }

    public static int getGameModeForWords(EndGameFragment fragment)
    {
        return fragment.tutorialType;
    }

    public static int getGameModeForResults(EndGameFragment fragment)
    {
        return fragment.tutorialType;
    }

    public static int getGameModeForAnswers(EndGameFragment fragment)
    {
        return fragment.tutorialType;
    }

    /**
     * getEvreTroIdForType and getGameIdForScore both return evreTro.
     */
    public static int getEvreTroIdForType(EndGameFragment fragment)
    {
        return fragment.evreTro;
    }

    public static int getGameIdForScore(EndGameFragment fragment)
    {
        return fragment.evreTro;
    }

    // the panels are laid side by side in portrait (1), one above the other otherwise
    public static int getLevelIdForWords(EndGameFragment fragment)
    {
        // All five of these accessors return orientation, whatever their names say.
        return fragment.orientation;
    }

    public static int getLevelIdForResults(EndGameFragment fragment)
    {
        return fragment.orientation;
    }

    public static int getLevelIdForCount(EndGameFragment fragment)
    {
        return fragment.orientation;
    }

    public static int getUnitIdForCount(EndGameFragment fragment)
    {
        return fragment.orientation;
    }

    public static int getUnitIdForWords(EndGameFragment fragment)
    {
        return fragment.orientation;
    }

    /**
     * The player acted on the end screen (continue or a result panel): a full-screen end
     * animation still running is skipped, as a tap on it does.
     */
    public final void handleAction(int action)
    {
        // The animation view is looked up only to test that it is present. If it is, a synthetic
        // click on parentContainer runs the same listener as a real tap, and the action argument
        // is not read.
        if (rootView != null && rootView.findViewById(R.id.fullScreenAnimationView) != null)
            rootView.findViewById(R.id.parentContainer).performClick();
    }

    public static void callHandleAction(EndGameFragment fragment, int value)
    {
        fragment.handleAction(value);
    }

    public static int setCorrectCountTemp(EndGameFragment fragment, int value)
    {
        // Each setter returns the value it stored, so a caller can assign and use the value in one
        // expression.
        fragment.correctCountTemp = value;
        return value;
    }

    public static int setWrongCountTemp(EndGameFragment fragment, int value)
    {
        fragment.wrongCountTemp = value;
        return value;
    }

    public static int setBeesTemp(EndGameFragment fragment, int value)
    {
        fragment.beesTemp = value;
        return value;
    }

    public static int setSelectedBtn(EndGameFragment fragment, int value)
    {
        fragment.selectedBtn = value;
        return value;
    }

    public static int setAnimType(EndGameFragment fragment, int value)
    {
        fragment.animType = value;
        return value;
    }

    public static int setCorrectCount(EndGameFragment fragment, int correctCount)
    {
        fragment.correctCount = correctCount;
        return correctCount;
    }

    public static int setWrongCount(EndGameFragment fragment, int wrongCount)
    {
        fragment.wrongCount = wrongCount;
        return wrongCount;
    }

    public final float computeStarProgress(int evreTro)
    {
        // Gives the share of this game's result entries that belong to the current counter and
        // level with maxStars 1 or 2. For example, with evreTro 301 and 4 entries whose count is
        // 301, 3 of them qualifying gives 0.75.
        float result = 0.0f;
        // The offset is 200 for tutorialType 2 and 300 otherwise. It is added back or subtracted
        // again in both loops, so every comparison is against evreTro itself.
        int levelCode = evreTro - (tutorialType == 2 ? 200 : 300);

        if (gameResults != null && !gameResults.isEmpty())
        {
            int gamesCount = 0;
            int currentGameCount = 0;

            for (int index = 0; index < gameResults.size(); index++)
            {
                LevelProgress levelInfo = gameResults.get(index);

                // Adding the offset back makes this a plain comparison of getCount against
                // evreTroId.
                if (levelInfo.getCount() == levelCode + (tutorialType == 2 ? 200 : 300))
                    gamesCount++;
            }

            for (LevelProgress levelInfo : gameResults)
            {
                boolean nextLevel = levelInfo.getMaxStars() == 1 || levelInfo.getMaxStars() == 2;

                // Every entry counted here also passed the first loop's test, so the result stays
                // between 0 and 1.
                if (levelInfo.getId() == tutorialCounter && levelInfo.getLevelIndex() == tutorialLevel &&
                        levelInfo.getCount() - (tutorialType == 2 ? 200 : 300) == levelCode && nextLevel)
                    currentGameCount++;
            }

            // A gamesCount of zero leaves the result at 0 and avoids dividing by zero.
            if (gamesCount > 0)
                result = currentGameCount / (float) gamesCount;
        }

        return result;
    }

    public static void callPopulateAnswers(EndGameFragment fragment, boolean isCorrect)
    {
        fragment.populateAnswers(isCorrect);
    }

    /**
     * Shows the correct list when isCorrect is true and the wrong list otherwise. It does nothing
     * until onViewCreated has stored rootView.
     */
    public final void populateAnswers(boolean isCorrect)
    {
        ArrayList<TopicItem> items = new ArrayList<>();

        if (rootView != null)
        {
            TextView answersTitle = rootView.findViewById(R.id.answersTitleTxt);

            if (isCorrect)
            {
                // The entries are copied into a fresh list, so the adapter and WordAnswerListener
                // work on that copy rather than on the fragment's list.
                items.addAll(correctAnswers);

                // Phrase games use the correct/wrong titles. Word games use the word titles when
                // tutorialType is 2 and the phrase titles otherwise.
                answersTitle.setText(getResources().getString(
                        gameType == TopicItem.KIND_PHRASE ? R.string.end_game_correct_answers_title :
                                tutorialType == 2 ? R.string.end_game_active_words_title :
                                        R.string.end_game_active_phrases_title));
            }
            else
            {
                items.addAll(wrongAnswers);

                answersTitle.setText(getResources().getString(
                        gameType == TopicItem.KIND_PHRASE ? R.string.end_game_wrong_answers_title :
                                tutorialType == 2 ? R.string.end_game_hidden_words_title :
                                        R.string.end_game_hidden_phrases_title));
            }

            RecyclerView listView = rootView.findViewById(R.id.recycler_answers);

            // Each call installs a new layout manager, item animator and adapter. The animator
            // gets 1 for the correct list and 2 for the wrong list.
            if (items.size() > 0)
            {
                listView.setVisibility(View.VISIBLE);
                listView.setLayoutManager(new LinearLayoutManager(context));
                listView.setItemAnimator(new ListItemAnimator(isCorrect ? 1 : 2));

                WordsAdapter adapter = new WordsAdapter(context, items, tutorialType, gameType, isCorrect, gameSettings.getDisplay());
                listView.setAdapter(adapter);

                adapter.setListener(new WordAnswerListener(this, items, adapter, isCorrect));
            }
            else
                listView.setVisibility(View.INVISIBLE);
        }
    }

    public final void updateFlowersButton(View view)
    {
        ImageView x2Button = view.findViewById(R.id.x2Button);
        TextView flowersText = view.findViewById(R.id.flowers_count_txt);
        LinearLayout flowersBtn = view.findViewById(R.id.flowers_btn);

        // A count of zero or less hides the flowers button. The x2 button is hidden in both
        // branches whenever it exists in the layout.
        if (flowersCount <= 0)
        {
            flowersBtn.setVisibility(View.GONE);

            if (x2Button != null)
                x2Button.setVisibility(View.GONE);
        }
        else
        {
            flowersText.setText(String.valueOf("+" + flowersCount));

            if (x2Button != null)
                x2Button.setVisibility(View.GONE);
        }
    }

    public final void setupResultButtons(View view, Bundle savedInstanceState)
    {
        ConstraintLayout cornerEffect = view.findViewById(R.id.sizableContainer);
        RelativeLayout correctAnswersSlider = view.findViewById(R.id.trueAnswers);
        RelativeLayout wrongAnswersSlider = view.findViewById(R.id.wrongAnswers);
        RelativeLayout correctAnswersList = view.findViewById(R.id.layoutList);
        ImageView colt = view.findViewById(R.id.colt);
        ImageView leftImage = view.findViewById(R.id.leftImage);
        ImageView rightImage = view.findViewById(R.id.rightImage);

        // Phrase games get the good/wrong icons, and word games get the unhidden/hidden vocabulary
        // icons.
        leftImage.setImageResource(gameType == TopicItem.KIND_PHRASE ? R.drawable.good : R.drawable.unhiden_end_game_voc);
        rightImage.setImageResource(gameType == TopicItem.KIND_PHRASE ? R.drawable.wrong : R.drawable.hidden_end_game_voc);

        // At most one slider is dimmed. With no correct answers the correct slider dims; otherwise
        // the wrong slider dims only when there are no wrong answers. With both counts at zero,
        // only the correct slider dims.
        if (correctCount <= 0)
            correctAnswersSlider.setAlpha(0.5f);
        else
        {
            if (wrongCount <= 0)
                wrongAnswersSlider.setAlpha(0.5f);
        }

        // The positioner runs on global layout, once view sizes are known, and receives
        // savedInstanceState so it can tell a restored screen from a fresh one.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutPositioner(this, view, cornerEffect, correctAnswersSlider,
                colt, wrongAnswersSlider, savedInstanceState, correctAnswersList));

        // The two slide listeners get the same views, with the two sliders passed in opposite
        // order.
        correctAnswersSlider.setOnClickListener(new LeftSlideClickListener(this, colt, view, correctAnswersSlider, wrongAnswersSlider, correctAnswersList));

        wrongAnswersSlider.setOnClickListener(new RightSlideClickListener(this, colt, view, wrongAnswersSlider, correctAnswersSlider, correctAnswersList));
    }
}
