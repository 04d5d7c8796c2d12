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

    // A phrase row of the search keeps its phrase fields in the base fields: rank is the phrase id,
    // index the presentation, description the transcription, depth, lineIndex and charSpan the
    // category, topic and subtopic, offset the sound and second the image.
    public int getId() { return rank; }
    public int getPresentationId() { return index; }
    public int getGroupId() { return depth; }
    public int getSubgroupId() { return lineIndex; }
    public int getTrainingType() { return charSpan; }
    public int getItemId() { return offset; }
    public int getImage() { return second; }
    public String getSubtitle() { return description; }
}
