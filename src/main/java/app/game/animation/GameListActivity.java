/*
 * Builds the ordered lists of LessonData rounds that make up a lesson, drawing letters or words
 * from the Media table through AppUtils, WordLoader and AlphabetDatabase. getGameSpecs and
 * getRoundSpecs decide which game ids run and how many rounds each gets. The create and
 * setWordList methods then fill those rounds with targets and choice lists. They read topicId,
 * subtopicId and gameTypeFlag, which are not declared here and so are inherited, and
 * createMixedItems sets hasMedia as a side result.
 */
package app.game.animation;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.norvotix.activities.baseGames.AbstractActivity;

import app.learning.exercise.WordLoader;
import app.alphabet.model.IndexRange;
import app.alphabet.model.data.GameSpec;
import app.alphabet.model.data.LessonData;
import app.alphabet.model.data.LetterItem;
import app.alphabet.model.search.Hit;
import app.database.AlphabetDatabase;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Buduje listy elementów gier dla lekcji.
 */
public class GameListActivity extends AbstractActivity {

    /**
     * Set to true by createMixedItems once it adds a round for game 121, which happens only when
     * the subtopic's letters own at least one TypeID 16 media row; nothing in this class sets it
     * back to false.
     */
    public boolean hasMedia = false;

    /**
     * Builds rounds for the current subtopic's letters, in OrderID order, using the games from
     * getGameSpecs(0). Round i of every game takes letter i as its target and the whole letter
     * list as its companion list, so games line up letter by letter.
     */
    public ArrayList<LessonData> createMediaItems() {

        ArrayList<LessonData> tempItem_List = new ArrayList<LessonData>();

        String sqlNewString = "Select MediaID, InfoS1, InfoS2, InfoS4, InfoS5, ParentMediaID from Media where LanguageID = "
                + AppUtils.getLanguageId(this)
                + " and TypeID = 11 and ParentMediaID = "
                + subtopicId
                + " order by OrderID ASC";

        Log.d("vkneorneorv", "2. " + sqlNewString);

        ArrayList<LetterItem> letter_List = AppUtils.loadCategoryItems(this, sqlNewString);

        ArrayList<GameSpec> gameSpec_List = getGameSpecs(0);

        for (int h = 0; h < gameSpec_List.size(); h++) {

            // A count of zero means one round per loaded letter, e.g. 26 letters give 26 rounds
            // for that game.
            int loop = gameSpec_List.get(h).getCount();

            if (loop == 0) loop = letter_List.size();

            for (int i = 0; i < loop; i++) {

                // The side marker is the literal string "null" for games other than 115 and 114,
                // and for their rounds after the second; the first round gets "l" and the second
                // "u".
                String side = "null";

                switch (gameSpec_List.get(h).getGameId()) {

                    case 115:

                        if (i == 0) side = "l";
                        else if (i == 1) side = "u";

                        break;

                    case 114:

                        if (i == 0) side = "l";
                        else if (i == 1) side = "u";

                        break;

                }

                boolean add = true;

                // Game 116 needs a media item attached to the letter, so when getRandomMedia finds
                // none the round is dropped rather than replaced.
                if (gameSpec_List.get(h).getGameId() == 116 && AppUtils.getRandomMedia(this, letter_List.get(i).getId()) == null) {

                    add = false;
                }

                if (add) {

                    tempItem_List.add(new LessonData(topicId,
                            subtopicId,
                            gameSpec_List.get(h).getGameId(),
                            gameTypeFlag,
                            side,
                            letter_List.get(i),
                            letter_List,
                            null));
                }
            }
        }

        return tempItem_List;
    }

