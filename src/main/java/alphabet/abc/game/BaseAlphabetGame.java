/*
 * Shared base for the alphabet letter games. It reads the lesson and letter from the fragment
 * arguments, keeps score and streak counters across rotation, and turns each answer into reward
 * calls on the host alphabetActivity. Subclasses call handleRightAnswer or handleWrongAnswer for
 * each tap and then endGame, which queues repeat lessons for wrongly answered letters, reports the
 * attempt and asks the activity to advance. State is shared through public fields that listener
 * classes read and write, with clickEnabled guarding taps. It also shows a no-sound hint view from
 * the activity window when the music stream is quiet.
 */
package alphabet.abc.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvotix.R;
import com.norvotix.activities.baseGames.alphabetActivity;

import alphabet.fragments.BaseLessonFragment;
import app.alphabet.model.data.AnswerItem;
import app.alphabet.model.data.LetterItem;
import app.alphabet.model.data.LessonData;
import app.progress.HintsRepository;
import app.util.AppUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;

public abstract class BaseAlphabetGame extends BaseLessonFragment {
    /**
     * Host activity, set by casting getActivity() in onViewCreated; it is null before that.
     */
    public alphabetActivity alphabetActivity;
    /**
     * Lesson data from the "alphabetLearnLevelsData" argument; endGame changes its score, text and
     * numbers when it queues repeat lessons.
     */
    public LessonData levelData;
    /**
     * Lives in the activity's window, not in this fragment's view; it is null until
     * setupNoSoundButton finds it.
     */
    public View noSoundContainer;

    /**
     * Taken from levelData.getCount(); endGame queues repeat lessons only when it equals 1, and
     * recordAnswer stores it as the game id.
     */
    public int gameType = 1;
    public int groupIndex = 0;
    public int position = 0;
    public int index = 0;
    public int indexSize = 1;
    public int letterId;
    public char letterChar;
    public String letterPrefix;
    /**
     * Id of the letter last answered wrongly; another wrong or a right answer on that same letter
     * is not counted again. It is set to -1 after a counted right answer.
     */
    public int lastWrongLetterId;

    public boolean clickEnabled = true;
    /**
     * Read from the "RepeatingGamesState" argument; when true, answers change no counters, rewards
     * or history, and endGame skips reporting the attempt.
     */
    public boolean repeatingGamesState = false;

    public int correctAnswers = 0;
    public int wrongAnswers = 0;
    public int iterationsSize = 0;
    /**
     * Slot rightValue holds the current run of counted right answers, and slot wrongValue the
     * longest run, updated when a miss ends it; three right answers then one wrong give {3, 0}.
     */
    public int[] answersInRow = new int[2];
    /**
     * Letter ids from levelData.getNumbers(); in repeat mode a wrong answer is only listed if its
     * letter is here.
     */
    public ArrayList<Integer> correctLetters = new ArrayList<>();
    /**
     * Indexes 0 and 1 into answersInRow; also the hint slot read in ensureVolume and the popup
     * kind passed to showRewardPopup.
     */
    public final int wrongValue = 0;
    public final int rightValue = 1;
    /**
     * Ids of wrongly answered letters, each listed once; endGame builds repeat lessons from them
     * and the list is kept across rotation.
     */
    public ArrayList<Integer> wrongLetters = new ArrayList<>();
    public ArrayList<AnswerItem> answerHistory = new ArrayList<>();
    public ArrayList<LetterItem> letterItems = new ArrayList<>();
    public char upperLetter;
    public String lowerLetter;
    public String ruleKey;
    /**
     * shouldOpenNextGame is true while endGame runs and is saved with gameIdToEnd so onResume can
     * replay it; answerGameEnd starts at 1 and drops to 0 on the first counted miss, which lets
     * endGame queue repeats.
     */
    public boolean shouldOpenNextGame = false;
    public int gameIdToEnd, answerGameEnd = 1;
    // The game id this lesson ends with; countdownFinished is set once an end countdown ran.
    public int finalStep;
    public boolean countdownFinished;

    /**
     * Static accessor for the no-sound container; it returns null until setupNoSoundButton has
     * run.
     */
    public static View getNoSoundView(BaseAlphabetGame game) {
        return game.noSoundContainer;
    }

    // Uses one hint if any are left
    public boolean ensureVolume() {
        // HintsRepository returns the counts as an array read at slot wrongValue (0); a positive
        // count is lowered by one and true is returned.
        if (new HintsRepository().getHints(getActivity())[wrongValue] > 0) {
            new HintsRepository().addHints(getActivity(), -1, wrongValue);
            return true;
        } else {
            // With no hint left, the activity is asked to loadGamePackages and the caller gets
            // false, so the hint action stops there.
            alphabetActivity.loadGamePackages();
            return false;
        }
    }

