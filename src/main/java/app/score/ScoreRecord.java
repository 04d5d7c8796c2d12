package app.score;

/**
 * Every int field starts at -1 as an unset marker, and every string starts empty, never null.
 */
public class ScoreRecord extends SearchResult {
    public int first=-1;
    public int second=-1;
    public int third=-1;
    public int fourth=-1;
    public String name="";
    public String path="";
    public String label2="";

    public void setThird(int third) {
        this.third = third;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setFourth(int fourth) {
        this.fourth = fourth;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getThird() {
        return third;
    }

    public int getSecond() {
        return second;
    }

    public int getFourth() {
        return fourth;
    }

    public int getFirst() {
        return first;
    }

    /**
     * Every '#' is removed on read, while the stored path keeps it.
     */
    public String getPath() {
        return path.replace("#","");
    }

    /**
     * Every '#' is removed on read, while the stored name keeps it.
     */
    public String getName() {
        return name.replace("#","");
    }

    @Override
    public String toString() {
        // Four ints and label2 are joined by single spaces, such as "1 2 -1 -1 x".
        return first+" "+second+" "+third+" "+fourth+" "+label2;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }
}