    /**
     * Builds a randomized letter lesson. Games 115 and 114 each consume a set of exactly three
     * letters that share an order value, removing them from the pool. The other games walk what is
     * left in sequence, using same-order letters as distractors. At the end, rounds are regrouped
     * by game in a random game order.
     */
    public ArrayList<LessonData> createShuffledItems() {

        ArrayList<LessonData> tempItem_List = new ArrayList<LessonData>();

        String sqlNewString = "Select MediaID, InfoS1, InfoS2, InfoS4, InfoS5, ParentMediaID from Media where LanguageID = "
                + AppUtils.getLanguageId(this)
                + " and TypeID = 11 and MediaID in(select InfoN2 from Media where MediaID in (select MediaID from Media where ParentMediaID in(Select MediaID from Media where TypeID = 5 and InfoN1 = 2)))";

        Log.d("vkneorneorv", "2. " + sqlNewString);

        ArrayList<LetterItem> letter_List = AppUtils.loadCategoryItems(this, sqlNewString);

        // Passing the letter count lets getGameSpecs split the leftover letters between games 111
        // and 116.
        ArrayList<GameSpec> gameSpec_List = getGameSpecs(letter_List.size());

        // A single cursor shared by every game other than 115 and 114, so consecutive rounds of
        // 112, 113, 111 and 116 take consecutive pool letters without repeats.
        int orderId = 0;

        for (GameSpec game : gameSpec_List) {

            int loop = game.getCount();

            for (int i = 0; i < loop; i++) {

                ArrayList<LetterItem> wrongLetters = new ArrayList<LetterItem>();

                String side = "null";

                if (game.getGameId() == 115) {

                    if (i == 0) side = "l";
                    else side = "u";
                }
                else if (game.getGameId() == 114) {

                    if (new Random().nextInt(2) == 0) side = "l";
                    else side = "u";
                }

                LetterItem t = null;

                if (game.getGameId() == 115 || game.getGameId() == 114) {

                    // Szukaj grupy dokładnie 3 liter o tym samym porządku
                    while (wrongLetters.size() < 3 && hasOrderGroupOfThree(letter_List)) {

                        // Picks a random letter and collects every non-null letter with the same
                        // order value. A set of any size other than three is discarded and another
                        // random letter is tried, so the loop ends only with a triple or when
                        // hasOrderGroupOfThree reports none left.
                        LetterItem letterItem = letter_List.get(new Random().nextInt(letter_List.size()));

                        if (letterItem != null) {

                            int ord = letterItem.getOrder();

                            for (int k = 0; k < letter_List.size(); k++) {

                                if (letter_List.get(k) != null && ord == letter_List.get(k).getOrder()) {

                                    wrongLetters.add(letter_List.get(k));
                                }
                            }

                            if (wrongLetters.size() != 3) wrongLetters.clear();

                            if (wrongLetters.size() == 3) {

                                // The target is one of the three at random, and all three stay in
                                // wrongLetters as the choices.
                                t = wrongLetters.get(new Random().nextInt(wrongLetters.size()));

                                // Walking backwards keeps indices valid while removing. Because
                                // the triple leaves letter_List, no later round of any game can
                                // reuse those letters; e.g. 30 letters minus three 115/114 rounds
                                // leave 21.
                                for (int k = letter_List.size() - 1; k >= 0; k--) {

                                    if (letter_List.get(k) != null && ord == letter_List.get(k).getOrder()) {

                                        Log.d("dsfsdfsdf", "remove: " + letter_List.get(k).getLetter());
                                        letter_List.remove(letter_List.get(k));
                                    }
                                }
                            }
                        }
                    }

                    if(game.getGameId() == 114){

                        // Reshuffling the pool after a 114 round changes which letters the
                        // sequential orderId walk reaches later.
                        Collections.shuffle(letter_List);
                    }
                }
                else {

                    // Once orderId passes the end of the pool, t stays null and no round is added,
                    // but orderId keeps growing.
                    if (orderId < letter_List.size()) {

                        t = letter_List.get(orderId);

                        // The target goes first, followed by every other letter with the same
                        // order value but a different id.
                        wrongLetters.add(t);

                        for (int k = 0; k < letter_List.size(); k++) {

                            if (t.getId() != letter_List.get(k).getId() && t.getOrder() == letter_List.get(k).getOrder()) {

                                wrongLetters.add(letter_List.get(k));
                            }
                        }
                    }

                    orderId++;
                }

                if (t != null) {

                    int gameId = game.getGameId();

                    // Unlike createMediaItems, a 116 round without media is kept and played as
                    // game 111.
                    if (gameId == 116 && AppUtils.getRandomMedia(this, t.getId()) == null) {

                        gameId = 111;
                    }

                    Log.d("dsfsdfsdf", letter_List.size() + " " + orderId + " " + t.getLetter() + " " + t.getOrder());

                    tempItem_List.add(new LessonData(topicId,
                            subtopicId,
                            gameId,
                            gameTypeFlag,
                            side,
                            t,
                            wrongLetters,
                            null));
                }
            }
        }

        // Shuffling the rounds and the games, then collecting rounds game by game in the shuffled
        // game order, keeps rounds of one game together in random order inside the group. Rounds
        // are matched by comparing getScore with the spec's game id. A round is copied once for
        // each spec with an equal id, and not at all when none matches.
        Collections.shuffle(tempItem_List);
        Collections.shuffle(gameSpec_List);

        orderId = 0;

        ArrayList<LessonData> letter_List_new = new ArrayList<LessonData>();

        for (int i = 0; i < gameSpec_List.size(); i++) {

            for (int k = 0; k < tempItem_List.size(); k++) {

                if (gameSpec_List.get(i).getGameId() == tempItem_List.get(k).getScore()) {

                    Log.d("rkneoinvroel", tempItem_List.get(k).getScore() + " ");

                    // Inserting at orderId, which always equals the current size, appends.
                    letter_List_new.add(orderId, tempItem_List.get(k));

                    orderId++;
                }
            }
        }

        return letter_List_new;
    }