    /**
     * Looks views up in the activity's decor view because the container is part of the activity
     * layout; returns early without an activity or window. The cast requires the container's
     * parent to be a RelativeLayout.
     */
    public final void setupNoSoundButton() {
        if (getActivity() == null || getActivity().getWindow() == null) {
            return;
        }

        noSoundContainer = getActivity().getWindow().getDecorView().findViewById(R.id.no_sound_container);
        RelativeLayout.LayoutParams displayParams = (RelativeLayout.LayoutParams) noSoundContainer.getLayoutParams();
        displayParams.topMargin = 0;
        noSoundContainer.setLayoutParams(displayParams);

        ImageView noSoundClose = getActivity().getWindow().getDecorView().findViewById(R.id.noSoundClose);
        // Registers a touch delegate for the close icon before HideViewClickListener is attached
        // to it.
        AppUtils.createTouchDelegate(getActivity(), noSoundClose, 2);
        noSoundClose.setOnClickListener(new HideViewClickListener(this));
    }

    // Shows the no-sound hint when the music volume is at or below 10%
    public void updateNoSoundVisibility() {
        if (getActivity() == null) {
            return;
        }

        boolean lowVolume = false;
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        if (audioManager != null) {
            // Ratio of current to maximum music volume: 1 of 15 gives about 0.067 and shows the
            // hint, while 2 of 15 gives about 0.133 and does not.
            float volumeLevel = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
                    (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // Written as a negated comparison, so a NaN ratio from a maximum volume of 0 also
            // counts as low. Without an AudioManager the flag stays false.
            if (!(volumeLevel > 0.1f))
                lowVolume = true;
        }

        // This only ever shows the view; it is hidden by its close button or in onDestroyView.
        if (noSoundContainer != null && lowVolume) {
            noSoundContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The popup and tutorial close run on every call, but rewards, counters and history change
     * only outside repeat mode and when this letter is not the one just missed, so a retry after a
     * miss earns nothing. The gameType parameter goes to closeTutorial and resolveDisplayState,
     * while recordAnswer uses the field.
     */
    public void handleRightAnswer(int letterId, int gameType) {
        alphabetActivity.showRewardPopup(rightValue);
        closeTutorial(gameType);

        if (!repeatingGamesState && lastWrongLetterId != letterId) {
            // resolveDisplayState returns bees at index 1 and flowers at index 0.
            int[] beesAndFlowers = AppUtils.resolveDisplayState(getActivity(), lessonId, start, score, gameType);
            alphabetActivity.addBeesForApp(beesAndFlowers[1]);
            alphabetActivity.addFlowers(beesAndFlowers[0]);
            alphabetActivity.updateHintCounters(score, true, false);
            correctAnswers++;
            answersInRow[rightValue]++;
            // Resetting to -1 lets the next miss on any letter count again.
            lastWrongLetterId = -1;
            recordAnswer(score, lessonId, this.gameType, 0, letterId, true);
        }
    }

    /**
     * Outside repeat mode each letter is counted once per run of misses: counters, rewards,
     * streaks and history change only when letterId differs from lastWrongLetterId. Rewards are
     * resolved with game type 0.
     */
    public void handleWrongAnswer(int letterId) {
        alphabetActivity.showRewardPopup(wrongValue);
        if (!repeatingGamesState) {
            if (lastWrongLetterId != letterId) {
                wrongAnswers++;
                // The current run is copied into the longest-run slot before it is reset below,
                // and only if it is longer.
                if (answersInRow[wrongValue] < answersInRow[rightValue]) {
                    answersInRow[wrongValue] = answersInRow[rightValue];
                }
                answerGameEnd = 0;
                int[] beesAndFlowers = AppUtils.resolveDisplayState(getActivity(), lessonId, start, score, 0);
                alphabetActivity.addBeesForApp(beesAndFlowers[1]);
                alphabetActivity.addFlowers(beesAndFlowers[0]);
                alphabetActivity.updateHintCounters(score, true, false);
                answersInRow[rightValue] = 0;
                lastWrongLetterId = letterId;
                recordAnswer(score, lessonId, gameType, 0, letterId, false);
                if (!containsWrongLetter(letterId)) {
                    wrongLetters.add(letterId);
                }
            }
        } else {
            // In repeat mode only the list changes: a letter is added if it is in correctLetters
            // and not yet listed.
            if (!containsWrongLetter(letterId)) {
                if (containsCorrectLetter(letterId)) {
                    wrongLetters.add(letterId);
                }
            }
        }
    }

    /**
     * Linear scan; a null or empty list gives false. Elements are unboxed for the comparison, so a
     * null element would throw.
     */
    public final boolean containsCorrectLetter(int letterId) {
        if (correctLetters != null && correctLetters.size() > 0) {
            for (int i = 0; i < correctLetters.size(); i++) {
                if (correctLetters.get(i) == letterId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan over wrongLetters; it keeps each id listed at most once.
     */
    public final boolean containsWrongLetter(int letterId) {
        if (wrongLetters != null && wrongLetters.size() > 0) {
            for (int i = 0; i < wrongLetters.size(); i++) {
                if (wrongLetters.get(i) == letterId) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The container belongs to the activity window, so it is hidden here when this game's view
        // is destroyed.
        if (noSoundContainer != null) {
            noSoundContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // When the flag came back true from saved state, endGame is replayed with the saved id
        // before super.onResume runs.
        if (shouldOpenNextGame) {
            Log.d("gamaCorrect", "shouldOpenNextGame " + gameIdToEnd);
            endGame(gameIdToEnd);
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each key is read back under the same spelling in onViewCreated, including "gameIDtoEnd"
        // and "AnswersInRow".
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
        outState.putInt("indexSize", indexSize);
        outState.putBoolean("click_state", clickEnabled);
        outState.putIntArray("AnswersInRow", answersInRow);
        outState.putInt("CorrectAnswers", correctAnswers);
        outState.putInt("WrongAnswers", wrongAnswers);
        outState.putInt("AnswerGameEnd", answerGameEnd);
        outState.putInt("lastWrongLetterId", lastWrongLetterId);
        outState.putIntegerArrayList("CurrentWrongLetter", wrongLetters);
        outState.putBoolean("shouldOpenNextGame", shouldOpenNextGame);
        outState.putInt("gameIDtoEnd", gameIdToEnd);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast requires the host to be alphabetActivity or it throws ClassCastException;
        // without an activity or arguments nothing below runs.
        this.alphabetActivity = (alphabetActivity) getActivity();
        if (alphabetActivity != null && getArguments() != null) {

            levelData = (LessonData) getArguments().getSerializable("alphabetLearnLevelsData");

            if (levelData != null) {
                // finalStep keeps the lesson's starting score; endGame writes game ids such as 111
                // or 116 back into levelData's score.
                score = levelData.getScore();
                finalStep = score;
                lessonId = levelData.getId();
                start = levelData.getStart();

                position = getArguments().getInt("position");

                gameType = levelData.getCount();
                letterPrefix = levelData.getText();
                groupIndex = getArguments().getInt("Group");

                repeatingGamesState = getArguments().getBoolean("RepeatingGamesState");
                iterationsSize = getArguments().getInt("iterations_size");

                letterItems = levelData.getLetters();
                letterId = levelData.getLetter().getId();
                letterChar = levelData.getLetter().getAltLetter();
                upperLetter = levelData.getLetter().getLetter();
                ruleKey = levelData.getLetter().getImageName();
                lowerLetter = levelData.getLetter().getSoundFile();
                correctLetters = levelData.getNumbers();
            }

            // Saved values override the counters; "AnswerGameEnd" falls back to 1 when missing.
            // Without saved state, the streak array comes from the activity so runs carry across
            // games.
            if (savedInstanceState != null) {
                index = savedInstanceState.getInt("index");
                indexSize = savedInstanceState.getInt("indexSize");
                clickEnabled = savedInstanceState.getBoolean("click_state");
                correctAnswers = savedInstanceState.getInt("CorrectAnswers");
                wrongAnswers = savedInstanceState.getInt("WrongAnswers");
                answerGameEnd = savedInstanceState.getInt("AnswerGameEnd", 1);
                lastWrongLetterId = savedInstanceState.getInt("lastWrongLetterId");
                wrongLetters = savedInstanceState.getIntegerArrayList("CurrentWrongLetter");
                answersInRow = savedInstanceState.getIntArray("AnswersInRow");
                shouldOpenNextGame = savedInstanceState.getBoolean("shouldOpenNextGame");
                gameIdToEnd = savedInstanceState.getInt("gameIDtoEnd");
            } else if (alphabetActivity != null)
                answersInRow = alphabetActivity.getAnswersInRow();

            // new Handler() binds to the main looper here, so DelayedVisibilityRunnable runs on
            // the UI thread 500 ms later with the saved state.
            new Handler().postDelayed(new DelayedVisibilityRunnable(BaseAlphabetGame.this, savedInstanceState), 500);

            setupNoSoundButton();
        }
    }

    /**
     * An entry is keyed by five values: score as topic, lessonId as subtopic, game type as game
     * id, start index and question id. When several entries match, the last one wins and is
     * replaced by a new item whose counts are increased. Example: 1 wrong and 0 right, then a
     * correct answer, gives 1 wrong, 1 right and a true flag.
     */
    public void recordAnswer(int lessonScore, int currentLessonId, int numberOfBlocks, int startBlockIndex, int questionId, boolean isCorrect) {
        int incorrect = isCorrect ? 0 : 1;

        if (answerHistory != null && !answerHistory.isEmpty()) {
            int location = -1;
            for (int i = 0; i < answerHistory.size(); i++) {
                if (answerHistory.get(i).getTopicId() == lessonScore
                        && answerHistory.get(i).getSubtopicId() == currentLessonId
                        && answerHistory.get(i).getGameId() == numberOfBlocks
                        && answerHistory.get(i).getGameType() == startBlockIndex
                        && answerHistory.get(i).getWordId() == questionId) {
                    location = i;
                }
            }
            if (location != -1) {
                answerHistory.set(location, new AnswerItem(lessonScore, currentLessonId, numberOfBlocks, startBlockIndex, answerHistory.get(location).getWordId(), incorrect + answerHistory.get(location).getWrongCount(), answerHistory.get(location).getCorrectCount() + (isCorrect ? 1 : 0), isCorrect));
            } else
                answerHistory.add(new AnswerItem(lessonScore, currentLessonId, numberOfBlocks, startBlockIndex, questionId, incorrect, isCorrect ? 1 : 0, isCorrect));

        } else {
            // A null history is recreated so the first answer can still be stored.
            if (answerHistory == null) {
                answerHistory = new ArrayList<>();
            }
            answerHistory.add(new AnswerItem(lessonScore, currentLessonId, numberOfBlocks, startBlockIndex, questionId, incorrect, isCorrect ? 1 : 0, isCorrect));
        }
    }

    public void endGame(int gameId) {
        Log.d("gamaCorrect", "EndGame " + gameId);
        // Taps are blocked first so no answer can arrive while lessons are queued and the activity
        // advances.
        clickEnabled = false;
        shouldOpenNextGame = true;
        gameIdToEnd = gameId;

        // Queue repeat games for the letters answered wrong
        if (answerGameEnd == 0 && gameType == 1 && !wrongLetters.isEmpty()) {
            // For game 111, one repeat lesson is queued per wrong letter, as 111 or 116 at random;
            // a letter for which getRandomMedia returns null forces score 111. levelData is one
            // shared object, so each setScore and setNumbers carries into the next addWrongLesson
            // call.
            if (gameId == 111) {
                ArrayList<Integer> helperArray = new ArrayList<>();
                helperArray.add(111);
                helperArray.add(116);
                Collections.shuffle(helperArray);
                int k = helperArray.get(0);
                switch (k) {
                    case 111:
                        levelData.setScore(111);
                        break;
                    case 116:
                        levelData.setScore(116);
                        break;
                }
                for (int i = 0; i < wrongLetters.size(); i++) {
                    ArrayList<Integer> letter = new ArrayList<>();
                    letter.add(wrongLetters.get(i));
                    if (AppUtils.getRandomMedia(getContext(), wrongLetters.get(i)) == null) {
                        levelData.setScore(111);
                    }
                    levelData.setNumbers(letter);
                    alphabetActivity.addWrongLesson(levelData);
                }
            } else if (gameId == 113) {
                // Games 113 and 112 queue one lesson holding all wrong letters, with the score
                // left unchanged.
                levelData.setNumbers(wrongLetters);
                alphabetActivity.addWrongLesson(levelData);
            } else if (gameId == 115) {
                // For game 115 the choice is 114, with 116 added only when every wrong letter has
                // media. The rule text is "l" when ruleKey is l in either case, else "u". Option
                // 114 queues one lesson with all letters; option 116 queues one lesson per letter.
                ArrayList<Integer> helperArray = new ArrayList<>();
                helperArray.add(114);
                boolean canRelearn = false;
                for (int i = 0; i < wrongLetters.size(); i++) {
                    if (AppUtils.getRandomMedia(getContext(), wrongLetters.get(i)) == null) {
                        levelData.setScore(111);
                        canRelearn = true;
                    }
                }
                if (!canRelearn) {
                    helperArray.add(116);
                }
                Collections.shuffle(helperArray);
                int k = helperArray.get(0);
                switch (k) {
                    case 114:
                        String rule = "u";
                        if (ruleKey.equalsIgnoreCase("l")) {
                            rule = "l";
                        }
                        levelData.setText(rule);
                        levelData.setScore(114);
                        levelData.setNumbers(wrongLetters);
                        alphabetActivity.addWrongLesson(levelData);
                        break;
                    case 116:
                        levelData.setScore(116);
                        for (int i = 0; i < wrongLetters.size(); i++) {
                            ArrayList<Integer> letter = new ArrayList<>();
                            letter.add(wrongLetters.get(i));
                            levelData.setNumbers(letter);
                            alphabetActivity.addWrongLesson(levelData);
                        }
                        break;
                }
            } else if (gameId == 114) {
                // Mirrors the 115 branch, with 115 as the other choice.
                ArrayList<Integer> helperArray = new ArrayList<>();
                helperArray.add(115);
                boolean canRelearn = false;
                for (int i = 0; i < wrongLetters.size(); i++) {
                    if (AppUtils.getRandomMedia(getContext(), wrongLetters.get(i)) == null) {
                        levelData.setScore(111);
                        canRelearn = true;
                    }
                }
                if (!canRelearn) {
                    helperArray.add(116);
                }
                Collections.shuffle(helperArray);
                int k = helperArray.get(0);
                switch (k) {
                    case 115:
                        String rule = "u";
                        if (ruleKey.equalsIgnoreCase("l")) {
                            rule = "l";
                        }
                        levelData.setText(rule);
                        levelData.setScore(115);
                        levelData.setNumbers(wrongLetters);
                        alphabetActivity.addWrongLesson(levelData);
                        break;
                    case 116:
                        levelData.setScore(116);
                        for (int i = 0; i < wrongLetters.size(); i++) {
                            ArrayList<Integer> letter = new ArrayList<>();
                            letter.add(wrongLetters.get(i));
                            levelData.setNumbers(letter);
                            alphabetActivity.addWrongLesson(levelData);
                        }
                        break;
                }
            } else if (gameId == 112) {
                levelData.setNumbers(wrongLetters);
                alphabetActivity.addWrongLesson(levelData);
            } else if (gameId == 116) {
                // Game 116 picks 114 or 115 at random, sets the same rule text and queues one
                // lesson holding all wrong letters.
                ArrayList<Integer> helperArray = new ArrayList<>();
                helperArray.add(114);
                helperArray.add(115);
                Collections.shuffle(helperArray);
                String rule = "u";
                if (ruleKey.equalsIgnoreCase("l")) {
                    rule = "l";
                }
                int k = helperArray.get(0);
                switch (k) {
                    case 114:
                        levelData.setText(rule);
                        levelData.setScore(114);
                        break;
                    case 115:
                        levelData.setText(rule);
                        levelData.setScore(115);
                        break;
                }
                levelData.setNumbers(wrongLetters);
                alphabetActivity.addWrongLesson(levelData);
            }
        }
        // Outside repeat mode the streak array goes back to the activity and the attempt's counts
        // are recorded.
        if (!repeatingGamesState) {
            alphabetActivity.setAnswersInRow(answersInRow);
            alphabetActivity.recordAttempt(lessonId, start, score, gameType, correctAnswers, wrongAnswers);
        }
        // Cleared before advancing, so a later onResume does not replay endGame.
        shouldOpenNextGame = false;
        alphabetActivity.advanceGame();
    }

    /**
     * Cross-fades currentView from currentBackground to finalBackground over 700 ms, then posts
     * ReverseTransitionRunnable with shouldAnimate and the same drawable to run when the fade
     * ends. Returns early without an activity.
     */
    public void animateBackground(View currentView, int currentBackground, int finalBackground, boolean shouldAnimate) {
        if (getActivity() == null) return;

        Drawable imgDrawables[] = new Drawable[2];
        imgDrawables[0] = ContextCompat.getDrawable(getActivity(), currentBackground);
        imgDrawables[1] = ContextCompat.getDrawable(getActivity(), finalBackground);

        TransitionDrawable transitionDrawable = new TransitionDrawable(imgDrawables);
        currentView.setBackground(transitionDrawable);
        transitionDrawable.startTransition(700);

        new Handler().postDelayed(new ReverseTransitionRunnable(BaseAlphabetGame.this, shouldAnimate, transitionDrawable), 700L);
    }

    /**
     * Forwards to the activity's showScorePopup; does nothing before onViewCreated has set the
     * activity.
     */
    public void forwardToActivity(int letterId, boolean shouldPlay, long firstPartDelay) {
        if (alphabetActivity != null) {
            alphabetActivity.showScorePopup(letterId, shouldPlay, firstPartDelay);
        }
    }
}
