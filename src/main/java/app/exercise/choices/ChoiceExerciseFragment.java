/*
 * Builds the data side of multiple-choice exercises: it keeps the session's vocabulary items,
 * picks the next unanswered one, and gathers wrong answers (distractors) for it from the words or
 * phrases databases. onViewCreated must run first, because it loads levelIds and the item list
 * that every query and counter below reads. loadChoices is the main path: it widens its search in
 * tiers, from the same topic and subtopic out to random picks across the lesson levels. Each tier
 * adds only candidates whose translation text is new, and the result is trimmed to the requested
 * count. Other helpers look up translations, topics and example phrases, and drive small UI
 * effects such as a shake animation and a timed wrong-answer color.
 */
package app.exercise.choices;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import app.evretro.BaseEvreTro;
import app.evretro.items.VocabularyItem;
import app.evretro.items.VocabularyItemList;
import app.evretro.items.WrongWord;
import app.database.LearningDatabase;
import app.database.PhrasesDatabase;
import app.database.UserDataDbHelper;
import app.database.WordsDbHelper;
import app.model3.Preferences;
import app.util.AppUtils;
import app.util.PreferenceStore;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

/**
 * Abstract base for choice exercises: subclasses get the item bookkeeping, the distractor queries
 * and the feedback helpers, and read the public fields directly.
 */
public abstract class ChoiceExerciseFragment extends BaseEvreTro {

    /**
     * Item the exercise is asking about now; refreshPendingItems sets it, and getMaxLetterIndex
     * and getLetterCount read it without a null check.
     */
    public VocabularyItem current;
    public Typeface typeface;
    /**
     * All items of the session as passed in the "ListWords" argument; an item counts as done when
     * isFavorite() is true.
     */
    public ArrayList<VocabularyItem> items = new ArrayList<>();
    /**
     * Items still to answer, rebuilt from items by refreshPendingItems; once items has entries
     * this list is never left empty.
     */
    public ArrayList<VocabularyItem> pendingItems = new ArrayList<>();
    /**
     * Number of pending items when the view was created, kept as the starting size of the session.
     */
    public int initialCount = 0;
    /**
     * Guards shakeView so a second shake cannot start while one is running.
     */
    public boolean animating = false;
    /**
     * Id of the last target shaken; shakeView ignores the same id twice in a row, even after the
     * first shake has ended.
     */
    public int lastAnimatedIndex = 0;
    /**
     * Filled in onViewCreated from PreferenceStore.isAppAnimationsState.
     */
    public boolean isRtlLayout;
    /**
     * Comma-separated level ids taken from the activity's lesson title and pasted into every
     * "LevelID in (...)" clause; it stays null until onViewCreated has run.
     */
    public String levelIds;

