/*
 * A serializable pair of start and end indexes, stored as given; nothing checks that start is not
 * after end, and both fields stay public and mutable.
 */
package app.alphabet.model;

import java.io.Serializable;

public class IndexRange implements Serializable {

    public int start, end;


    public IndexRange(int start, int end)
    {
        this.start = start;
        this.end = end;
    }


    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }
}
