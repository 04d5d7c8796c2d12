package app.alphabet.common;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;

import app.alphabet.model.data.AnswerItem;
import app.alphabet.model.data.AttemptRecord;
import app.alphabet.model.data.LessonData;

/**
 * What the alphabet games ask of the activity that plays them: the session's records, the
 * answers to repeat, and stepping from one game to the next.
 */
public interface AlphabetSerializable extends Serializable {

    ArrayList<AttemptRecord> getAttemptRecords();

    ArrayList<AnswerItem> getWrongAnswers();

    /**
     * The word is keyed by topic, subtopic, game, game type and word id, the same key AnswerItem
     * holds.
     */
    void recordWrongAnswer(int topicID, int subtopicID, int gameID, int gameType, int wordID, boolean result);

    void addWrongLesson(LessonData lesson);

    void setGameId(int gameID);

    /**
     * progress is a float; animate says whether the change is shown animated.
     */
    void setProgress(boolean animate, float progress);

    void showGameFragment(Fragment fragment, int index);

    void advanceGame();
}
