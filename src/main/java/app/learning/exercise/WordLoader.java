package app.learning.exercise;

import android.content.Context;
import android.database.Cursor;

import app.alphabet.model.search.Hit;
import app.database.AlphabetDatabase;
import app.database.LearningDatabase;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Loads the words of the alphabet course (Media rows of type 14, each under a letter of type 11)
 * as Hits: the word's id and texts with its letter's text and id.
 */
public class WordLoader {

    /**
     * Column order matches the Hit constructor. The text ends inside the where clause, so callers
     * append " and ...".
     */
    public static final String WORD_COLUMNS = "Select w.MediaID, w.InfoS1, w.InfoS2, l.InfoS1, l.MediaID from Media as w"
            + " Join Media as l on l.MediaID = w.ParentMediaID where w.TypeID = 14 and l.TypeID = 11";

    /** The words of every letter of one lesson (subtopic), letter by letter in their order. */
    public ArrayList<Hit> loadWords(Context context, int topicId, int subtopicId) {
        // Only letters directly under the subtopic are read, ordered by letter and then by word.
        return query(context, WORD_COLUMNS + " and l.ParentMediaID = ? order by l.OrderID, w.OrderID",
                new String[]{String.valueOf(subtopicId)});
    }

    /**
     * The words of the lessons (subtopics, type 9) at any depth under the given topics (a rules review), in random
     * order: the words of their letters, as loadWords has a lesson's, so each word's grandparent is its sound.
     */
    public ArrayList<Hit> loadShuffledWords(Context context, ArrayList<String> topicIds) {
        ArrayList<Hit> words = new ArrayList<>();
        // No topics gives an empty list without querying.
        if (topicIds == null || topicIds.isEmpty())
            return words;
        // One placeholder per topic id, so three ids give "?, ?, ?".
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < topicIds.size(); i++)
            marks.append(i == 0 ? "?" : ", ?");
        // Union, not Union All, drops repeated rows, so each row under the topics is visited once.
        // Of those rows, only the type 9 ones count as lessons whose letters are read.
        words = query(context, "With recursive under(MediaID) as (Select MediaID from Media where MediaID in (" + marks + ")"
                + " Union Select m.MediaID from Media as m Join under as u on m.ParentMediaID = u.MediaID) "
                + WORD_COLUMNS + " and l.ParentMediaID in (Select u.MediaID from under as u Join Media as s on s.MediaID = u.MediaID where s.TypeID = 9)", topicIds.toArray(new String[0]));
        // The order comes from the shuffle; the query sets no order.
        Collections.shuffle(words);
        return words;
    }

    public final ArrayList<Hit> query(Context context, String sql, String[] args) {
        ArrayList<Hit> words = new ArrayList<>();
        LearningDatabase db = AlphabetDatabase.getInstance(context);
        // A database that does not open gives an empty list.
        if (!db.ensureOpen())
            return words;
        Cursor cursor = null;
        try {
            cursor = db.database.rawQuery(sql, args);
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                words.add(new Hit(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4)));
        } catch (Exception ignored) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return words;
    }
}
