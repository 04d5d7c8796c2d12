/*
 * Loads words or phrases for one exercise session from per-language SQLite databases and groups
 * them into Unit lists for the exercise games. queryPresentations picks queryWords or queryPhrases
 * by type. Each one runs a presentation query and then one translation query per returned row, and
 * keeps rows by the chapter preference and settings. The build methods then pair these items with
 * game lists from AppUtils.queryGameList: buildReviewSet for review sessions, buildGroups for a
 * single game and buildShuffledRounds for rotating games. buildReviewSet also calls
 * fetchGameTypes, keepMatchingGames and buildShuffledRounds. All of them read the public fields
 * set by the constructor, so items must be loaded with the same field values before they are
 * grouped.
 */
package app.progress;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.evretro.items.Unit;
import app.evretro.items.VocabularyItem;
import app.database.WordsDbHelper;
import app.database.LearningDatabase;
import app.database.PhrasesDatabase;
import app.database.UserDataDbHelper;
import app.model3.Badge;
import app.model3.Preferences;
import app.util.AppUtils;
import app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Holds the parameters of one session in public fields, and every query and game lookup reads them
 * when it runs. Changing a field after loading items makes later calls use the new value.
 */
public class StepSession {

    public Context context;
    /**
     * A mode of 8 makes both loaders run the full group query even when an id list is passed.
     */
    public int mode;
    /**
     * A type of 2 selects the word tables and 3 the phrase tables; with any other value
     * queryPresentations returns null.
     */
    public int type;
    public int learnLanguageId;
    public int nativeLanguageId;
    /**
     * Spliced as raw text inside "LevelID in (...)", so it must be a comma-separated list of level
     * ids, such as "1,2".
     */
    public String levelIds;
    public int topicId;
    public int subtopicId;

    /**
     * Only getJavascript is read from these settings; the chapter rule comes from preferences that
     * each loader fetches itself.
     */
    public Preferences settings;

    public StepSession(Context context, int mode, int type, int learnLanguageId, int nativeLanguageId,
                               String levelIds, int topicId, int subtopicId, Preferences settings) {
        this.context = context;
        this.mode = mode;
        this.type = type;
        this.learnLanguageId = learnLanguageId;
        this.nativeLanguageId = nativeLanguageId;
        this.levelIds = levelIds;
        this.topicId = topicId;
        this.subtopicId = subtopicId;
        this.settings = settings;
    }

    /**
     * Passing null as the id list selects every presentation in the groups matching levelIds,
     * topicId and subtopicId.
     */
    public ArrayList<VocabularyItem> loadAll() {
        return queryPresentations(null);
    }

    /**
     * Same result as loadByIds; both pass the list on unchanged.
     */
    public ArrayList<VocabularyItem> loadForIdList(String idList) {
        return queryPresentations(idList);
    }

    /**
     * Returns null rather than an empty list when type is neither 2 nor 3.
     */
    public final ArrayList<VocabularyItem> queryPresentations(String idList) {
        if (type == 2) {
            return queryWords(idList);
        } else if (type == 3) {
            return queryPhrases(idList);
        }
        return null;
    }

