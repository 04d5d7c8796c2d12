package app.alphabet.model.data;

import java.io.Serializable;

/**
 * The answers given to one word of an alphabet game: the word is keyed by topic, subtopic, game
 * (formula) and game type; the counts add up over the session and lastType is the last answer's
 * result.
 */
public class AnswerItem implements Serializable {
    /**
     * The fields are public and mutable, so any holder can change the counts in place. The getters
     * only read them.
     */
    public int topicId, subtopicId, gameId, gameType, wordId, wrongCount, correctCount;
    public boolean lastType;

    /**
     * The values are stored as given. Nothing keeps the counts non-negative or the key unique
     * among items.
     */
    public AnswerItem(int topicId, int subtopicId, int gameId, int gameType, int wordId, int wrongCount, int correctCount, boolean lastType) {
        this.topicId = topicId;
        this.subtopicId = subtopicId;
        this.gameId = gameId;
        this.gameType = gameType;
        this.wordId = wordId;
        this.wrongCount = wrongCount;
        this.correctCount = correctCount;
        this.lastType = lastType;
    }

    public int getTopicId() { return topicId; }

    public int getSubtopicId() { return subtopicId; }

    public int getGameId() { return gameId; }

    public int getGameType() { return gameType; }

    public int getWordId() { return wordId; }

    public int getWrongCount() { return wrongCount; }

    public int getCorrectCount() { return correctCount; }

    public boolean isLastType() { return lastType; }
}
