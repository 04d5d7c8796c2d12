/*
 * Pairs a vocabulary fragment with a raw item list and serves as a PhonemeAdapter item listener;
 * it declares no methods of its own.
 */
package app.games.endgame;

import java.util.ArrayList;

import app.game.adapter.PhonemeAdapter;

public class WordListHolder implements PhonemeAdapter.ItemListener {

    public final VocabularyItemFragment owner;
    public final ArrayList items;

    public WordListHolder(VocabularyItemFragment owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }
}
