/*
 * A serializable wrapper that keeps the LetterCheck list it is given and exposes it as checks.
 */
package app.alphabet.model.data;

import java.io.Serializable;
import java.util.ArrayList;

public class LetterCheckList implements Serializable {

    public ArrayList<LetterCheck> checks;

    public LetterCheckList(ArrayList<LetterCheck> letters) {
        this.checks = letters;
    }

    public ArrayList<LetterCheck> getChecks() {
        return checks;
    }
}