    /**
     * Returns the last usable letter index of the current item's note. It returns 0 when the
     * language setting is 1 or there is no note. For a note "abc" it gives 2, and an empty note
     * gives -1.
     */
    public int getMaxLetterIndex() {
        // the hint mode is the Articles setting ("la"); getPadding is the consent to use data ("dp")
        if (gameSettings.getLanguage() == 1) {
            return 0;
        } else {
            if (current.getNote() != null) {
                return current.getNote().length() - 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Counts done items but never reports all of them. With 4 items all done it returns 3; with 2
     * of 4 done it returns 2; a null or empty list gives 0.
     */
    public int countDoneItems() {
        int result = 0;

        if (items != null && !items.isEmpty()) {
            for (VocabularyItem item : items) {
                if (item.isFavorite()) {
                    result++;
                }
            }

            if (result == items.size()) {
                result--;
            }
        }

        return result;
    }

    /**
     * Counts items not yet done, looping over a copy of the list so the count is taken on a
     * snapshot; a null list gives 0.
     */
    public final int countPendingItems() {
        int result = 0;

        if (items != null) {
            ArrayList<VocabularyItem> copyList = new ArrayList<>(items);

            if (!copyList.isEmpty()) {
                for (VocabularyItem item : copyList) {
                    result += !item.isFavorite() ? 1 : 0;
                }
            }
        }

        return result;
    }

    /**
     * Returns true as soon as one done item is found; a null or empty list gives false.
     */
    public boolean hasDoneItems() {
        if (items != null && !items.isEmpty()) {
            for (VocabularyItem e : items) {
                if (e.isFavorite()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Rebuilds pendingItems from the items not yet done and makes the first of them current. With
     * a null or empty item list nothing changes, so current keeps its old value.
     */
    public void refreshPendingItems() {
        if (items != null && !items.isEmpty()) {
            pendingItems.clear();

            for (VocabularyItem e : items) {
                if (!e.isFavorite()) {
                    pendingItems.add(e);
                }
            }

            // When every item is done, the first item is reused, so pendingItems.get(0) below
            // always finds an element.
            if (pendingItems.isEmpty()) {
                pendingItems.add(items.get(0));
            }

            current = pendingItems.get(0);
        }
    }

    /**
     * Collects up to countWords distractors for item wordID with part of speech pos; genderID
     * narrows the candidates only when pos is 5. Returns an empty list when the fragment has no
     * activity, and may return fewer than countWords when the tiers run dry. Each tier appends to
     * the list and skips any candidate whose translation text is already in it, ignoring case.
     * Later tiers run only while the list is still short, except the extra tiers for tutorials
     * 214, 202 and 303.
     */
    public ArrayList<WrongWord> loadChoices(int wordID, int pos, int genderID, int countWords) {
        ArrayList<WrongWord> wrongWords = new ArrayList<>();

        // Comparison used on SubtopicID in the first tier. "=" keeps the item's own subtopic;
        // tutorials 208 and 302 switch to "!=" and draw only from other subtopics.
        String wrongTopicSymbol = "=";
        if (tutorialId == 208 || tutorialId == 302) {
            //invert
            wrongTopicSymbol = "!=";
        }

        if (getActivity() != null) {
            Preferences exerciseSettings = PreferenceStore.getExerciseSettings(getContext());

            // Type 2 works on words. It attaches two translation databases: one named with langId
            // for the shown answers, and one named with gameLevel for the meaning side. Any other
            // type works on phrases.
            if (tutorialType == 2) {
                LearningDatabase db = WordsDbHelper.getInstance(getActivity());
                String phrases = "Words_" + langId;
                String meanings = "Words_" + gameLevel;

                db.attachDatabase(getActivity(), phrases);
                db.attachDatabase(getActivity(), meanings);

                String sqlPart = " ";
                // For pos 5, candidates must share the given gender id; otherwise the clause is a
                // single space and adds nothing.
                if (pos == 5) {
                    sqlPart = " and GenderID = " + genderID;
                }

                int mainTopicId = tutorialCounter;
                int subTopicId = tutorialLevel;

                // In help mode 9, the topic and subtopic come from the item's own group instead of
                // the tutorial counters; if no group row is found, the tutorial values stay.
                if (helpMode == 9) {
                    int[] telForFanClub = getTopicAndSubtopic(wordID);

                    if (telForFanClub != null) {
                        mainTopicId = telForFanClub[0];
                        subTopicId = telForFanClub[1];
                    }
                }

                Log.d("fiodhroier", wordID + " " + pos + " " + genderID + " " + countWords);

                //Da studiare, tema e sottotema corrispondenti
                //region 1
                if (wrongWords.size() < countWords) {
                    // First tier: presentations in the lesson levels whose group has the same
                    // topic and, per wrongTopicSymbol, the same or another subtopic. It runs
                    // whenever countWords is above 0, because the list is still empty here.
                    String sql = "Select WordID, TranslationWordID, AudioID, ImageID from Presentations where PresentationID in (Select PresentationID from GroupRelations where GroupID in (Select GroupID from Groups where LevelID in ("
                            + levelIds + ") and TopicID =  " + mainTopicId + " and SubtopicID  " + wrongTopicSymbol + " " + subTopicId + "))";

                    Cursor cursor = db.query(sql);

                    Log.d("fiodhroier", "1: " + sql);

                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            // Each presentation row costs one translation query, and only the
                            // first row of that result is taken as the candidate.
                            while (!cursor.isAfterLast()) {
                                int wrong_wordID = cursor.getInt(0);
                                int wrong_translationWordID = cursor.getInt(1);
                                int wrong_audioID = cursor.getInt(2);
                                int wrong_imageID = cursor.getInt(3);

                                // Keeps a candidate only when all of these hold in the answer
                                // language: it is not the item itself, its text differs from the
                                // item's own translation, and it has the same part of speech (and
                                // the same gender for pos 5). Its meaning-side translation must
                                // also differ from the item's. The join on Words supplies the
                                // Adult flag checked below.
                                String sqlTrans = "Select a.LanguageTranslation, a.Transliteration, d.Adult from (Select WordID, LanguageTranslation, Transliteration from "
                                        + phrases + ".WordTranslations where LanguageID = " + langId + " and WordID != " + wordID
                                        + " and LanguageTranslation not in (\"" + escapeQuotes(getTranslation(wordID)) + "\") and PosID = " + pos + sqlPart
                                        + " and WordID = " + wrong_translationWordID + ") as a Join " + meanings
                                        + ".WordTranslations as b on b.WordID = " + wordID + " Join " + meanings
                                        + ".WordTranslations as c on c.WordID = a.WordID and b.LanguageTranslation != c.LanguageTranslation Left Join Words as d on a.WordID = d.WordID";

                                Cursor attachedCursor = db.query(sqlTrans);

                                Log.d("fiodhroier", "1.1: " + sqlTrans);

                                if (attachedCursor != null) {
                                    if (attachedCursor.getCount() > 0) {
                                        attachedCursor.moveToFirst();

                                        // setting 0 accepts every entry, 1 only non-adult ones, any other value none
                                        boolean canAdd = exerciseSettings.getChapter() == 0
                                                || (exerciseSettings.getChapter() == 1 && attachedCursor.getInt(2) == 0);

                                        if (canAdd && isNotDuplicate(wrongWords, attachedCursor.getString(0))) {
                                            Log.d("fiodhroier", wrong_wordID + " " + attachedCursor.getString(0));

                                            String transliteration = attachedCursor.getString(1);

                                            // An empty transliteration is stored as null, so
                                            // callers see a single value for "none".
                                            if (transliteration == null || transliteration.isEmpty()) {
                                                transliteration = null;
                                            }

                                            // The WrongWord holds the presentation's word id, the
                                            // meaning-side text, the answer-language text, the
                                            // image, the audio and the transliteration.
                                            wrongWords.add(new WrongWord(wrong_wordID,
                                                    getSourceTranslation(wrong_translationWordID),
                                                    attachedCursor.getString(0), wrong_imageID, wrong_audioID, transliteration));
                                        }
                                    }

                                    attachedCursor.close();
                                }

                                cursor.moveToNext();
                            }
                        }

                        cursor.close();
                    }
                }
                //endregion

                //Da imparare, stesso tema, sottotema diverso
                //region 2
                if ((tutorialId == 214 || tutorialId == 202)) {
                    // Extra tier for tutorials 214 and 202: same topic, other subtopics, and only
                    // words the user is currently studying. It runs without checking countWords,
                    // so it can push the list past the count before the final trim.
                    String sql = "Select WordID, TranslationWordID, AudioID, ImageID from Presentations where PresentationID in (Select PresentationID from GroupRelations where GroupID in (Select GroupID from Groups where LevelID in ("
                            + levelIds + ") and TopicID =  " + mainTopicId + " and SubtopicID != " + subTopicId + "))";

                    Cursor cursor = db.query(sql);

                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            // The user-progress database is fetched once for this tier and then
                            // queried once per candidate.
                            LearningDatabase db2 = UserDataDbHelper.getInstance(getContext());
                            cursor.moveToFirst();

                            while (!cursor.isAfterLast()) {
                                int wrong_wordID = cursor.getInt(0);
                                int wrong_translationWordID = cursor.getInt(1);
                                int wrong_audioID = cursor.getInt(2);
                                int wrong_imageID = cursor.getInt(3);

                                // Looks for a progress row for this word under the language id
                                // from AppUtils.getLanguageId, with activityState not 0,
                                // activityCycle above 0 and isKnow not 1. If there is no such row,
                                // the candidate is skipped.
                                String sqlProgress = "Select p_WP_ID from progressWords where languageID = "
                                        + AppUtils.getLanguageId(getContext()) + " and p_WP_ID = " + wrong_wordID
                                        + " and activityState != 0 and activityCycle > 0 and isKnow != 1";

                                Cursor cursorWords = db2.query(sqlProgress);

                                if (cursorWords != null) {
                                    if (cursorWords.getCount() > 0) {
                                        cursorWords.moveToFirst();

                                        String sqlTrans = "Select a.LanguageTranslation, a.Transliteration, d.Adult from (Select WordID, LanguageTranslation, Transliteration from "
                                                + phrases + ".WordTranslations where LanguageID = " + langId + " and WordID != " + wordID
                                                + " and LanguageTranslation not in (\"" + escapeQuotes(getTranslation(wordID)) + "\") and PosID = " + pos + sqlPart
                                                + " and WordID = " + wrong_translationWordID + ") as a Join " + meanings
                                                + ".WordTranslations as b on b.WordID = " + wordID + " Join " + meanings
                                                + ".WordTranslations as c on c.WordID = a.WordID and b.LanguageTranslation != c.LanguageTranslation Left Join Words as d on a.WordID = d.WordID";

                                        Cursor attachedCursor = db.query(sqlTrans);

                                        Log.d("fiodhroier", "1.2: " + sqlTrans);

                                        if (attachedCursor != null) {
                                            if (attachedCursor.getCount() > 0) {
                                                attachedCursor.moveToFirst();

                                                boolean canAdd = exerciseSettings.getChapter() == 0
                                                        || (exerciseSettings.getChapter() == 1 && attachedCursor.getInt(2) == 0);

                                                if (canAdd && isNotDuplicate(wrongWords, attachedCursor.getString(0))) {
                                                    Log.d("fiodhroier", wrong_wordID + " " + attachedCursor.getString(0));

                                                    String transliteration = attachedCursor.getString(1);

                                                    if (transliteration == null || transliteration.isEmpty()) {
                                                        transliteration = null;
                                                    }

                                                    wrongWords.add(new WrongWord(wrong_wordID, getSourceTranslation(wrong_translationWordID), attachedCursor.getString(0),
                                                            wrong_imageID, wrong_audioID, transliteration));
                                                }
                                            }

                                            attachedCursor.close();
                                        }
                                    }

                                    cursorWords.close();
                                }

                                cursor.moveToNext();
                            }
                        }

                        cursor.close();
                    }
                }
                //endregion

                //Tutti, stesso tema
                //region 3
                if (wrongWords.size() < countWords) {
                    // Third tier drops the subtopic and takes any presentation of the same topic
                    // in the lesson levels.
                    String sql = "Select WordID, TranslationWordID, AudioID, ImageID from Presentations where PresentationID in (Select PresentationID from GroupRelations where GroupID in (Select GroupID from Groups where LevelID in ("
                            + levelIds + ") and TopicID =  " + mainTopicId + "))";

                    Cursor cursor = db.query(sql);

                    Log.d("fiodhroier", "2: " + sql);

                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            // The exclude list is built once, before the loop, from the item id
                            // and the ids gathered so far. Ids added inside this loop are not in
                            // it, so repeats within the loop are caught only by the text check.
                            String glue = buildExcludeList(wordID, wrongWords);

                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                int wrong_wordID = cursor.getInt(0);
                                int wrong_translationWordID = cursor.getInt(1);
                                int wrong_audioID = cursor.getInt(2);
                                int wrong_imageID = cursor.getInt(3);

                                // Same filters as the first tier, but without the Adult column, so
                                // the chapter setting does not restrict this tier.
                                String sqlTrans = "Select a.LanguageTranslation, a.Transliteration from (Select WordID, LanguageTranslation, Transliteration from "
                                        + phrases + ".WordTranslations where LanguageID = " + langId + " and WordID not in ( "
                                        + glue + ") and LanguageTranslation not in (\"" + escapeQuotes(getTranslation(wordID)) + "\") and PosID = " + pos
                                        + sqlPart + " and WordID = " + wrong_translationWordID + ") as a Join " + meanings
                                        + ".WordTranslations as b on b.WordID = " + wordID + " Join " + meanings
                                        + ".WordTranslations as c on c.WordID = a.WordID and b.LanguageTranslation != c.LanguageTranslation";

                                Log.d("fiodhroier", "2.1: " + sqlTrans);

                                Cursor attachedCursor = db.query(sqlTrans);

                                if (attachedCursor != null) {
                                    if (attachedCursor.getCount() > 0) {
                                        attachedCursor.moveToFirst();

                                        if (isNotDuplicate(wrongWords, attachedCursor.getString(0))) {
                                            Log.d("fiodhroier", wrong_wordID + " " + attachedCursor.getString(0));

                                            String transliteration = attachedCursor.getString(1);

                                            if (transliteration == null || transliteration.isEmpty()) {
                                                transliteration = null;
                                            }

                                            wrongWords.add(new WrongWord(wrong_wordID, getSourceTranslation(wrong_translationWordID), attachedCursor.getString(0),
                                                    wrong_imageID, wrong_audioID, transliteration));
                                        }
                                    }
                                    attachedCursor.close();
                                }

                                cursor.moveToNext();
                            }
                        }

                        cursor.close();
                    }
                }
                //endregion

                //Tutti
                //region 4
                if (wrongWords.size() < countWords) {
                    // Fourth tier takes any presentation in the lesson levels, with no topic
                    // limit.
                    String sql = "Select WordID, TranslationWordID, AudioID, ImageID from Presentations where PresentationID in (Select PresentationID from GroupRelations where GroupID in (Select GroupID from Groups where LevelID in ("
                            + levelIds + ")))";

                    Log.d("fiodhroier", "3: " + sql);

                    Cursor cursor = db.query(sql);

                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            String glue = buildExcludeList(wordID, wrongWords);

                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                int wrong_wordID = cursor.getInt(0);
                                int wrong_translationWordID = cursor.getInt(1);
                                int wrong_audioID = cursor.getInt(2);
                                int wrong_imageID = cursor.getInt(3);

                                // Unlike the earlier tiers, this query does not exclude the item's
                                // own translation text; the item id is still kept out through the
                                // exclude list.
                                String sqlTrans = "Select a.LanguageTranslation, a.Transliteration from (Select WordID, LanguageTranslation, Transliteration from "
                                        + phrases + ".WordTranslations where LanguageID = " + langId + " and WordID not in (" + glue
                                        + ") and PosID = " + pos + sqlPart + " and WordID = " + wrong_translationWordID + ") as a Join " + meanings
                                        + ".WordTranslations as b on b.WordID = " + wordID + " Join " + meanings
                                        + ".WordTranslations as c on c.WordID = a.WordID and b.LanguageTranslation != c.LanguageTranslation";

                                Log.d("fiodhroier", "3.1: " + sqlTrans);

                                Cursor attachedCursor = db.query(sqlTrans);

                                if (attachedCursor != null) {
                                    if (attachedCursor.getCount() > 0) {
                                        attachedCursor.moveToFirst();

                                        if (isNotDuplicate(wrongWords, attachedCursor.getString(0))) {
                                            Log.d("fiodhroier", wrong_wordID + " " + attachedCursor.getString(0));

                                            String transliteration = attachedCursor.getString(1);

                                            if (transliteration == null || transliteration.isEmpty()) {
                                                transliteration = null;
                                            }

                                            wrongWords.add(new WrongWord(wrong_wordID, getSourceTranslation(wrong_translationWordID), attachedCursor.getString(0),
                                                    wrong_imageID, wrong_audioID, transliteration));
                                        }
                                    }

                                    attachedCursor.close();
                                }

                                cursor.moveToNext();
                            }
                        }

                        cursor.close();
                    }
                }
                //endregion

