/*
 * Serves as the common base for alphabet lesson games. onViewCreated reads the LessonData
 * argument, takes the displayed media from a database row for the first repeat word or from the
 * current word, and then either restores saved counters or starts new ones from the host activity.
 * Subclasses report answers through onCorrectAnswer and onWrongAnswer, which update rewards, hint
 * counters and saved answers and collect wrongly answered words; in repeating mode they only
 * collect. finishGame queues follow-up lessons for those words, records the attempt and asks the
 * activity to advance; shouldOpenNextGame and gameIdToEnd are saved so that onResume can call it
 * again.
 */
package app.alphabet.rules;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.norvotix.R;
import com.norvotix.activities.baseGames.alphabetActivity;

import alphabet.fragments.BaseLessonFragment;
import app.alphabet.model.data.AnswerItem;
import app.alphabet.model.data.LessonData;
import app.alphabet.model.search.Hit;
import app.alphabet.model.search.HitList;
import app.database.AlphabetDatabase;
import app.progress.HintsRepository;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public abstract class AlphabetGameFragment extends BaseLessonFragment {

	/**
	 * Copied from LessonData.getCount(); finishGame queues follow-up lessons only when it is 2.
	 */
	public int gameType = 0;
	public int group = 0;

	/**
	 * Filled in onViewCreated, from the Media row of the first repeat word when repeat words
	 * exist, otherwise from currentWord; they stay unset when neither source gives a value.
	 */
	public String mediaInfo1;
	public String mediaInfo2;
	public int mediaId;

	/**
	 * Parent media of the displayed word, from the same source as the media fields; parentMediaId
	 * goes with every saved answer.
	 */
	public String parentInfo;
	public int parentMediaId;

	public int position = 0;

	public alphabetActivity activity;
	public String pronunciation = "";

	public Hit currentWord;
	/**
	 * Words answered wrongly; onWrongAnswer adds an id only when hasWrongWord does not find it.
	 * Saved as a HitList and read by finishGame to build follow-up lessons.
	 */
	public ArrayList<Hit> wrongWords = new ArrayList<>();
	public ArrayList<AnswerItem> answerItems = new ArrayList<>();
	/**
	 * Lesson words from LessonData; addWrongWord looks wrong answers up here, so this must be set
	 * before any wrong answer is reported.
	 */
	public ArrayList<Hit> words;
	/**
	 * In repeating mode, only ids found in this list are added to wrongWords; when the list is
	 * non-empty, its first entry also chooses the displayed media.
	 */
	public ArrayList<Hit> repeatWords = new ArrayList<>();
	public LessonData levelsData;

	public View noSoundView;

	public int index = 0;
	public int indexSize = 1;

	/**
	 * Cleared by finishGame; saved and restored with instance state.
	 */
	public boolean clickEnabled = true;
	public boolean repeatingState = false;

	/**
	 * Id of the most recent counted wrong answer, or -1. While it matches, further wrong answers
	 * and a correct answer for that word are not counted; a counted correct answer for another
	 * word resets it.
	 */
	public int lastWrongWordId = -1;
	//Answers count for current game
	public int[] answersInRow = new int[2];
	/**
	 * Totals passed to recordAttempt when a non-repeating game ends.
	 */
	public int correctAnswers = 0, wrongAnswers = 0;
	/**
	 * Stays 1 until a wrong answer is counted, then becomes 0; finishGame builds follow-up lessons
	 * only when it is 0, and restoring defaults it to 1.
	 */
	public int answerGameEnd = 1;
	public boolean shouldOpenNextGame = false;
	public int gameIdToEnd;

	public final int openedState = 1, closedState = 0;

	public static View getNoSoundView(AlphabetGameFragment fragment) {
		return fragment.noSoundView;
	}

	/**
	 * Linear search of wrongWords by media id; returns false when the list is null or empty.
	 */
	private boolean hasWrongWord(int wordID) {
		boolean isFinded = false;
		if (wrongWords != null && wrongWords.size() > 0) {
			for (int i = 0; i < wrongWords.size(); i++) {
				if (wrongWords.get(i).getMediaId() == wordID) {
					isFinded = true;
					break;
				}
			}
		}
		return isFinded;
	}

	/**
	 * Reads both hint counters. When the first is positive, it calls addHints with -1 in the first
	 * slot and returns true; otherwise it leaves the counters alone, asks the activity to load
	 * game packages and returns false.
	 */
	public boolean consumeFirstCounter() {
		HintsRepository repo = new HintsRepository();
		int[] counters = repo.getHints(getActivity());
		if (counters[0] > 0) {
			new HintsRepository().addHints(getActivity(), -1, 0);
			return true;
		} else {
			activity.loadGamePackages();
			return false;
		}

	}

	/**
	 * Same as consumeFirstCounter but for the second counter, calling addHints with -1 in the
	 * second slot.
	 */
	public boolean consumeSecondCounter() {
		HintsRepository repo = new HintsRepository();
		int[] counters = repo.getHints(getActivity());
		if (counters[1] > 0) {
			new HintsRepository().addHints(getActivity(), 0, -1);
			return true;
		} else {
			activity.loadGamePackages();
			return false;
		}
	}

	/**
	 * The no-sound banner is looked up in the activity window, not in this fragment's view, and
	 * its parent must use RelativeLayout.LayoutParams or the cast fails. The close image gets an
	 * enlarged touch area and a HideViewClickListener. Nothing happens when the activity or its
	 * window is missing.
	 */
	public final void setupNoSoundButton() {
		if (getActivity() != null && getActivity().getWindow() != null) {
			noSoundView = getActivity().getWindow().getDecorView().findViewById(R.id.no_sound_container);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noSoundView.getLayoutParams();
			params.topMargin = 0;
			noSoundView.setLayoutParams(params);
			ImageView closeWrongAnswerImage = getActivity().getWindow().getDecorView().findViewById(R.id.noSoundClose);
			AppUtils.createTouchDelegate(getActivity(), closeWrongAnswerImage, 2);
			closeWrongAnswerImage.setOnClickListener(new HideViewClickListener(this));
		}
	}

	/**
	 * Shows the banner when the music stream is at or below 10% of its maximum: 1 of 15 gives
	 * 0.067 and the banner appears, while 2 of 15 gives 0.133 and it does not. Both volumes are
	 * floats, so the division keeps its fraction. Without an AudioManager, sound is assumed, and
	 * this method never hides the banner.
	 */
	public void showNoSoundIfQuiet() {
		if (getActivity() != null) {
			AudioManager audioManager = ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE));
			boolean hasSound = true;
			if (audioManager != null) {
				float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				hasSound = currentVolume / maxVolume > 0.1f;
			}

			if (noSoundView != null && !hasSound)
				noSoundView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The reward popup and closeTutorial always run. Flowers, bees, hint counters, the correct
	 * count, the streak and the saved answer change only outside repeating mode, and only when
	 * this word is not the one last answered wrongly.
	 */
	public void onCorrectAnswer(int curWordID, int animImage) {
		activity.showRewardPopup(1);
		closeTutorial(animImage);
		if (!repeatingState) {
			if (lastWrongWordId != curWordID) {
				// Slot 0 of the result goes to addFlowers and slot 1 to addBeesForApp.
				int[] point = AppUtils.resolveDisplayState(getActivity(), lessonId, start, score, animImage);
				activity.addBeesForApp(point[1]);
				activity.addFlowers(point[0]);
				activity.updateHintCounters(score, true, false);
				correctAnswers++;
				answersInRow[1]++;
				// Clearing the last wrong id lets a later wrong answer on that word count again.
				lastWrongWordId = -1;
				if (activity != null)
					activity.saveWordAnswer(lessonId, start, gameType, parentMediaId, curWordID, true);
			}
		}
	}

	/**
	 * Outside repeating mode, consecutive wrong answers on the same word count once: a second
	 * wrong tap on word 7 right after the first finds lastWrongWordId 7 and is ignored. In
	 * repeating mode nothing is counted, and the word is collected only when it belongs to
	 * repeatWords.
	 */
	public void onWrongAnswer(int curWordID) {
		activity.showRewardPopup(0);
		if (!repeatingState) {
			if (lastWrongWordId != curWordID) {
				wrongAnswers++;
				lastWrongWordId = curWordID;
				// answersInRow[1] is the current streak and answersInRow[0] the best streak; the
				// best is raised before the current one is reset, so {2, 5} becomes {5, 0}.
				if (answersInRow[0] < answersInRow[1]) {
					answersInRow[0] = answersInRow[1];
				}
				answerGameEnd = 0;
				// Passes 0 where onCorrectAnswer passes its animation image.
				int[] point = AppUtils.resolveDisplayState(getActivity(), lessonId, start, score, 0);
				activity.addBeesForApp(point[1]);
				activity.addFlowers(point[0]);
				activity.updateHintCounters(score, true, false);

				answersInRow[1] = 0;
				if (activity != null)
					activity.saveWordAnswer(lessonId, start, gameType, parentMediaId, curWordID, false);

				// hasWrongWord keeps each id in wrongWords only once.
				if (!hasWrongWord(curWordID)) {
					Log.d("gamaCorrect", "CurrentWrongWords.add(" + curWordID + ")");
					addWrongWord(curWordID);
				}

			}
		} else {
			if (!hasWrongWord(curWordID)) {
				Log.d("gamaCorrect", "!findobj(wordId)");
				if (containsRepeatWord(curWordID)) {
					Log.d("gamaCorrect", "CurrentWrongWords.add(" + curWordID + ")");
					addWrongWord(curWordID);
				}
			}
		}
	}

	/**
	 * Appends every entry of words that has this media id, so an id missing from words adds
	 * nothing and an id listed twice is added twice; words must not be null.
	 */
	public final void addWrongWord(int curWordID) {
		for (int i = 0; i < words.size(); i++) {
			if (words.get(i).getMediaId() == curWordID) {
				wrongWords.add(words.get(i));
			}
		}
	}

	/**
	 * Returns true at the first repeat word with this media id, and false when repeatWords is null
	 * or empty.
	 */
	public final boolean containsRepeatWord(int curWordID) {
		boolean isFinded = false;
		if (repeatWords != null && repeatWords.size() > 0) {
			for (int i = 0; i < repeatWords.size(); i++) {
				if (repeatWords.get(i).getMediaId() == curWordID) {
					return true;
				}
			}
		}
		return isFinded;
	}

	/**
	 * The banner belongs to the activity window and outlives this view, so it is hidden when the
	 * fragment's view is destroyed.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (noSoundView != null)
			noSoundView.setVisibility(View.GONE);
	}

	/**
	 * A finish that was saved as pending runs again before the fragment resumes.
	 */
	@Override
	public void onResume() {
		if (shouldOpenNextGame) {
			finishGame(gameIdToEnd);
		}
		super.onResume();
	}

	/**
	 * Keys here must match those read in onViewCreated; wrongWords is wrapped in a HitList so it
	 * can be stored as a Serializable.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("index", index);
		outState.putInt("indexSize", indexSize);
		outState.putBoolean("click_state", clickEnabled);
		outState.putIntArray("AnswersInRow", answersInRow);
		outState.putInt("CorrectAnswers", correctAnswers);
		outState.putInt("WrongAnswers", wrongAnswers);
		outState.putInt("AnswerGameEnd", answerGameEnd);
		outState.putInt("lastWrongWordID", lastWrongWordId);
		outState.putString("pronunce", pronunciation);
		outState.putSerializable("CurrentWrongWords", new HitList(wrongWords));
		outState.putBoolean("shouldOpenNextGame", shouldOpenNextGame);
		outState.putInt("gameIDtoEnd", gameIdToEnd);
	}


	/**
	 * LessonData fields are read first because the new-game branch uses mediaId in its query;
	 * saved values then overwrite the defaults. Nothing is set up when the activity or the
	 * arguments are null.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = (alphabetActivity) getActivity();
		if (activity != null && getArguments() != null) {
			answerItems = activity.getWrongAnswers();

			levelsData = (LessonData) getArguments().getSerializable("alphabetLearnLevelsData");
			if (levelsData != null) {
				score = levelsData.getScore();
				lessonId = levelsData.getId();
				start = levelsData.getStart();
				position = getArguments().getInt("position");
				gameType = levelsData.getCount();
				group = getArguments().getInt("Group");
				words = levelsData.getWords();
				currentWord = levelsData.getWord();

				repeatingState = getArguments().getBoolean("RepeatingGamesState");
				repeatWords = levelsData.getWordList();

				// Only the first repeat word is looked up. Columns 0 to 2 hold its id and both
				// info strings, and columns 3 and 4 hold its parent's id and info; with no
				// matching row, the media fields keep their previous values.
				if (repeatWords != null && !repeatWords.isEmpty()) {
					Log.d("jreing", "!= null: " + repeatWords.get(0).getWord());
					AlphabetDatabase database = AlphabetDatabase.getInstance(getActivity());
					String query = "Select a.MediaID, a.InfoS1, a.InfoS2,  b.MediaID, b.InfoS1 " +
							"from ((select MediaID, ParentMediaID, InfoS1, InfoS2 from Media where MediaID = " + repeatWords.get(0).getMediaId() + ") as a " +
							"Join Media as b on b.MediaID = a.ParentMediaID)";
					Cursor cursor = database.query(query);
					if (cursor != null) {
						if (cursor.getCount() > 0) {
							cursor.moveToFirst();

							mediaInfo1 = cursor.getString(1);
							mediaInfo2 = cursor.getString(2);
							mediaId = cursor.getInt(0);

							parentInfo = cursor.getString(4);
							parentMediaId = cursor.getInt(3);

						}
						cursor.close();
					}
				} else {
					if (currentWord != null) {
						mediaInfo1 = currentWord.getWord();
						mediaInfo2 = currentWord.getMediaInfo2();
						mediaId = currentWord.getMediaId();

						parentInfo = currentWord.getParentInfo();
						parentMediaId = currentWord.getParentMediaId();
					}
				}
				Log.d("nrveinrvrei", mediaInfo1 + " " + mediaInfo2 + " " + parentInfo);
			}
			// Restoring replaces answersInRow with the saved array, and replaces wrongWords only
			// when a list was saved.
			if (savedInstanceState != null) {
				// restore the state of a game that was already opened
				Log.d("jreing", "savedInstanceState != null");
				index = savedInstanceState.getInt("index");
				indexSize = savedInstanceState.getInt("indexSize");
				clickEnabled = savedInstanceState.getBoolean("click_state");
				answersInRow = savedInstanceState.getIntArray("AnswersInRow");
				correctAnswers = savedInstanceState.getInt("CorrectAnswers");
				wrongAnswers = savedInstanceState.getInt("WrongAnswers");
				answerGameEnd = savedInstanceState.getInt("AnswerGameEnd", 1);
				lastWrongWordId = savedInstanceState.getInt("lastWrongWordID");

				HitList wordList = (HitList) savedInstanceState.getSerializable("CurrentWrongWords");
				if (wordList != null) {
					wrongWords = wordList.getHits();
				}
				pronunciation = savedInstanceState.getString("pronunce");
				shouldOpenNextGame = savedInstanceState.getBoolean("shouldOpenNextGame");
				gameIdToEnd = savedInstanceState.getInt("gameIDtoEnd");
			} else {
				if (activity == null)
					activity = (alphabetActivity) getActivity();
				//action for open new game
				if (activity != null)
					answersInRow = activity.getAnswersInRow();
				// A new game continues the activity's streak array and reads as pronunciation the
				// InfoS1 of the media two parent levels above mediaId; without a matching row,
				// pronunciation keeps its previous value.
				AlphabetDatabase database = AlphabetDatabase.getInstance(getActivity());
				String query = "SELECT InfoS1 FROM Media where MediaID in (select ParentMediaID from media where MediaID in(Select ParentMediaID from Media where MediaID = " + mediaId + "))";
				Cursor cursor = database.query(query);
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						pronunciation = cursor.getString(0);
					}
					cursor.close();
				}
			}
			// Games with score 101 skip the DeferredStateTask, which otherwise runs 500 ms later
			// with the saved state.
			if (score != 101) {
				//this part code is common code for all games
				new Handler().postDelayed(new DeferredStateTask(this, savedInstanceState), 500);
			}

			setupNoSoundButton();
		}
	}

	/**
	 * fromColor and toColor are drawable resource ids. The view crossfades between them over 700
	 * ms, and a TransitionRunnable holding both drawables and the closed flag is posted for when
	 * the fade ends; nothing runs without an activity.
	 */
	public void flashBackground(View view, int fromColor, int toColor, boolean closed) {
		if (getActivity() != null) {
			Drawable currentColor = ContextCompat.getDrawable(getActivity(), fromColor);
			Drawable newColor = ContextCompat.getDrawable(getActivity(), toColor);
			Drawable[] backgrounds = new Drawable[]{
					currentColor,
					newColor,
			};
			TransitionDrawable crossfader = new TransitionDrawable(backgrounds);
			view.setBackground(crossfader);
			crossfader.startTransition(700);
			new Handler().postDelayed(new TransitionRunnable(this, closed, newColor, currentColor, view), 700);
		}
	}

	/**
	 * Asks the host activity to show the score popup.
	 *
	 * @param delay delay before the popup is hidden
	 */
	public void notifyActivity(int selectedId, boolean correct, long delay) {
		if (activity != null)
			activity.showScorePopup(selectedId, correct, delay);
	}

	/**
	 * Disables clicks and marks the finish as pending. It then queues follow-ups for wrong words
	 * when the game type is 2 and a wrong answer was counted, records the attempt outside
	 * repeating mode, and advances.
	 */
	public void finishGame(int gameID) {
		clickEnabled = false;
		shouldOpenNextGame = true;
		gameIdToEnd = gameID;
		if (answerGameEnd == 0 && gameType == 2) {
			if (!wrongWords.isEmpty()) {
				if (gameID == 102) {
					// gamesData is the same object as levelsData, so the score and word list set
					// below change this fragment's lesson data. Each branch picks the follow-up
					// game id at random from its set and stores it as the score; for example, game
					// 102 may shuffle to 108, and two wrong words then cause two addWrongLesson
					// calls, each after setting a one-word list.
					LessonData gamesData = levelsData;
					ArrayList<Integer> integers = new ArrayList<>();
					integers.add(102);
					integers.add(108);
					Collections.shuffle(integers);
					switch (integers.get(0)) {
						case 102:
							gamesData.setScore(102);
							break;
						case 108:
							gamesData.setScore(108);
							break;
					}
					for (int i = 0; i < wrongWords.size(); i++) {
						ArrayList<Hit> tempList = new ArrayList<>();
						tempList.add(new Hit(wrongWords.get(i)));
						gamesData.setWordList(tempList);
						activity.addWrongLesson(gamesData);
					}
				} else if (gameID == 105) {
					LessonData gamesData = levelsData;
					ArrayList<Integer> integers = new ArrayList<>();
					integers.add(105);
					integers.add(106);
					Collections.shuffle(integers);
					switch (integers.get(0)) {
						case 105:
							gamesData.setScore(105);
							// Follow-up 105 receives every wrong word in one lesson, while 106
							// gets one lesson per word.
							gamesData.setWordList(wrongWords);
							activity.addWrongLesson(gamesData);
							break;
						case 106:
							gamesData.setScore(106);
							for (int i = 0; i < wrongWords.size(); i++) {
								ArrayList<Hit> tempList = new ArrayList<>();
								tempList.add(new Hit(wrongWords.get(i)));
								gamesData.setWordList(tempList);
								Log.d("jreing", tempList.get(0).getWord());
								activity.addWrongLesson(gamesData);
							}
							break;
					}

				} else if (gameID == 106 || gameID == 107) {
					// Any of 105 to 108 may follow; 105 takes all words at once and the others
					// take one word per lesson.
					LessonData gamesData = levelsData;
					ArrayList<Integer> integers = new ArrayList<>();
					integers.add(105);
					integers.add(106);
					integers.add(107);
					integers.add(108);
					Collections.shuffle(integers);
					switch (integers.get(0)) {
						case 105:
							gamesData.setScore(105);
							gamesData.setWordList(wrongWords);
							activity.addWrongLesson(gamesData);
							break;
						case 106:
							gamesData.setScore(106);
							break;
						case 107:
							gamesData.setScore(107);
							break;
						case 108:
							gamesData.setScore(108);
							break;
					}
					// game 105 already got all wrong words at once
					if (integers.get(0) != 105) {
						for (int i = 0; i < wrongWords.size(); i++) {
							ArrayList<Hit> tempList = new ArrayList<>();
							tempList.add(new Hit(wrongWords.get(i)));
							gamesData.setWordList(tempList);
							activity.addWrongLesson(gamesData);
						}
					}
				} else if (gameID == 108) {
					// Follow-ups range from 106 to 108, always one lesson per wrong word; game ids
					// other than 102 and 105 to 108 queue nothing.
					LessonData gamesData = levelsData;
					ArrayList<Integer> integers = new ArrayList<>();
					integers.add(106);
					integers.add(107);
					integers.add(108);
					Collections.shuffle(integers);
					switch (integers.get(0)) {
						case 106:
							gamesData.setScore(106);
							break;
						case 107:
							gamesData.setScore(107);
							break;
						case 108:
							gamesData.setScore(108);
							break;
					}
					for (int i = 0; i < wrongWords.size(); i++) {
						ArrayList<Hit> tempList = new ArrayList<>();
						tempList.add(new Hit(wrongWords.get(i)));
						gamesData.setWordList(tempList);
						activity.addWrongLesson(gamesData);
					}
				}
			}
		}
		Log.d("testingGames", "end Game");
		// Repeat rounds neither update the activity's streak nor record an attempt.
		if (!repeatingState) {
			activity.setAnswersInRow(answersInRow);
			activity.recordAttempt(lessonId, start, score, gameType, correctAnswers, wrongAnswers);
		}
		// The pending flag is cleared before advancing, so a later onResume does not finish the
		// game again.
		shouldOpenNextGame = false;
		activity.advanceGame();
	}
}
