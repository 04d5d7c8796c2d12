package app.alphabet.model.search;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the alphabet learn pager: its title and kind (count: 101 a rule example, 120 the
 * exceptions) and the page's content, a letter (credit), a rule example (document) or the
 * exception words (results).
 */
public class Group implements Serializable {
    public String name;
    /**
     * count gives the page kind, which decides whether credit, document or results is the page's
     * content. Nothing here checks that the matching one is set.
     */
    public int count;
    public Credit credit;
    public Document document;
    public ArrayList<Result> results;

    public Group(String name, int count, Credit credit, Document document, ArrayList<Result> results) {
        this.name = name;
        this.count = count;
        this.credit = credit;
        this.document = document;
        this.results = results;
    }

    public String getName() { return name; }

    public int getCount() { return count; }

    public Credit getCredit() { return credit; }

    public Document getDocument() { return document; }

    public ArrayList<Result> getResults() { return results; }
}
