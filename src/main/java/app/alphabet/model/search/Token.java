package app.alphabet.model.search;

import java.io.Serializable;

/**
 * A word of the rules-or-exceptions game: its media id (start), its parent media id (length),
 * its type (end: 14 a rule word, 16 an exception), its text and a flag (false once a hint was used
 * or the word is the current one).
 */
public class Token implements Serializable {
    /**
     * start, length and end are two ids and a type, not a text range, so do not use them to cut
     * text.
     */
    public int start, length, end;
    public String text;
    /**
     * Stored as given. Turning it off, or back on, is left to the caller.
     */
    public boolean flag;

    public Token(int start, int length, int end, String text, boolean flag) {
        this.start = start;
        this.length = length;
        this.end = end;
        this.text = text;
        this.flag = flag;
    }

    public int getStart() { return start; }

    public int getLength() { return length; }

    public int getEnd() { return end; }

    public String getText() { return text; }

    public boolean isFlag() { return flag; }

    public void setFlag(boolean flag) { this.flag = flag; }
}