    /**
     * Builds word rounds for the subtopic from getRoundSpecs, where getStart carries the game id
     * and getEnd the round count. Games other than 121 take the first getEnd words of a freshly
     * shuffled list, capped at its size. Game 121 adds a single round only when the subtopic's
     * letters own TypeID 16 media.
     */
    public ArrayList<LessonData> createMixedItems() {

        ArrayList<LessonData> tempItem_List = new ArrayList<LessonData>();

        WordLoader wLoader = new WordLoader();

        ArrayList<Hit> word_List = wLoader.loadWords(this, topicId, subtopicId);

        // addStart stays 0, so item 0 is never shuffled; counterSwapper becomes 1 after a 121
        // round so the last item also stays put.
        int addStart = 0;
        int counterSwapper = 0;

        ArrayList<IndexRange> gameSpec_List = getRoundSpecs(word_List.size());

        for (IndexRange game : gameSpec_List) {

            Log.d("rudsfldsds", game + " " + word_List.size());

            if (game.getStart() != 121) {

                // The list is reshuffled per game, so different games draw different words; every
                // round is given this same list object as its choices.
                Collections.shuffle(word_List);

                int loop = game.getEnd();

                for (int i = 0; i < loop; i++) {

                    if (i < word_List.size()) {

                        tempItem_List.add(new LessonData(topicId,
                                subtopicId,
                                game.getStart(),
                                gameTypeFlag,
                                word_List,
                                word_List.get(i),
                                null));
                    }
                }

            } else {

                String sqlNewString = "Select MediaID From Media Where TypeID = 16 and ParentMediaID in (select MediaID from Media where LanguageID = " +
                        AppUtils.getLanguageId(this) + " and TypeID = 11 and ParentMediaID = " + subtopicId + ")";

                // A null cursor means neither the 121 round nor hasMedia is set; a non-null cursor
                // is closed whether or not a round was added.
                Cursor cursor = AlphabetDatabase.getInstance(this).query(sqlNewString);

                if (cursor != null) {

                    if (cursor.getCount() > 0 && !word_List.isEmpty()) {

                        tempItem_List.add(new LessonData(topicId,
                                subtopicId,
                                game.getStart(),
                                gameTypeFlag,
                                word_List,
                                word_List.get(0),
                                null));

                        hasMedia = true;

                        counterSwapper = 1;
                    }

                    cursor.close();
                }
            }
        }

        // For example, 8 items with a 121 round give counterSwapper 1, so the sublist 1..6 is
        // shuffled and items 0 and 7 keep their place. The last item is the 121 round only when
        // that game came last in the spec list. Shuffling a subList reorders the backing list, and
        // the step is skipped when the range would be empty.
        if (tempItem_List.size() - counterSwapper > addStart + 1) {

            Collections.shuffle(tempItem_List.subList(addStart + 1, tempItem_List.size() - counterSwapper));
        }

        return tempItem_List;
    }

