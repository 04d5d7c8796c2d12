package app.alphabet.model.search;

import java.io.Serializable;
import java.util.ArrayList;

/** Holds the list passed in, not a copy, so it can be saved in a Bundle. */
public class OptionList implements Serializable {
    /**
     * This object and the caller share one list, so edits are seen by both.
     */
    public ArrayList<Option> options;

    public OptionList(ArrayList<Option> options) { this.options = options; }

    public ArrayList<Option> getOptions() { return options; }
}
