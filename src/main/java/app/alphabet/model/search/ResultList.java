package app.alphabet.model.search;

import java.io.Serializable;
import java.util.ArrayList;

/** Holds the list passed in, not a copy, so it can be saved in a Bundle. */
public class ResultList implements Serializable {
    /**
     * This object and the caller share one list, so edits are seen by both.
     */
    public ArrayList<Result> results;

    public ResultList(ArrayList<Result> results) { this.results = results; }

    public ArrayList<Result> getResults() { return results; }
}
