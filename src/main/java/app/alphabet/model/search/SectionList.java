package app.alphabet.model.search;

import java.io.Serializable;
import java.util.ArrayList;

/** Holds the list passed in, not a copy, so it can be saved in a Bundle. */
public class SectionList implements Serializable {
    /**
     * This object and the caller share one list, so edits are seen by both.
     */
    public ArrayList<Section> sections;

    public SectionList(ArrayList<Section> sections) { this.sections = sections; }

    public ArrayList<Section> getSections() { return sections; }
}
