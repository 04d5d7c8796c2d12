package app.alphabet.model.search;

import java.io.Serializable;

/**
 * One example of a rule for the learn pages and the rule report: the rule's group, meaning and
 * media ids, the word (id, HTML form, text, translation, audio), the phoneme text, the writing
 * model, the rule's long form (url) and stressed short form (snippet), and the rule's rank.
 */
public class Document implements Serializable {
    /**
     * groupId, audio, sentence and rank have no getter and are read through the public fields.
     */
    public int groupId, pageCount, index, size;
    public String summary, author, publisher, audio, language;
    public ExerciseSentence sentence;
    public String url;
    public Snippet snippet;
    public int rank;

    /**
     * Parameters land in fields named otherwise: meaningId in pageCount, ruleId in index, wordId
     * in size, wordRep in summary, word in author, translation in publisher, phoneme in language,
     * longRule in url, shortRule in snippet.
     */
    public Document(int groupId, int meaningId, int ruleId, int wordId, String wordRep, String word, String translation, String audio, String phoneme, ExerciseSentence sentence, String longRule, Snippet shortRule, int rank) {
        this.groupId = groupId;
        this.pageCount = meaningId;
        this.index = ruleId;
        this.size = wordId;
        this.summary = wordRep;
        this.author = word;
        this.publisher = translation;
        this.audio = audio;
        this.language = phoneme;
        this.sentence = sentence;
        this.url = longRule;
        this.snippet = shortRule;
        this.rank = rank;
    }

    /** The meaning (phoneme) media id. */
    public int getPageCount() { return pageCount; }

    /** The rule's media id. */
    public int getIndex() { return index; }

    /** The word's media id. */
    public int getSize() { return size; }
    /** The word's media id, as the rule hint looks up its rule by it. */
    public int getMediaId() { return size; }

    /** The word in HTML, its rule part coloured. */
    public String getSummary() { return summary; }

    /** The word. */
    public String getAuthor() { return author; }

    /** The word's translation. */
    public String getPublisher() { return publisher; }

    /** The phoneme. */
    public String getLanguage() { return language; }

    /** The rule's long form. */
    public String getUrl() { return url; }

    /** The rule's stressed short form. */
    public Snippet getSnippet() { return snippet; }
}
