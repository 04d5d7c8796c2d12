package app.alphabet.model.search;

import java.io.Serializable;

/**
 * A run of exception words under one media: begin is the media id, end the number of words in
 * it, and length and offset its lowest and highest OrderID.
 */
public class Span implements Serializable {
    /**
     * These are not a text range: begin is an id and end a count, so end minus begin means
     * nothing.
     */
    public int begin, end, length, offset;

    public Span(int begin, int end, int length, int offset) {
        this.begin = begin;
        this.end = end;
        this.length = length;
        this.offset = offset;
    }

    public int getBegin() { return begin; }

    public int getEnd() { return end; }

    public int getLength() { return length; }

    public int getOffset() { return offset; }
}
