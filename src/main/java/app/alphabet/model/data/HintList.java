/*
 * A serializable wrapper around the AnswerItem list passed in; getHints returns that same list
 * object.
 */
package app.alphabet.model.data;

import java.io.Serializable;
import java.util.ArrayList;

public class HintList implements Serializable {

    public ArrayList<AnswerItem> hints;

    public HintList(ArrayList<AnswerItem> hints) {
        this.hints = hints;
    }

    public ArrayList<AnswerItem> getHints() {
        return hints;
    }
}