                //Traduzioni random
                //region 5
                if (wrongWords.size() < countWords) {
                    // Last word tier: random presentations, at most countWords rows. With chapter
                    // 1 the adult filter goes into this query, and part of speech and gender are
                    // no longer checked.
                    String ageSubstring = "";

                    if (exerciseSettings.getChapter() == 1) {
                        ageSubstring = " and b.Adult = 0 ";
                    }

                    String sql = "Select a.WordID, a.TranslationWordID, a.AudioID, a.ImageID from Presentations as a Join Words as b on a.WordID == b.WordID where PresentationID in (Select PresentationID from GroupRelations where GroupID in (Select GroupID from Groups where LevelID in ("
                            + levelIds + ")))" + ageSubstring + " order by random() limit " + countWords;

                    Log.d("fiodhroier", "4: " + sql);

                    Cursor cursor = db.query(sql);

                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            // As in the tiers above, the exclude list is fixed before the loop
                            // starts.
                            String glue = buildExcludeList(wordID, wrongWords);

                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                int wrong_wordID = cursor.getInt(0);
                                int wrong_translationWordID = cursor.getInt(1);
                                int wrong_audioID = cursor.getInt(2);
                                int wrong_imageID = cursor.getInt(3);

                                String sqlTrans = "Select a.LanguageTranslation, a.Transliteration from (Select WordID, LanguageTranslation, Transliteration from "
                                        + phrases + ".WordTranslations where LanguageID = " + langId + " and WordID not in (" + glue
                                        + ") and WordID = " + wrong_translationWordID + ") as a Join " + meanings
                                        + ".WordTranslations as b on b.WordID = " + wordID + " Join " + meanings
                                        + ".WordTranslations as c on c.WordID = a.WordID and b.LanguageTranslation != c.LanguageTranslation";

                                Log.d("fiodhroier", "4.1: " + sqlTrans);

                                Cursor attachedCursor = db.query(sqlTrans);

                                if (attachedCursor != null) {
                                    if (attachedCursor.getCount() > 0) {
                                        attachedCursor.moveToFirst();

                                        if (isNotDuplicate(wrongWords, attachedCursor.getString(0))) {
                                            Log.d("fiodhroier", wrong_wordID + " " + attachedCursor.getString(0));

                                            String transliteration = attachedCursor.getString(1);

                                            if (transliteration == null || transliteration.isEmpty()) {
                                                transliteration = null;
                                            }

                                            wrongWords.add(new WrongWord(wrong_wordID, getSourceTranslation(wrong_translationWordID), attachedCursor.getString(0),
                                                    wrong_imageID, wrong_audioID, transliteration));
                                        }
                                    }

                                    attachedCursor.close();
                                }

                                cursor.moveToNext();
                            }
                        }

                        cursor.close();
                    }
                }
                //endregion
            } else {
                // Phrase branch: one phrase database, with the answer-language translations
                // attached under "Phrases_" plus langId.
                LearningDatabase db = PhrasesDatabase.getInstance(getActivity());
                String phrases = "Phrases_" + langId;
                db.attachDatabase(getActivity(), phrases);

                int mainTopicId = tutorialCounter;
                int subTopicId = tutorialLevel;

                if (helpMode == 9) {
                    int[] telForFanClub = getTopicAndSubtopic(wordID);

                    if (telForFanClub != null) {
                        mainTopicId = telForFanClub[0];
                        subTopicId = telForFanClub[1];
                    }
                }

                String sqlFirst = "Select PhraseID, TranslationPhraseID, AudioID, ImageID from Presentations where PresentationID in (Select PresentationID from GroupRelations where GroupID in (Select GroupID from Groups where LevelID in ("
                        + levelIds + ") and TopicID =  " + mainTopicId + " and SubtopicID " + wrongTopicSymbol + " " + subTopicId + "))";

                String sqlSecond = "Select PhraseID, TranslationPhraseID, AudioID, ImageID from Presentations where PresentationID in (Select PresentationID from GroupRelations where GroupID in (Select GroupID from Groups where LevelID in ("
                        + levelIds + ") and SubtopicID " + wrongTopicSymbol + " " + subTopicId + "))";

                // When the topic-and-subtopic query is null or empty, the query without the topic
                // limit is used instead.
                Cursor cursor = db.query(sqlFirst);

                if (cursor == null || cursor.getCount() == 0) {
                    cursor = db.query(sqlSecond);
                }

                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            int wrong_presenceID = cursor.getInt(0);
                            int wrong_translationPresenceID = cursor.getInt(1);
                            int wrong_audioID = cursor.getInt(2);
                            int wrong_imageID = cursor.getInt(3);

                            // Reads the answer-language text of the candidate's translation phrase
                            // and its Adult flag. The item itself is excluded by id only, not by
                            // text, and this WrongWord carries no meaning-side text.
                            Cursor cursor1 = db.query("Select a.LanguageTranslation, a.Transliteration, b.Adult from (Select PhraseID, LanguageTranslation, Transliteration from "
                                    + phrases + ".PhraseTranslations where LanguageID = " + langId + " and PhraseID != " + wordID
                                    + " and PhraseID = " + wrong_translationPresenceID
                                    + ") as a Left Join Phrases as b on a.PhraseID == b.PhraseID");

                            if (cursor1 != null) {
                                if (cursor1.getCount() > 0) {
                                    cursor1.moveToFirst();

                                    boolean canAdd = exerciseSettings.getChapter() == 0
                                            || (exerciseSettings.getChapter() == 1 && cursor1.getInt(2) == 0);

                                    if (canAdd && isNotDuplicate(wrongWords, cursor1.getString(0))) {
                                        String transliteration = cursor1.getString(1);

                                        if (transliteration == null || transliteration.isEmpty()) {
                                            transliteration = null;
                                        }

                                        wrongWords.add(new WrongWord(wrong_presenceID, cursor1.getString(0), wrong_imageID, wrong_audioID, transliteration));
                                    }
                                }
                                cursor1.close();
                            }

                            cursor.moveToNext();
                        }
                    }

                    cursor.close();
                }

                // Tutorial 303 adds phrases from other subtopics of the topic that the user is
                // studying, judged from progressPhrases the same way as for words. This pass also
                // runs without checking countWords.
                if (tutorialId == 303) {
                    //Frasi da imparare, sottotema diverso
                    sqlFirst = "Select PhraseID, TranslationPhraseID, AudioID, ImageID from Presentations where PresentationID in (Select PresentationID from GroupRelations where GroupID in (Select GroupID from Groups where LevelID in ("
                            + levelIds + ") and TopicID =  " + mainTopicId + " and SubtopicID != " + subTopicId + "))";

                    cursor = db.query(sqlFirst);

                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            LearningDatabase db2 = UserDataDbHelper.getInstance(getContext());
                            cursor.moveToFirst();

                            while (!cursor.isAfterLast()) {
                                int wrong_presenceID = cursor.getInt(0);
                                int wrong_translationPresenceID = cursor.getInt(1);
                                int wrong_audioID = cursor.getInt(2);
                                int wrong_imageID = cursor.getInt(3);

                                String progressQuery = "Select p_WP_ID from progressPhrases where languageID = "
                                        + AppUtils.getLanguageId(getContext()) + " and p_WP_ID = " + wrong_presenceID
                                        + " and activityState != 0 and activityCycle > 0 and isKnow != 1";

                                Cursor cursorProgress = db2.query(progressQuery);

                                if (cursorProgress != null) {
                                    if (cursorProgress.getCount() > 0) {
                                        cursorProgress.moveToFirst();

                                        String sqlTrans = "Select a.LanguageTranslation, a.Transliteration, b.Adult from (Select PhraseID, LanguageTranslation, Transliteration from "
                                                + phrases + ".PhraseTranslations where LanguageID = " + langId
                                                + " and PhraseID != " + wordID + " and PhraseID = " + wrong_translationPresenceID
                                                + ") as a Left Join Phrases as b on a.PhraseID == b.PhraseID";

                                        Cursor cursor1 = db.query(sqlTrans);

                                        Log.d("fiodhroier", "p-1.1: " + sqlTrans);

                                        if (cursor1 != null) {
                                            if (cursor1.getCount() > 0) {
                                                cursor1.moveToFirst();

                                                boolean canAdd = exerciseSettings.getChapter() == 0
                                                        || (exerciseSettings.getChapter() == 1 && cursor1.getInt(2) == 0);

                                                if (canAdd && isNotDuplicate(wrongWords, cursor1.getString(0))) {
                                                    Log.d("fiodhroier", wrong_presenceID + " " + cursor1.getString(0));

                                                    String transliteration = cursor1.getString(1);

                                                    if (transliteration == null || transliteration.isEmpty()) {
                                                        transliteration = null;
                                                    }

                                                    // Unlike the first phrase pass, these entries also
                                                    // carry the meaning-side text from
                                                    // getSourceTranslation.
                                                    wrongWords.add(new WrongWord(wrong_presenceID,
                                                            getSourceTranslation(wrong_translationPresenceID),
                                                            cursor1.getString(0), wrong_imageID, wrong_audioID, transliteration));
                                                }
                                            }

                                            cursor1.close();
                                        }
                                    }

                                    cursorProgress.close();
                                }

                                cursor.moveToNext();
                            }
                        }

                        cursor.close();
                    }
                }

            }

            // Random phrase fallback. It comes after both branches, so it also runs for words when
            // their list is still short, and it always reads from the phrases database.
            if (wrongWords.size() < countWords) {
                String meanings = "Phrases_" + langId;
                LearningDatabase db = PhrasesDatabase.getInstance(getActivity());
                String ageSubstring = "";

                if (exerciseSettings.getChapter() == 1) {
                    ageSubstring = " and b.Adult = 0";
                }

                // The random pick may hold the item itself, which the translation query below drops:
                // one more is drawn, and the list is cut back to countWords at the end.
                Cursor cursor = db.query("Select a.PhraseID, a.TranslationPhraseID, a.AudioID, a.ImageID from Presentations as a Join Phrases as b on a.PhraseID == b.PhraseID" +
                        " where PresentationID in (Select PresentationID from GroupRelations where GroupID in (Select GroupID from Groups where LevelID in (" + levelIds
                        + ")))" + ageSubstring + " order by random() limit " + (countWords + 1));

                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            int wrong_presenceID = cursor.getInt(0);
                            int wrong_translationPresenceID = cursor.getInt(1);
                            int wrong_audioID = cursor.getInt(2);
                            int wrong_imageID = cursor.getInt(3);

                            // There is no adult check here; with chapter 1, the random query above
                            // has already left adult phrases out.
                            String sql = "Select a.LanguageTranslation, a.Transliteration from (Select PhraseID, LanguageTranslation, "
                                    + "Transliteration from " + meanings + ".PhraseTranslations where LanguageID = " + langId + " and "
                                    + "PhraseID != " + wordID + " and PhraseID = " + wrong_translationPresenceID + ")"
                                    + " as a Left Join Phrases as b on a.PhraseID == b.PhraseID";

                            Cursor cursor1 = db.query(sql);

                            if (cursor1 != null) {
                                if (cursor1.getCount() > 0) {
                                    cursor1.moveToFirst();

                                    if (isNotDuplicate(wrongWords, cursor1.getString(0))) {
                                        String transliteration = cursor1.getString(1);

                                        if (transliteration == null || transliteration.isEmpty()) {
                                            transliteration = null;
                                        }

                                        wrongWords.add(new WrongWord(wrong_presenceID, cursor1.getString(0), wrong_imageID, wrong_audioID, transliteration));
                                    }
                                }
                                cursor1.close();
                            }
                            cursor.moveToNext();
                        }
                    }

                    cursor.close();
                }
            }

            Log.i("fiodhroier", "Size=" + wrongWords.size() + "  " + countWords);

            // Extra entries are trimmed at random. With countWords 3 and 5 collected, the list is
            // shuffled and the first 3 kept, so which tier a kept entry came from is random. A
            // short list is returned as is, in tier order.
            if (wrongWords.size() > countWords) {
                Collections.shuffle(wrongWords);
                // The sublist is copied into a new list, so the result is not a view backed by the
                // longer list.
                wrongWords = new ArrayList<>(wrongWords.subList(0, countWords));
            }
        }

        return wrongWords;
    }

    /**
     * Passes the wrong and correct ids to the activity's recordAnswer, together with this
     * exercise's gameIndex and the correct item's answer-language text; the activity reference
     * must be live.
     */
    public void logPresentation(int idFraseSbagliata, int idRispostaSbagliata, int idFraseCorretta, int idRispostaCorretta) {
        activityRef.get().recordAnswer(gameIndex, idFraseSbagliata, idRispostaSbagliata, idFraseCorretta, getTranslation(idFraseCorretta), idRispostaCorretta);
    }

    /**
     * Finds howMuch phrase ids to use with wordID, widening the scope step by step: topic and
     * subtopic, then topic, then all lesson levels. A step gives null unless it finds howMuch
     * rows, so the result is either exactly howMuch ids or null from the last step. Example: with
     * howMuch 3, if the subtopic has 2 matches and the topic has 4, the result is 3 random ids
     * from the topic step.
     */
    public ArrayList<Integer> pickPhraseIds(int wordID, int howMuch) {
        ArrayList<Integer> result = queryPhraseIds(wordID, howMuch, 0);

        if (result == null || result.size() < howMuch) {
            result = queryPhraseIds(wordID, howMuch, 1);
        }

        if (result == null || result.size() < howMuch) {
            result = queryPhraseIds(wordID, howMuch, 2);
        }

        return result;
    }

    /**
     * Returns the answer-language texts of random phrases from the lesson levels, each with a
     * leading space, e.g. " one two" for two rows. The argument is used as the row limit, not as
     * an id. Gives "" when there is no activity or no rows.
     */
    public String getExampleText(int exampleWordID) {
        String result = "";

        if (getActivity() != null) {
            String phrases = "Phrases_" + langId;
            // For a language flagged by hasNoPhraseSpaces, the PhraseSpace column is read instead
            // of LanguageTranslation.
            String sqlFirst = "Select " + (AppUtils.hasNoPhraseSpaces(getActivity(), langId) ? "PhraseSpace" : "LanguageTranslation")
                    + " from " + phrases + ".PhraseTranslations where LanguageID = " + langId
                    + " and PhraseID in (Select TranslationPhraseID from Presentations where PresentationID in (Select PresentationID from GroupRelations where GroupID in (Select GroupID from Groups where LevelID in ("
                    + levelIds + "))) order by Random() Limit " + exampleWordID + " )";

            LearningDatabase db = PhrasesDatabase.getInstance(getActivity());
            db.attachDatabase(getActivity(), phrases);

            Cursor cursor = db.query(sqlFirst);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        result += ((" " + cursor.getString(0)));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }


        return result;
    }

    /**
     * Returns the topic and subtopic of the first group linked to presentation wpID, as {topic,
     * subtopic}. Returns null without an activity or when no group is linked. The database is
     * chosen by tutorialType, as in loadChoices.
     */
    public final int[] getTopicAndSubtopic(int wpID) {
        int[] result = null;

        if (getActivity() != null) {
            LearningDatabase db;

            if (tutorialType == 2) {
                db = WordsDbHelper.getInstance(getActivity());
            } else {
                db = PhrasesDatabase.getInstance(getActivity());
            }

            Cursor cursor = db.query("Select TopicID, SubtopicID from Groups where GroupID in (Select GroupID from GroupRelations where PresentationID = "
                    + wpID + ")");

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    result = new int[2];
                    result[0] = cursor.getInt(0);
                    result[1] = cursor.getInt(1);
                }

                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns the answer-language text (langId) of a word or phrase, chosen by tutorialType, after
     * attaching the database named with langId. With no activity or no row, the result is the
     * four-letter string "null", not a null reference, and loadChoices puts that string into its
     * SQL unchanged.
     */
    public String getTranslation(int wpID) {
        String result = "null";

        if (getActivity() != null) {
            LearningDatabase db;
            String table = (tutorialType == 2) ? "Words_" : "Phrases_";
            String dbTable = (tutorialType == 2) ? ".WordTranslations" : ".PhraseTranslations";
            table += langId;
            String columnId = tutorialType == 2 ? "WordID" : "PhraseID";
            String sql = "Select LanguageTranslation from " + table + dbTable + " where " + columnId + " = " + wpID
                    + " and LanguageID = " + langId;

            if (tutorialType == 2) {
                db = WordsDbHelper.getInstance(getActivity());
            } else {
                db = PhrasesDatabase.getInstance(getActivity());
            }

            db.attachDatabase(getActivity(), table);
            Cursor cursor = db.query(sql);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    result = cursor.getString(0);
                }

                cursor.close();
            }
        }

        return result;
    }

    /**
     * Same lookup as getTranslation, but in the meaning language: gameLevel names the attached
     * database and also serves as the LanguageID. It also returns the string "null" when nothing
     * matches.
     */
    public String getSourceTranslation(int wpID) {
        String result = "null";

        if (getActivity() != null) {
            Log.d("ffewf", wpID + " " + gameLevel);
            LearningDatabase db;
            String table = (tutorialType == 2) ? "Words_" : "Phrases_";
            String dbTable = (tutorialType == 2) ? ".WordTranslations" : ".PhraseTranslations";
            table += gameLevel;
            String columnId = tutorialType == 2 ? "WordID" : "PhraseID";
            String sql = "Select LanguageTranslation from " + table + dbTable + " where " + columnId + " = " + wpID
                    + " and LanguageID = " + gameLevel;

            if (tutorialType == 2) {
                db = WordsDbHelper.getInstance(getActivity());
            } else {
                db = PhrasesDatabase.getInstance(getActivity());
            }

            db.attachDatabase(getActivity(), table);
            Cursor cursor = db.query(sql);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    result = cursor.getString(0);
                }

                cursor.close();
            }
        }

        return result;
    }

    /**
     * Runs one of three random phrase-id queries, picked by level: 0 is topic and subtopic, 1 is
     * topic only, 2 is all lesson levels, and any other value falls back to the first. Each query
     * keeps meaning-language phrases other than wordID that have the same ManWoman value as
     * wordID, and only non-adult ones when the chapter setting is 1. Because of "Limit howMuch", a
     * non-null result always holds exactly howMuch ids; fewer rows, or no activity, give null.
     */
    public final ArrayList<Integer> queryPhraseIds(int wordID, int howMuch, int level) {

        if (getActivity() != null) {
            String ageSubstring = "";
            Preferences preferences = PreferenceStore.getExerciseSettings(getContext());

            if (preferences.getChapter() == 1) {
                // The trailing "and" joins this filter to the ManWoman condition; without the
                // filter, the where clause starts with that condition.
                ageSubstring = "b.Adult = 0 and";
            }

            String meanings = "Phrases_" + gameLevel;

            String sqlFirst = "Select a.PhraseID from (Select PhraseID, LanguageTranslation from " + meanings + ".PhraseTranslations where LanguageID = "
                    + gameLevel + " and PhraseID != " + wordID + " and PhraseID in (Select TranslationPhraseID from Presentations where PresentationID in"
                    + " (Select PresentationID from GroupRelations where GroupID in (Select GroupID from Groups where LevelID in (" + levelIds + ")"
                    + " and TopicID = " + tutorialCounter + " and SubtopicID = " + tutorialLevel + ")))) as a Left Join Phrases as b on a.PhraseID "
                    + "== b.PhraseID where " + ageSubstring + " (b.ManWoman = (Select ManWoman from Phrases where PhraseID = " + wordID + ")) order by Random() Limit " + howMuch;

            String sqlSecond = "Select a.PhraseID from (Select PhraseID, LanguageTranslation from " + meanings + ".PhraseTranslations where LanguageID = "
                    + gameLevel + " and PhraseID != " + wordID + " and PhraseID in (Select TranslationPhraseID from Presentations where PresentationID in"
                    + " (Select PresentationID from GroupRelations where GroupID in (Select GroupID from Groups where LevelID in (" + levelIds + ")"
                    + " and TopicID = " + tutorialCounter + ")))) as a Left Join Phrases as b on a.PhraseID "
                    + "== b.PhraseID where " + ageSubstring + " (b.ManWoman = (Select ManWoman from Phrases where PhraseID = " + wordID + ")) order by Random() Limit " + howMuch;

            String sqlThird = "Select a.PhraseID from (Select PhraseID, LanguageTranslation from " + meanings + ".PhraseTranslations where LanguageID = "
                    + gameLevel + " and PhraseID != " + wordID + " and PhraseID in (Select TranslationPhraseID from Presentations where PresentationID in"
                    + " (Select PresentationID from GroupRelations where GroupID in (Select GroupID from Groups where LevelID in (" + levelIds + "))"
                    + "))) as a Left Join Phrases as b on a.PhraseID "
                    + "== b.PhraseID where " + ageSubstring + " (b.ManWoman = (Select ManWoman from Phrases where PhraseID = " + wordID + ")) order by Random() Limit " + howMuch;

            String sql = sqlFirst;

            switch (level) {
                case 0:
                    sql = sqlFirst;
                    break;
                case 1:
                    sql = sqlSecond;
                    break;

                case 2:
                    sql = sqlThird;
                    break;
            }

            LearningDatabase db = PhrasesDatabase.getInstance(getActivity());
            db.attachDatabase(getActivity(), meanings);
            Cursor cursor = db.query(sql);

            if (cursor != null) {
                ArrayList<Integer> res = null;

                // Rows are read only when the limit was reached, so a partial result is discarded
                // rather than returned.
                if (cursor.getCount() >= howMuch) {
                    res = new ArrayList<>();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        res.add(cursor.getInt(0));
                        cursor.moveToNext();
                    }

                    cursor.close();
                }

                cursor.close();
                return res;
            }
        }

        return null;
    }

    /**
     * Joins startID and the word ids of wrong into an SQL list: 7 with ids 3 and 9 gives "7, 3,
     * 9", and 7 with an empty list gives "7". Callers place it inside "not in (...)".
     */
    public final String buildExcludeList(int startID, ArrayList<WrongWord> wrong) {
        String glue = String.valueOf(startID) + (wrong.isEmpty() ? "" : ", ");

        for (int i = 0; i < wrong.size(); i++) {
            if (i == wrong.size() - 1) {
                glue += wrong.get(i).getWordId();
            } else {
                glue += (wrong.get(i).getWordId() + ", ");
            }
        }

        return glue;
    }

    // doubles embedded quotes so the value stays inside its double-quoted SQL literal
    private static String escapeQuotes(String value) {
        // A null value comes back as null; for example, a"b becomes a""b.
        return value == null ? null : value.replace("\"", "\"\"");
    }

    /**
     * Returns true when no collected choice has the same translation text, compared ignoring case;
     * null or empty choices give true. Every tier of loadChoices relies on this text check to
     * avoid repeats.
     */
    public final boolean isNotDuplicate(ArrayList<WrongWord> choices, String translation) {
        if (choices != null && !choices.isEmpty()) {

            for (WrongWord w : choices) {
                if (w.getTranslation().equalsIgnoreCase(translation)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns true when both ids are equal, without querying, or when their meaning-language
     * (gameLevel) translations have identical text; the join returns rows only on such a match. It
     * uses the given Context instead of the fragment's activity.
     */
    public boolean haveSameTranslation(Context context, int wpIdCorrect, int wpIdExample) {
        if (wpIdCorrect == wpIdExample) {
            return true;
        }

        Log.d("dnekvrereve", "wpIdCorrect: " + wpIdCorrect + " wpIdExample: " + wpIdExample);

        String table = (tutorialType == 2) ? "Words_" : "Phrases_";
        String dbTable = (tutorialType == 2) ? ".WordTranslations" : ".PhraseTranslations";
        String columnId = (tutorialType == 2) ? "WordID" : "PhraseID";
        table += gameLevel;

        String sql = "Select a.LanguageTranslation, b.LanguageTranslation from (Select LanguageTranslation from " + table
                + dbTable + " where " + columnId + " = " + wpIdCorrect + ")as a Join " + table + dbTable + " as b on b." + columnId + " = " + wpIdExample
                + " and a.LanguageTranslation = b.LanguageTranslation";

        LearningDatabase db;

        if (tutorialType == 2) {
            db = WordsDbHelper.getInstance(context);
        } else {
            db = PhrasesDatabase.getInstance(context);
        }

        db.attachDatabase(context, table);

        Cursor cursor = db.query(sql);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }

        return false;
    }

    /**
     * Adds nothing of its own: no field of this class goes into the bundle, and onViewCreated
     * rebuilds the state from the arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Compares in both lower and upper case, because some pairs match only one way: 'ı' and 'i'
     * differ in lower case but both become 'I' in upper case.
     */
    public boolean charsEqualIgnoreCase(char c1, char c2) {
        return (Character.toLowerCase(c1) == Character.toLowerCase(c2)) || (Character.toUpperCase(c1) == Character.toUpperCase(c2));
    }

    /**
     * Returns the number of letters to fill: the whole array when the language setting is 1,
     * otherwise the array length less the hint length. For example, 8 characters with hint "ab"
     * give 6.
     */
    public int getLetterCount(char[] array) {
        if (gameSettings.getLanguage() == 1) {
            return array.length;
        } else {
            if (current.getHint() != null && !current.getHint().isEmpty()) {
                return array.length - current.getHint().length();
            } else {
                return array.length;
            }
        }

    }

    /**
     * Slides target sideways by its measured width and back, each leg taking 260 ms through one
     * reversed repeat; it then rests in its original place because fillAfter is false. The call is
     * ignored while a shake is running or when the same id was shaken last.
     */
    public void shakeView(ImageView target, int id) {
        if (target != null && !animating && lastAnimatedIndex != id) {
            animating = true;

            // The distance is getMeasuredWidth, so a view that has not been measured yet has width
            // 0 and does not visibly move.
            TranslateAnimation shake = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, target.getMeasuredWidth(),
                    TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
            shake.setDuration(260);
            shake.setFillAfter(false);
            shake.setRepeatCount(1);
            shake.setRepeatMode(Animation.REVERSE);
            // The listener gets this fragment, the target and the id; animating is set to true
            // here and is not reset anywhere in this class.
            shake.setAnimationListener(new AnimationIconListener(this, target, id));
            target.startAnimation(shake);
            lastAnimatedIndex = id;
        }
    }

    /**
     * Sets up the state the rest of the class relies on: levelIds from the activity, the monospace
     * font, the flag, and the items from the "ListWords" argument. Without that argument, items
     * stays empty and current stays null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (activityRef != null && activityRef.get() != null) {
            levelIds = activityRef.get().getLessonTitle();
        }

        if (getContext() != null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/RobotoMono-Regular.ttf");
            isRtlLayout = PreferenceStore.isAppAnimationsState(getContext());

            if (getArguments() != null) {
                if (getArguments().containsKey("ListWords")) {
                    VocabularyItemList temp = (VocabularyItemList) getArguments().getSerializable("ListWords");

                    if (temp != null) {
                        items = temp.getItems();
                        // initialCount must be taken from items before refreshPendingItems makes
                        // its first pick.
                        initialCount = countPendingItems();
                        Log.d("vreovnrev", tutorialCounter + " " + tutorialLevel + " count: " + initialCount);
                        refreshPendingItems();
                    }
                }
            }
        }
    }

    /**
     * A letter (1) or, through the hint, the whole word (2) went in: the exercise is under way, so
     * it no longer starts afresh when the activity is recreated.
     */
    public void onLetterAnswered(int step) {
        if (activityRef != null && activityRef.get() != null) {
            // Runs only while the activity reference is live; the step argument is not read.
            setAutoStart(false);
        }
    }

    public boolean isLetterOrSpace(char c) {
        // The pattern matches any character that is neither a word character nor whitespace.
        // Java's default \w covers only ASCII letters, digits and underscore, so 'é' returns false
        // while '_' and '5' return true.
        if (Pattern.compile("[^\\w\\s]").matcher(String.valueOf(c)).find()) {
            return false;
        }

        return true;
    }

    /**
     * Turns answerView to the wrong-answer color and posts a ResetColorTask to run 1000 ms later;
     * without a context nothing happens. The Handler binds to the calling thread's looper, so the
     * caller must be on a looper thread such as the main thread.
     */
    public void showWrongColor(final TextViewCustom answerView) {
        Context context = getContext();

        if (context != null) {
            answerView.setTextColor(context.getResources().getColor(R.color.wrong_write_text_color));

            new Handler().postDelayed(new ResetColorTask(this, answerView, context), 1000);
        }
    }
}
