package app.learning.exercise;

import android.content.Context;
import android.database.Cursor;

import app.database.AlphabetDatabase;

/**
 * Finds the distractor of the choose-the-word game: another word of the same media type that
 * sounds alike, that is whose rule belongs to the same phoneme as the word's rule but is another
 * rule; without one, any other word of that type under another rule.
 */
public class PhonemeFinder {

    /**
     * @return {word id, word} of the distractor, or null when the alphabet database has none
     */
    public String[] findPhonemeWord(Context context, int mediaType, String word, int ruleId, String rule, String phoneme) {
        AlphabetDatabase database = AlphabetDatabase.getInstance(context);
        // No distractor is returned when there is no database or it does not open.
        if (database == null || !database.ensureOpen() || database.database == null) return null;
        // Bind arguments are strings and may not be null, so a null word is bound as empty text.
        String type = String.valueOf(mediaType), parent = String.valueOf(ruleId), text = word == null ? "" : word;
        // a rule under a rule of the sound (as the rule or exception game has them) is looked up as that rule of the sound
        String[] upper = first(database, "Select ParentMediaID, InfoS1 from Media where MediaID = ? and ParentMediaID in (Select MediaID from Media where TypeID = 11)", new String[]{parent});
        // If rule 40 sits under rule 12 of type 11, the sound rule is 12; otherwise it is ruleId
        // itself.
        String soundRule = upper == null ? parent : upper[0];
        // Picks one random word of the type whose parent is a sibling of the sound rule (same
        // parent) but not the sound rule, and whose text differs from the word.
        String[] found = first(database, "Select MediaID, InfoS1 from Media where TypeID = ? and ParentMediaID <> ? and InfoS1 <> ? and ParentMediaID in "
                + "(Select MediaID from Media where ParentMediaID in (Select ParentMediaID from Media where MediaID = ?)) order by random() limit 1", new String[]{type, soundRule, text, soundRule});
        // Fallback: any word of the type, with other text, whose parent is not ruleId.
        if (found == null)
            found = first(database, "Select MediaID, InfoS1 from Media where TypeID = ? and ParentMediaID <> ? and InfoS1 <> ? order by random() limit 1", new String[]{type, parent, text});
        return found;
    }

    private String[] first(AlphabetDatabase database, String query, String[] args) {
        try (Cursor cursor = database.database.rawQuery(query, args)) {
            // Column 0 is read as an int and returned as text; only the first row is used.
            if (cursor.moveToFirst()) return new String[]{String.valueOf(cursor.getInt(0)), cursor.getString(1)};
        } catch (RuntimeException e) {
            // no Media table: no distractor
        }
        return null;
    }
}
