package app.score;

/**
 * Both fields start at -1, so an unset value can be told apart from a real index of zero or more.
 */
public class IntPair extends SearchResult {
    public int first=-1;
    public int second=-1;

    public void setSecond(int second) {
        this.second = second;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }
}
