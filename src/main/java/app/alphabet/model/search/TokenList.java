package app.alphabet.model.search;

import java.io.Serializable;
import java.util.ArrayList;

/** Holds the list passed in, not a copy, so it can be saved in a Bundle. */
public class TokenList implements Serializable {
    public ArrayList<Token> tokens;

    /**
     * This object and the caller share one list, so edits are seen by both.
     */
    public TokenList(ArrayList<Token> tokens) { this.tokens = tokens; }

    public ArrayList<Token> getTokens() { return tokens; }
}
