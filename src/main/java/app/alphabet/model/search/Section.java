package app.alphabet.model.search;

import java.io.Serializable;
import java.util.ArrayList;

/** The mistakes made on one rule: the words (phrases), the rule (heading) and its accuracy (weight, 0..1). */
public class Section implements Serializable {
    public ArrayList<Phrase> phrases;
    public String heading;
    /**
     * weight is not clamped. Keeping it within 0..1 is up to whoever builds the section.
     */
    public float weight;

    public Section(ArrayList<Phrase> phrases, String heading, float weight) {
        this.phrases = phrases;
        this.heading = heading;
        this.weight = weight;
    }

    public ArrayList<Phrase> getPhrases() { return phrases; }

    public String getHeading() { return heading; }

    public float getWeight() { return weight; }
}