    /**
     * Builds rounds from words loaded for the given media ids, consuming them in order. Each spec
     * takes the next word, except game 105, which takes the next batch of up to ten words as a
     * single round. Building stops at the first spec reached after the words run out.
     */
    public ArrayList<LessonData> setWordList(ArrayList<String> mediaList) {

        ArrayList<LessonData> tempItem_List = new ArrayList<LessonData>();

        WordLoader wLoader = new WordLoader();

        ArrayList<Hit> word_List = wLoader.loadShuffledWords(this, mediaList);

        ArrayList<IndexRange> gameSpec_List = getRoundSpecs(word_List.size());

        int orderId = 0;

        for (int i = 0; i < gameSpec_List.size(); i++) {

            if (orderId >= word_List.size()) break;

            int type = gameSpec_List.get(i).getStart();

            if (type == 105) {

                ArrayList<Hit> hitList = new ArrayList<Hit>();

                // For example, with 23 words and orderId 18 the limiter is 5 and the batch is
                // words 18–22; with orderId 5 it is 10 and the batch is words 5–14.
                int limiter = word_List.size() - orderId;

                if (limiter < 10) limiter = word_List.size() - orderId;
                else limiter = 10;

                int loopA = limiter + orderId;

                while (orderId < loopA) {

                    hitList.add(word_List.get(orderId));
                    orderId++;
                }

                Log.d("fkdmfkvd", type + " f: " + hitList.isEmpty());

                // The batch's first word is the target, and only the batch, not the full word
                // list, is passed as the choices.
                if (!hitList.isEmpty()) {
                    tempItem_List.add(new LessonData(topicId,
                            subtopicId,
                            type,
                            gameTypeFlag,
                            hitList,
                            hitList.get(0),
                            null));
                }

            } else {
                Log.d("fkdmfkvd", type + " " + orderId + " " + word_List.size() + " " + word_List.get(orderId).getWord());
                // Non-105 games get the full word list as choices and the current word as the
                // target.
                tempItem_List.add(new LessonData(topicId,
                        subtopicId,
                        type,
                        gameTypeFlag,
                        word_List,
                        word_List.get(orderId), null));

                orderId++;
            }
        }

        return tempItem_List;
    }

