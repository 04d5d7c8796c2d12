/*
 * Serializable answer choice holding its index, its display text and whether it is correct, with
 * public mutable fields besides the getters.
 */
package app.model;

import java.io.Serializable;

public class AnswerItem implements Serializable {
    public int index;
    public String text;
    public boolean correct;

    public AnswerItem(int index, String text, boolean correct) {
        this.index = index;
        this.text = text;
        this.correct = correct;
    }

    public String getText() {
        return text;
    }

    public boolean isCorrect() {
        return correct;
    }
}
