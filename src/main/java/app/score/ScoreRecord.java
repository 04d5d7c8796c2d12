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

    // A word row of the search keeps its word fields in the base fields: rank is the word id, index
    // the presentation, label and text the two languages' texts, tooltip the transliteration,
    // description the transcription, depth, lineIndex and charSpan the category, topic and
    // subtopic, first to fourth the part of speech, gender, number and second gender, offset the
    // sound, end the image, and name and label2 the prefixes (articles) of the two texts.
    public int getWordId() { return rank; }
    public int getPresentationId() { return index; }
    public int getPosId() { return first; }
    public int getGenderId() { return second; }
    public int getNumberId() { return third; }
    public int getSecondGenderId() { return fourth; }
    public int getSoundId() { return offset; }
    public int getImage() { return end; }
    public String getTextOne() { return label; }
    public String getTextTwo() { return text; }
    public String getTransliteration() { return tooltip; }
    public String getTranscription() { return description; }
    public String getPrefixOne() { return getName(); }
    public String getPrefixTwo() { return label2.replace("#", ""); }

    public android.text.SpannableString getHighlightedTextOne(android.content.Context context, String query, int textColor, int bgColor) {
        return highlightLabel(context, query, textColor, bgColor);
    }

    public android.text.SpannableString getHighlightedTextOneTinted(android.content.Context context, String query, String suffix, int textColor, int bgColor, int suffixColor) {
        return highlightLabelWithSuffix(context, query, suffix, textColor, bgColor, suffixColor);
    }

    public android.text.SpannableString getHighlightedTextTwo(android.content.Context context, String query, int textColor, int bgColor) {
        return highlightText(context, query, textColor, bgColor);
    }

    public android.text.SpannableString getHighlightedTransliteration(String query, int textColor, int bgColor) {
        return highlightTooltip(query, textColor, bgColor);
    }
}
