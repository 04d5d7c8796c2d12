package app.alphabet.model.search;

import java.io.Serializable;

/**
 * A rule in its stressed form (StepSession.toStressedText): the text, then the stress level (0
 * none, 1 stressed, 2 unstressed) as start, the stress begin as end and the stress end as count.
 */
public class Snippet implements Serializable {
    public String name;
    public int start, end, count;

    /**
     * Stored as given. Nothing checks that the stress begin and end fall inside name or that begin
     * comes first.
     */
    public Snippet(String name, int start, int end, int count) {
        this.name = name;
        this.start = start;
        this.end = end;
        this.count = count;
    }

    public String getName() { return name; }

    public int getStart() { return start; }

    public int getEnd() { return end; }

    public int getCount() { return count; }
}
