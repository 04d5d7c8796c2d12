package app.alphabet.model.search;

import java.io.Serializable;

/**
 * How a word is written out on the learn page: its HTML form and text, the writing animation
 * (speed, start degree, x limit; -1 where not set), two extra texts, the letter count, whether it
 * is shown, the script type and font, the text position and an optional path.
 */
public class ExerciseSentence implements Serializable {
    public String wordRep, word;
    public int animationSpeed, startDegree, limitX;
    public String firstText, secondText;
    public int length;
    public boolean visible;
    public String scriptType;
    public int fontId;
    /**
     * The array is kept as passed, not copied, so later edits to it show through here.
     */
    public int[] position;
    public String path;

    /**
     * Values are stored exactly as given. Callers must pass -1 themselves for an unset speed,
     * degree or limit.
     */
    public ExerciseSentence(String wordRep, String word, int animationSpeed, int startDegree, int limitX, String firstText, String secondText, int length, boolean visible, String scriptType, int fontId, int[] position, String path) {
        this.wordRep = wordRep;
        this.word = word;
        this.animationSpeed = animationSpeed;
        this.startDegree = startDegree;
        this.limitX = limitX;
        this.firstText = firstText;
        this.secondText = secondText;
        this.length = length;
        this.visible = visible;
        this.scriptType = scriptType;
        this.fontId = fontId;
        this.position = position;
        this.path = path;
    }
}
