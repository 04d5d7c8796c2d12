package app.alphabet.model.search;

import java.io.Serializable;

/**
 * A rule item or an exception word: its media id, title (InfoS1), the word's HTML form (url), its
 * phoneme (snippet), its translation (date; may be null) and the rank of its rule.
 */
public class Result implements Serializable {
    public int id;
    /**
     * url holds the word's HTML form, snippet the phoneme and date the translation. Check date for
     * null before use.
     */
    public String title, url, snippet, date;
    public int rank;

    public Result(int id, String title, String url, String snippet, String date, int rank) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.snippet = snippet;
        this.date = date;
        this.rank = rank;
    }

    public int getId() { return id; }

    public String getTitle() { return title; }

    public String getUrl() { return url; }

    public String getSnippet() { return snippet; }

    public String getDate() { return date; }

    public int getRank() { return rank; }
}