    /**
     * True when some non-null letter's order value is shared by exactly three non-null letters,
     * counting itself; orders 1,1,1,2,2 give true, while 1,1,2,2 and 1,1,1,1 give false. The cost
     * is quadratic in list size.
     */
    private static boolean hasOrderGroupOfThree(ArrayList<LetterItem> list) {

        for (LetterItem a : list) {

            if (a == null) continue;

            int n = 0;

            for (LetterItem b : list) {

                if (b != null && b.getOrder() == a.getOrder()) n++;
            }

            if (n == 3) return true;
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Returns game ids with round counts for the letter builders. With gameTypeFlag 1, each TypeID
     * 1 row becomes game 100+MediaID with InfoN1 rounds and recordCount is ignored. Otherwise it
     * returns a fixed mix: 115 twice, 114, 112 and 113 once, and the letters beyond eleven split
     * between 111 and 116.
     */
    public final ArrayList<GameSpec> getGameSpecs(int recordCount) {

        ArrayList<GameSpec> spec_List = new ArrayList<GameSpec>();

        if (gameTypeFlag == 1) {

            String sqlNewString = "Select MediaID, InfoN1 from Media where TypeID = 1";

            Log.d("vkneorneorv", "1. " + sqlNewString);

            Cursor cursor = AlphabetDatabase.getInstance(this).query(sqlNewString);

            if (cursor != null) {

                if (cursor.getCount() > 0) {

                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

                        spec_List.add(new GameSpec(100 + cursor.getInt(0), cursor.getInt(1)));
                    }
                }

                cursor.close();
            }

        } else {

            // For example, recordCount 20 gives extra 9, loop 4, half 4.5 and fillLoop 4. Swapper
            // 0 gives 111 five rounds and 116 four, swapper 1 the reverse, for 14 rounds in total.
            int extra = recordCount - 11;

            int swapper = new Random().nextInt(2);

            spec_List.add(new GameSpec(115, 2));
            spec_List.add(new GameSpec(114, 1));
            spec_List.add(new GameSpec(112, 1));
            spec_List.add(new GameSpec(113, 1));

            // Pozostałe litery dzielone między 111 i 116; losowo jedna z gier dostaje o jeden więcej
            int loop = extra / 2;
            float half = (float) extra / 2;
            int fillLoop = loop;

            if (half + 0.49 > half) {

                if (swapper == 0) loop++;
                else fillLoop = loop + 1;
            }

            spec_List.add(new GameSpec(111, loop));

            spec_List.add(new GameSpec(116, fillLoop));
        }

        Log.d("riojevornjek", "lettersCount: " + recordCount);

        // The total is computed only for the log line.
        int counter = 0;

        for (int i = 0; i < spec_List.size(); i++) {

            counter = counter + spec_List.get(i).getCount();

            Log.d("riojevornjek", "game: " + spec_List.get(i).getGameId() +
                    " nr: " + spec_List.get(i).getCount());
        }

        Log.d("riojevornjek", "Total: " + counter);

        return spec_List;
    }

    /**
     * Reads TypeID 2 rows with InfoN2 = 1 as game 100+MediaID with InfoN1 as its count. Flag 2
     * keeps every row, flag 4 drops 101 and 121, and any other flag keeps none. For flag 4 the
     * list is replaced by an expanded play order where each entry is one round and the rounds
     * consume at most recordCount words.
     */
    public final ArrayList<IndexRange> getRoundSpecs(int recordCount) {

        ArrayList<IndexRange> spec_List = new ArrayList<IndexRange>();

        String sqlNewString = "Select MediaID, InfoN1 from Media where TypeID = 2 and InfoN2 = 1";

        Cursor cursor = AlphabetDatabase.getInstance(this).query(sqlNewString);

        if (cursor != null) {

            if (cursor.getCount() > 0) {

                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

                    Log.d("rudsfldsds", cursor.getInt(0) + " ");

                    if (gameTypeFlag == 2 || (gameTypeFlag == 4 && cursor.getInt(0) + 100 != 101 && cursor.getInt(0) + 100 != 121)) {

                        spec_List.add(new IndexRange(100 + cursor.getInt(0), cursor.getInt(1)));
                    }
                }
            }

            cursor.close();
        }

        if (gameTypeFlag == 4) {

            Collections.shuffle(spec_List);

            // Gra 105 trafia na koniec listy
            for (int i = 0; i < spec_List.size(); i++) {

                if (spec_List.get(i).getStart() == 105) {

                    // Swapping 105 to the last slot lets the later subList(0, size - 1) shuffles
                    // leave it out, so 105 closes every pass.
                    IndexRange temp = spec_List.get(i);
                    spec_List.set(i, spec_List.get(spec_List.size() - 1));
                    spec_List.set(spec_List.size() - 1, temp);
                }
            }

            ArrayList<IndexRange> newSpecList = new ArrayList<IndexRange>();

            // m is the number of passes and loop the repeats per game per pass, where size - 1
            // counts the games other than 105. For example, 60 words with four games plus 105 give
            // 60 × 0.66 / 4 / 5 + 0.49 = 2.47, so m is 2 and loop is 5.
            int m = Math.round((recordCount * 0.66f) / (float) (spec_List.size() - 1) / 5 + 0.49f);

            int loop = 5;

            if (m <= 1) {

                // For small counts, m becomes 2 when the words don't divide evenly among the
                // games. Thirteen words over four games give 3.25, and round(3.74) = 4 > 3, so m
                // is 2 and loop is 3. Twelve words give round(3.49) = 3, so m is 1 and loop is 3.
                if (Math.round(((float) recordCount / (float) (spec_List.size() - 1)) + 0.49f) > (int) ((float) recordCount / (float) (spec_List.size() - 1))) {
                    m = 2;
                }
                else m = 1;

                loop = (int) ((float) recordCount / (float) (spec_List.size() - 1));
            }

            int counterL = 0;
            int _index = 0;

            for (int i = 0; i < m; i++) {

                // The final pass spreads what is left. In the 60-word example the first pass uses
                // 20 plus 10 for 105, so the last loop is (60 - 30) / 4 = 7, adding 28 more. A
                // loop of 0 still adds each game once, because the check comes after adding.
                if (m >= 2 && i == m - 1) loop = (recordCount - counterL) / (spec_List.size() - 1);

                Collections.shuffle(spec_List.subList(0, spec_List.size() - 1));

                for (int k = 0; k < spec_List.size(); k++) {

                    if (counterL < recordCount) {

                        if (spec_List.get(k).getStart() == 105) {

                            // Game 105 charges up to ten words against the budget, matching
                            // setWordList's batch size, and is left out when fewer than five
                            // remain; in the 60-word example the second pass leaves 2, so 105 is
                            // skipped.
                            int limiter = recordCount - counterL;

                            if (limiter >= 5) {

                                if (limiter < 10) limiter = recordCount - counterL;
                                else limiter = 10;

                                counterL += limiter;

                                newSpecList.add(spec_List.get(k));
                            }
                        } else {

                            counterL++;

                            newSpecList.add(spec_List.get(k));

                            _index++;

                            // Powtarzaj tę samą grę, aż osiągnie limit rundy
                            if (_index < loop) {

                                // Stepping k back revisits the same game, so it repeats loop times
                                // in a row before _index resets for the next one.
                                k--;
                            } else {

                                _index = 0;
                            }
                        }

                    } else break;
                }
            }

            spec_List = newSpecList;

        }

        return spec_List;

    }

}