    /**
     * Builds one VocabularyItem per presentation row whose translation passes the chapter and
     * transliteration rules; a row whose translation query returns nothing is skipped.
     */
    private ArrayList<VocabularyItem> queryWords(String idList) {

        // The chapter value used below comes from the exercise settings stored for the learned
        // language, not from the settings field.
        Preferences prefs = PreferenceStore.loadExerciseSettings(context, learnLanguageId);

        // These names are also used as schema prefixes in the translation query, so they must
        // match the names the databases were attached under.
        String nativeDbName = "Words_" + nativeLanguageId;
        String learnDbName = "Words_" + learnLanguageId;

        LearningDatabase db = WordsDbHelper.getInstance(context);
        // Both databases must be attached before the translation query runs, because it reads
        // nativeDbName.WordTranslations and learnDbName.WordTranslations.
        db.attachDatabase(context, nativeDbName);
        db.attachDatabase(context, learnDbName);

        ArrayList<VocabularyItem> list = new ArrayList<VocabularyItem>();

        String rawQuery = "";
        // The inner joins with Images and GroupRelations drop presentations that have no matching
        // image row, and ordering by OrderID keeps the group's lesson order.
        if (mode == 8 || idList == null) {
            rawQuery = "Select a.WordID, a.TranslationWordID, a.AudioID, a.ImageID, b.Animation" +
                    " from (Select WordID, TranslationWordID, AudioID, ImageID, PresentationID from Presentations" +
                    " where PresentationID in (Select PresentationID from GroupRelations" +
                    " where GroupID in (Select GroupID from Groups where LevelID in (" + levelIds + ")" +
                    " and TopicID =  " + topicId + " and SubtopicID = " + subtopicId + ")))" +
                    " as a Join Images as b on b.ImageID = a.ImageID" +
                    " Join GroupRelations as c on a.PresentationID = c.PresentationID order by c.OrderID";
        } else {
            // idList is appended after "in", so it must carry its own parentheses, such as
            // "(3,7,12)". This query has no order clause, so rows come back in database order.
            rawQuery = "Select a.WordID, a.TranslationWordID, a.AudioID, a.ImageID," +
                    " b.Animation from (Select WordID, TranslationWordID, AudioID, ImageID" +
                    " from Presentations where WordID in " + idList + ") as a" +
                    " Join Images as b on a.ImageID = b.ImageID";
        }

        Log.d("vneoirneio", "firstQuery: " + rawQuery);

        Cursor cursor = db.query(rawQuery);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    // Columns are read by position, so they follow the select order: WordID,
                    // TranslationWordID, AudioID, ImageID, Animation.
                    int wordId = cursor.getInt(0);
                    boolean isKnown = AppUtils.isWordKnown(context, learnLanguageId, type, wordId);
                    int translationId = cursor.getInt(1);
                    int audioId = cursor.getInt(2);
                    int imageId = cursor.getInt(3);
                    int animate = cursor.getInt(4);

                    // The native row b is picked by translationId, and the learned row c is joined
                    // on the same WordID. For part of speech, number and gender, an id of 0 passes
                    // through as 0; any other id is looked up in the matching translation table.
                    // As a result, the text columns also hold 0 instead of a label when the id is
                    // 0. The names ending in Native give the learned word's label in the native
                    // language.
                    String query = "Select b.WordID as WordID, b.LanguageTranslation as NativeWord," +
                            " c.LanguageTranslation as LearnWord," +
                            " case when b.PosID = 0 then b.PosID" +
                            " else (Select PosID from PosTranslations where PosID = b.PosID and LanguageID = " + nativeLanguageId + ") end as NativePosID," +
                            " case when c.PosID = 0 then c.PosID" +
                            " else (Select PosID from PosTranslations where PosID = c.PosID and LanguageID = " + learnLanguageId + ") end as LearnPosID," +
                            " case when b.PosID = 0 then b.PosID" +
                            " else (Select LanguageTranslation from PosTranslations where PosID = b.PosID and LanguageID = " + nativeLanguageId + ") end as NativePosTrl," +
                            " case when c.PosID = 0 then c.PosID" +
                            " else (Select LanguageTranslation from PosTranslations where PosID = c.PosID and LanguageID = " + nativeLanguageId + ") end as LearnPosTrlNative," +
                            " case when c.PosID = 0 then c.PosID" +
                            " else (Select LanguageTranslation from PosTranslations where PosID = c.PosID and LanguageID = " + learnLanguageId + ") end as LearnPosTrl," +
                            " case when b.NumberID = 0 then b.NumberID" +
                            " else (Select NumberID from NumberTranslations where NumberID = b.NumberID and LanguageID = " + nativeLanguageId + ") end as NativeNumbID," +
                            " case when c.NumberID = 0 then c.NumberID" +
                            " else (Select NumberID from NumberTranslations where NumberID = c.NumberID and LanguageID = " + learnLanguageId + ") end as LearnNumbID," +
                            " case when b.NumberID = 0 then b.NumberID" +
                            " else (Select LanguageTranslation from NumberTranslations where NumberID = b.NumberID and LanguageID = " + nativeLanguageId + ") end as NativeNumbTrl," +
                            " case when c.NumberID = 0 then c.NumberID" +
                            " else (Select LanguageTranslation from NumberTranslations where NumberID = c.NumberID and LanguageID = " + nativeLanguageId + ") end as LearnNumbTrlNative," +
                            " case when c.NumberID = 0 then c.NumberID" +
                            " else (Select LanguageTranslation from NumberTranslations where NumberID = c.NumberID and LanguageID = " + learnLanguageId + ") end as LearnNumbTrl," +
                            " case when b.GenderID = 0 then b.GenderID" +
                            " else (Select GenderID from GenderTranslations where GenderID = b.GenderID and LanguageID = " + nativeLanguageId + ") end as NativeGenderID," +
                            " case when c.GenderID = 0 then c.GenderID" +
                            " else (Select GenderID from GenderTranslations where GenderID = c.GenderID and LanguageID = " + learnLanguageId + ") end as LearnGenderID," +
                            " case when b.GenderID = 0 then b.GenderID" +
                            " else (Select LanguageTranslation from GenderTranslations where GenderID = b.GenderID and LanguageID = " + nativeLanguageId + ") end as NativeGenderTrl," +
                            " case when c.GenderID = 0 then c.GenderID" +
                            " else (Select LanguageTranslation from GenderTranslations where GenderID = c.GenderID and LanguageID = " + nativeLanguageId + ") end as LearnGenderTrlNative," +
                            " case when c.GenderID = 0 then c.GenderID" +
                            " else (Select LanguageTranslation from GenderTranslations where GenderID = c.GenderID and LanguageID = " + learnLanguageId + ") end as LearnGenderTrl," +
                            "case when b.GenderID = 0 then b.GenderID" +
                            " else (Select ShortTranslation from GenderTranslations where GenderID = b.GenderID and LanguageID = " + nativeLanguageId + ") end as NativeGenderShort," +
                            " case when c.GenderID = 0 then c.GenderID" +
                            " else (Select ShortTranslation from GenderTranslations where GenderID = c.GenderID and LanguageID = " + nativeLanguageId + ") end as LearnGenderShortNative," +
                            " case when c.GenderID = 0 then c.GenderID" +
                            " else (Select ShortTranslation from GenderTranslations where GenderID = c.GenderID and LanguageID = " + learnLanguageId + ") end as LearnGenderShort," +
                            "c.Phoneme as Phoneme," +
                            " b.Prefix as NativePrefix," +
                            " b.Suffix as NativeSuffix," +
                            " c.Prefix as LearnPrefix," +
                            " c.Suffix as LearnSuffix," +
                            " c.Transliteration as Transliteration," +
                            " d.Adult as Adult," +
                            " c.TranslationStressMarks as TranslationStressMarks" +
                            " from (Select * from " + nativeDbName + ".WordTranslations" +
                            " where LanguageID = " + nativeLanguageId + " and WordID = " + translationId + ") as b" +
                            " Join " + learnDbName + ".WordTranslations as c on c.WordID = b.WordID" +
                            " Join Words as d on d.WordID = c.WordID" +
                            " and c.LanguageID = " + learnLanguageId;

                    Log.d("vneoirneio", "query: " + query);
                    Cursor wCursor = db.query(query);

                    if (wCursor != null) {
                        if (wCursor.getCount() > 0) {
                            // only the first translation row is used for a word
                            wCursor.moveToFirst();
                            // With chapter 0 every word passes. With chapter 1 only words whose
                            // Adult column is 0 pass. With any other chapter value no word is
                            // added.
                            boolean adultRule = (prefs.getChapter() == 0)
                                    || (prefs.getChapter() == 1 && wCursor.getInt(wCursor.getColumnIndex("Adult")) == 0);
                            if (adultRule) {
                                int colPhoneme = wCursor.getColumnIndex("Phoneme");
                                int colNativePrx = wCursor.getColumnIndex("NativePrefix");
                                int colNativeSux = wCursor.getColumnIndex("NativeSuffix");
                                int colLearnPrx = wCursor.getColumnIndex("LearnPrefix");
                                int colLearnSux = wCursor.getColumnIndex("LearnSuffix");
                                int colTranslit = wCursor.getColumnIndex("Transliteration");
                                int colStressMarks = wCursor.getColumnIndex("TranslationStressMarks");
                                // Empty strings are turned into null here, so the item never holds
                                // an empty phoneme, transliteration or stress-mark string.
                                String phoneme = (wCursor.getString(colPhoneme) == null || wCursor.getString(colPhoneme).isEmpty()) ? null : wCursor.getString(colPhoneme);
                                // A non-empty prefix loses its last character, so a stored "abc-"
                                // becomes "abc"; suffixes are kept as stored.
                                String nativePrx = (wCursor.getString(colNativePrx) == null || wCursor.getString(colNativePrx).isEmpty()) ? null : wCursor.getString(colNativePrx).substring(0, wCursor.getString(colNativePrx).length() - 1);
                                String nativeSux = (wCursor.getString(colNativeSux) == null || wCursor.getString(colNativeSux).isEmpty()) ? null : wCursor.getString(colNativeSux);
                                String learnPrx = (wCursor.getString(colLearnPrx) == null || wCursor.getString(colLearnPrx).isEmpty()) ? null : wCursor.getString(colLearnPrx).substring(0, wCursor.getString(colLearnPrx).length() - 1);
                                String learnSux = (wCursor.getString(colLearnSux) == null || wCursor.getString(colLearnSux).isEmpty()) ? null : wCursor.getString(colLearnSux);
                                String transliteration = (wCursor.getString(colTranslit) == null || wCursor.getString(colTranslit).isEmpty()) ? null : wCursor.getString(colTranslit);
                                String stressMarks = (wCursor.getString(colStressMarks) == null || wCursor.getString(colStressMarks).isEmpty()) ? null : wCursor.getString(colStressMarks);
                                // A getJavascript value of 0 keeps every word, 1 keeps only words
                                // that have a transliteration, and any other value keeps none.
                                if (settings.getJavascript() == 0 || (settings.getJavascript() == 1 && transliteration != null)) {
                                    // The arguments go by position, so their order must match the
                                    // VocabularyItem constructor; the id is the outer wordId, not
                                    // the translation's WordID.
                                    VocabularyItem item = new VocabularyItem(wordId, wCursor.getString(wCursor.getColumnIndex("NativeWord")),
                                            wCursor.getString(wCursor.getColumnIndex("LearnWord")),
                                            wCursor.getInt(wCursor.getColumnIndex("NativePosID")),
                                            wCursor.getInt(wCursor.getColumnIndex("LearnPosID")),
                                            wCursor.getString(wCursor.getColumnIndex("NativePosTrl")),
                                            wCursor.getString(wCursor.getColumnIndex("LearnPosTrlNative")),
                                            wCursor.getString(wCursor.getColumnIndex("LearnPosTrl")),
                                            wCursor.getInt(wCursor.getColumnIndex("NativeNumbID")),
                                            wCursor.getInt(wCursor.getColumnIndex("LearnNumbID")),
                                            wCursor.getString(wCursor.getColumnIndex("NativeNumbTrl")),
                                            wCursor.getString(wCursor.getColumnIndex("LearnNumbTrlNative")),
                                            wCursor.getString(wCursor.getColumnIndex("LearnNumbTrl")),
                                            wCursor.getInt(wCursor.getColumnIndex("NativeGenderID")),
                                            wCursor.getInt(wCursor.getColumnIndex("LearnGenderID")),
                                            wCursor.getString(wCursor.getColumnIndex("NativeGenderTrl")),
                                            wCursor.getString(wCursor.getColumnIndex("LearnGenderTrlNative")),
                                            wCursor.getString(wCursor.getColumnIndex("LearnGenderTrl")),
                                            wCursor.getString(wCursor.getColumnIndex("NativeGenderShort")),
                                            wCursor.getString(wCursor.getColumnIndex("LearnGenderShortNative")),
                                            wCursor.getString(wCursor.getColumnIndex("LearnGenderShort")),
                                            phoneme, transliteration, imageId, audioId, nativePrx, nativeSux,
                                            learnPrx, learnSux, animate, isKnown, stressMarks);
                                    list.add(item);
                                }
                            }
                        }
                        // The translation cursor is closed whether or not its row became an item.
                        wCursor.close();
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Works like queryWords, but uses the Phrases_ databases, has no Images join and no animation
     * value, and adds every matching translation row rather than only the first.
     */
    private ArrayList<VocabularyItem> queryPhrases(String idList) {

        Preferences prefs = PreferenceStore.loadExerciseSettings(context, learnLanguageId);

        String nativeDbName = "Phrases_" + nativeLanguageId;
        // As with words, these attached names are reused as schema prefixes in the per-phrase
        // query.
        String learnDbName = "Phrases_" + learnLanguageId;

        ArrayList<VocabularyItem> list = new ArrayList<VocabularyItem>();

        LearningDatabase db = PhrasesDatabase.getInstance(context);
        db.attachDatabase(context, nativeDbName);
        db.attachDatabase(context, learnDbName);

        String rawQuery = "";
        // A mode of 8 or a null id list selects every phrase in the matching groups, ordered by
        // GroupRelations.OrderID.
        if (mode == 8 || idList == null) {
            rawQuery = "Select a.PhraseID, a.TranslationPhraseID, a.AudioID, a.ImageID" +
                    " from(Select PhraseID, TranslationPhraseID, AudioID, ImageID, PresentationID" +
                    " from Presentations where PresentationID in" +
                    " (Select PresentationID from GroupRelations where" +
                    " GroupID in (Select GroupID from Groups where LevelID in (" + levelIds + ")" +
                    " and TopicID =  " + topicId + " and SubtopicID = " + subtopicId + ")))as a" +
                    " Join GroupRelations as c on a.PresentationID = c.PresentationID order by c.OrderID";
        } else {
            // idList must carry its own parentheses, and rows come back unordered.
            rawQuery = "Select PhraseID, TranslationPhraseID, AudioID, ImageID" +
                    " from Presentations where PhraseID in " + idList;
        }

        Log.d("vneoirneio", "firstQuery: " + rawQuery);

        Cursor cursor = db.query(rawQuery);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    int phraseId = cursor.getInt(0);
                    // The known flag is looked up with the outer phraseId and shared by every
                    // translation row of that phrase.
                    boolean isKnown = AppUtils.isWordKnown(context, learnLanguageId, type, phraseId);
                    int translationId = cursor.getInt(1);
                    int audioId = cursor.getInt(2);
                    int imageId = cursor.getInt(3);

                    // The code below reads columns by index: 0 PhraseID, 1 NativeWord, 2
                    // LearnWord, 3 Phoneme, 4 Transliteration, 5 Informal, 6 PhraseSpace, 7 Adult
                    // and 8 TranslationStressMarks. Reordering this select list changes what each
                    // index reads.
                    String query = "Select b.PhraseID as PhraseID, b.LanguageTranslation as NativeWord," +
                            " c.LanguageTranslation as LearnWord, c.Phoneme as Phoneme, c.Transliteration," +
                            " d.Informal as Informal, c.PhraseSpace as PhraseSpace, d.Adult," +
                            " c.TranslationStressMarks from (Select * from " + nativeDbName +
                            ".PhraseTranslations where LanguageID = " + nativeLanguageId + " and PhraseID = " + translationId +
                            " ) as b Join " + learnDbName + ".PhraseTranslations" +
                            " as c on c.PhraseID = b.PhraseID and c.LanguageID = " + learnLanguageId +
                            " Join Phrases as d on c.PhraseID = d.PhraseID";

                    Log.d("flvnkdnf", query);
                    Cursor wCursor = db.query(query);

                    if (wCursor != null) {
                        if (wCursor.getCount() > 0) {
                            wCursor.moveToFirst();
                            while (!wCursor.isAfterLast()) {
                                // This is the same chapter rule as for words, with Adult read from
                                // column 7.
                                if (((prefs.getChapter() == 0) ||
                                        (prefs.getChapter() == 1 && wCursor.getInt(7) == 0))) {
                                    String transliteration = (wCursor.getString(4) == null || wCursor.getString(4).isEmpty()) ? null : wCursor.getString(4);
                                    String stressMarks = (wCursor.getString(8) == null || wCursor.getString(8).isEmpty()) ? null : wCursor.getString(8);
                                    // The item id comes from b.PhraseID, which equals the
                                    // translationId, while the word loader uses the outer id.
                                    VocabularyItem item = new VocabularyItem(wCursor.getInt(0), wCursor.getString(1), wCursor.getString(2),
                                            (wCursor.getString(3) == null || wCursor.getString(3).isEmpty()) ? null : wCursor.getString(3),
                                            transliteration, imageId, audioId, wCursor.getInt(5), wCursor.getString(6), isKnown, stressMarks);
                                    list.add(item);
                                }
                                wCursor.moveToNext();
                            }
                        }
                        wCursor.close();
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Same as loadForIdList; idList must be a parenthesised list unless mode is 8.
     */
    public ArrayList<VocabularyItem> loadByIds(String idList) {
        return queryPresentations(idList);
    }

    /**
     * Does a linear scan and returns the first item with that id, or null if there is none.
     */
    public final VocabularyItem findItemById(ArrayList<VocabularyItem> items, int id) {
        for (VocabularyItem it : items) {
            if (it.getId() == id) return it;
        }
        return null;
    }

    /**
     * Review values 3, 6 and 7 fill slots round-robin over the available games. Values 4 and 5
     * build units from stored progress bitmasks for the ids in idList. Any other value, or a null
     * or empty items list, returns an empty list.
     */
    public final ArrayList<Unit> buildReviewSet(ArrayList<VocabularyItem> items, int review, String idList) {
        ArrayList<Unit> slotsList = new ArrayList<Unit>();
        if (items == null || items.isEmpty()) return slotsList;

        if (review == 3 || review == 6 || review == 7) {
            ArrayList<Unit> unitSet = new ArrayList<>();
            // Shuffles a copy, so the caller's list keeps its order.
            ArrayList<VocabularyItem> vocabulary = new ArrayList<>(items);
            Collections.shuffle(vocabulary);
            ArrayList<Badge> availGamesList = fetchGameTypes(items, review);
            int session_max = 200;
            // Caps the slot count at 200 and raises it to at least 5. For example, 3 items give 5
            // slots, 40 give 40 and 250 give 200.
            int unitCounter = vocabulary.size() > session_max ? session_max : Math.max(vocabulary.size(), 5);
            int i = 0, j = 0;
            // Each pass walks the game list once, and i counts item slots used; units are added in
            // game order within a pass.
            while (i < unitCounter) {
                for (j = 0; j < availGamesList.size(); j++) {
                    Log.d("freertyetbyet", i + " " + unitCounter + " " + availGamesList.get(j).getLabel());
                    if (i >= unitCounter) break;
                    ArrayList<VocabularyItem> validItems = new ArrayList<>();
                    // A game in level group 1 takes a single item. Once i passes the item count, a
                    // random item is reused; with 3 items and 5 slots, slots 3 and 4 repeat random
                    // items.
                    if (AppUtils.getLevelGroup(type, availGamesList.get(j).getLevel()) == 1) {
                        int rand = (i < vocabulary.size() ? i : new Random().nextInt(vocabulary.size()));
                        validItems.add(vocabulary.get(rand));
                        i++;
                    } else {
                        // multi-item games take 4 or 10 items at once
                        if ((unitCounter - i) < 4 || (vocabulary.size() - i) < 4) continue;
                        // Takes 10 items when at least 10 slots remain, otherwise 4. For example,
                        // with 40 slots and i at 34, it takes items 34 to 37 and i becomes 38.
                        int k = (unitCounter - i < 10 ? i + 4 : i + 10);
                        for (; i < k; i++) {
                            validItems.add(vocabulary.get(i));
                        }
                    }
                    if (!validItems.isEmpty()) {
                        // The game level is passed both as the unit id and as its position, and
                        // keepMatchingGames later matches on the position.
                        unitSet.add(new Unit(availGamesList.get(j).getLevel(), availGamesList.get(j).getLevel(), availGamesList.get(j).getLabel(), validItems));
                    }
                }
            }
            // Groups the units by the order of games in availGamesList.
            slotsList = keepMatchingGames(unitSet, availGamesList);
        } else if (review == 4 || review == 5) {
            ArrayList<Unit> originalSet = new ArrayList<>();
            // The last argument here is a fixed 3, where the other calls pass the count of
            // unanswered items.
            ArrayList<Badge> gamesList = AppUtils.queryGameList(context, AppUtils.getUiLanguageId(context),
                    type, 9, review, settings.getJavascript(), 3);
            LearningDatabase db = UserDataDbHelper.getInstance(context);
            String queryM = "Select p_WP_ID, gamesPlayedStatus, gamesBestAnswerStatus, gamesLastAnswerStatus from ";
            // Type 2 reads progressWords; any other type reads progressPhrases.
            String queryT = type == 2 ? "progressWords" : "progressPhrases";
            // As in the loaders, idList is spliced in as raw text and must be parenthesised.
            String rawQuery = queryM + queryT + " where p_WP_ID in " + idList;

            Log.d("vroenkrvjsnekl", "review : " + review + " " + rawQuery);
            Cursor cursor = db.query(rawQuery);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // Each progress row holds an item id and three bitmasks, each tested
                        // against a game's flag from AppUtils.getLevelFlag.
                        int actionId = cursor.getInt(0);
                        int played = cursor.getInt(1);
                        int best = cursor.getInt(2);
                        int last = cursor.getInt(3);
                        ArrayList<VocabularyItem> validItems = new ArrayList<VocabularyItem>();
                        VocabularyItem found = findItemById(items, actionId);
                        if (found != null) validItems.add(found);
                        if (!validItems.isEmpty()) {
                            for (Badge item : gamesList) {
                                // Review 4 picks games whose flag bit is missing from the best
                                // mask. Review 5 picks games whose bit is set in the played mask
                                // but missing from the last mask. For example, with flag 4, played
                                // 6 and last 2, 4&6 is 4 and 4&2 is 0, so the game is picked.
                                if ((review == 4 && (AppUtils.getLevelFlag(type, item.getLevel()) & best) == 0) ||
                                        (review == 5 && (AppUtils.getLevelFlag(type, item.getLevel()) & played) != 0 &&
                                                (AppUtils.getLevelFlag(type, item.getLevel()) & last) == 0)) {
                                    // For games 216 and 312, the item is expanded through
                                    // buildShuffledRounds, which fetches its own game list and
                                    // adds no unit if the item isFavorite.
                                    if (item.getLevel() == 216 || item.getLevel() == 312) {
                                        ArrayList<VocabularyItem> flash = new ArrayList<>();
                                        flash.add(findItemById(items, actionId));
                                        originalSet.addAll(buildShuffledRounds(flash));
                                    } else {
                                        originalSet.add(new Unit(item.getLevel(), item.getLevel(), item.getLabel(), validItems));
                                    }
                                }
                            }
                        }
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
            // units of games 209 and 304 are merged into a single unit
            ArrayList<Unit> mixedSet = new ArrayList<>();
            // Walks backward so that removing an element does not shift the indices still to be
            // visited.
            for (int i = originalSet.size() - 1; i > 0; i--) {
                if (originalSet.get(i).getPosition() == 209 || originalSet.get(i).getPosition() == 304) {
                    mixedSet.add(originalSet.get(i));
                    originalSet.remove(i);
                }
            }
            if (!mixedSet.isEmpty()) {
                ArrayList<VocabularyItem> valores = new ArrayList<>();
                for (Unit unit : mixedSet) {
                    valores.addAll(unit.getItems());
                }
                // The merged unit takes its id, position and title from the first unit collected,
                // which is the one with the highest index, and holds the items of every collected
                // unit.
                originalSet.add(new Unit(mixedSet.get(0).getId(), mixedSet.get(0).getPosition(), mixedSet.get(0).getTitle(), valores));
            }
            // When no unit was built, slotsList stays the empty list created at the top.
            if (!originalSet.isEmpty()) {
                slotsList.clear();
                slotsList.addAll(originalSet);
                Collections.shuffle(slotsList);
            }
        }
        return slotsList;
    }

    /**
     * The outer loop runs over games, so the result is grouped in game-list order. Units whose
     * position matches no game level are dropped.
     */
    public final ArrayList<Unit> keepMatchingGames(ArrayList<Unit> unitSet, ArrayList<Badge> availGamesList) {
        ArrayList<Unit> originalSet = new ArrayList<>();
        for (int i = 0; i < availGamesList.size(); i++) {
            Log.d("lfdfgrejyte", "game: " + availGamesList.get(i).getLevel() + " " + availGamesList.get(i).getLabel());
            for (int j = 0; j < unitSet.size(); j++) {
                if (availGamesList.get(i).getLevel() == unitSet.get(j).getPosition()) {
                    originalSet.add(unitSet.get(j));
                    Log.d("lfeirlemgre", unitSet.get(j).getPosition() + " " + unitSet.get(j).getTitle());
                }
            }
        }
        return originalSet;
    }

    /**
     * Counts items whose isFavorite is false; a null or empty list gives 0. The build methods pass
     * this count to AppUtils.queryGameList.
     */
    public final int countUnanswered(ArrayList<VocabularyItem> items) {
        int count = 0;
        if (items != null && !items.isEmpty()) {
            for (VocabularyItem item : items) {
                count += !item.isFavorite() ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * The level parameter is passed to queryGameList in the same argument slot that receives
     * review in buildReviewSet.
     */
    public final ArrayList<Badge> fetchGameTypes(ArrayList<VocabularyItem> items, int level) {
        ArrayList<Badge> gameList = AppUtils.queryGameList(context, AppUtils.getUiLanguageId(context),
                type, 9,
                level, settings.getJavascript(), countUnanswered(items));
        // games 209, 304 and 306 are moved to the end
        for (int i = 0; i < gameList.size(); i++) {
            // The game is appended at the end, and then remove(Object) drops its earlier
            // occurrence at index i, so only the copy at the end remains.
            if (gameList.get(i).getLevel() == 209 || gameList.get(i).getLevel() == 304 || gameList.get(i).getLevel() == 306) {
                gameList.add(gameList.get(i));
                gameList.remove(gameList.get(i));
            }
        }
        return gameList;
    }

    /**
     * Builds units only for the first game in the list whose level equals gameId. It returns an
     * empty list when there are no games, no items or no matching game.
     */
    public ArrayList<Unit> buildGroups(ArrayList<VocabularyItem> items, int groupId, int gameId) {
        ArrayList<Unit> unitsList = new ArrayList<Unit>();
        ArrayList<Badge> gameList = AppUtils.queryGameList(context, AppUtils.getUiLanguageId(context),
                type, 8, 0, settings.getJavascript(), countUnanswered(items));

        if (gameList == null || gameList.isEmpty() || items.isEmpty()) {
            return unitsList;
        }

        ArrayList<VocabularyItem> vocabulary = new ArrayList<VocabularyItem>(items);
        // For games 201 and 301 the items keep their loaded order, which for group queries follows
        // OrderID.
        if (gameId != 201 && gameId != 301) {
            Collections.shuffle(vocabulary);
        }
        for (int i = 0; i < gameList.size(); i++) {
            if (!(gameList.get(i).getLevel() == gameId)) continue;
            // A level-group-1 game gets one unit per item whose isFavorite is false. Any other
            // game gets a single unit holding every item, favorites included.
            if (AppUtils.getLevelGroup(type, gameId) == 1) {
                for (int j = 0; j < vocabulary.size(); j++) {
                    if (!vocabulary.get(j).isFavorite()) {
                        ArrayList<VocabularyItem> subunit = new ArrayList<VocabularyItem>();
                        subunit.add(vocabulary.get(j));
                        unitsList.add(new Unit(groupId, gameId, gameList.get(i).getLabel(), subunit));
                    }
                }
                return unitsList;
            }
            unitsList.add(new Unit(groupId, gameList.get(i).getLevel(), gameList.get(i).getLabel(), vocabulary));
            return unitsList;
        }
        return unitsList;
    }

    /**
     * Passes 216 for words or 312 for phrases to queryGameList, then deals the shuffled items
     * round-robin over the shuffled games. For example, with 5 items and 2 games, items 0, 2 and 4
     * go to the first game and 1 and 3 to the second.
     */
    public ArrayList<Unit> buildShuffledRounds(ArrayList<VocabularyItem> items) {
        ArrayList<Unit> unitsList = new ArrayList<Unit>();
        ArrayList<Badge> gameList = AppUtils.queryGameList(context, AppUtils.getUiLanguageId(context),
                type, type == 2 ? 216 : 312, 0,
                settings.getJavascript(), countUnanswered(items));

        if (items != null) {
            ArrayList<VocabularyItem> tempList = new ArrayList<VocabularyItem>(items);
            Collections.shuffle(tempList);
            Collections.shuffle(gameList);
            int index1 = 0, index2 = 0;
            while (index1 < tempList.size()) {
                for (index2 = 0; index2 < gameList.size(); index2++) {
                    if (index1 < tempList.size()) {
                        // A favorite item still uses up its turn, so the next item goes to the
                        // next game.
                        if (!tempList.get(index1).isFavorite()) {
                            ArrayList<VocabularyItem> subunit = new ArrayList<VocabularyItem>();
                            subunit.add(tempList.get(index1));
                            // Every unit gets 216 or 312 as its id and the dealt game's level as
                            // its position.
                            unitsList.add(new Unit((type == 2 ? 216 : 312), gameList.get(index2).getLevel(), gameList.get(index2).getLabel(), subunit));
                        }
                        index1++;
                    } else {
                        break;
                    }
                }
            }
        }
        // With a null items list no unit is built and an empty list is returned.
        return orderByGames(unitsList, gameList);
    }

    /**
     * Shuffles the list passed in, so the caller's gameList order changes too. Units are then
     * grouped by game in the new order, and units matching no game are dropped.
     */
    public final ArrayList<Unit> orderByGames(ArrayList<Unit> unitsList, ArrayList<Badge> gameList) {
        Collections.shuffle(gameList);
        ArrayList<Unit> orderedList = new ArrayList<Unit>();
        for (int g = 0; g < gameList.size(); g++) {
            for (int u = 0; u < unitsList.size(); u++) {
                if (gameList.get(g).getLevel() == unitsList.get(u).getPosition()) {
                    orderedList.add(unitsList.get(u));
                }
            }
        }
        return orderedList;
    }
}
