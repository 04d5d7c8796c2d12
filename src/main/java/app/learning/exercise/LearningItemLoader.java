/*
 * Runs as a background task that, for each given Result, picks random words of that entry from the
 * alphabet database. Each word becomes a type 101 Group that carries a Document and an
 * ExerciseSentence, and it is posted as a message under the key "LearningItem". Unless sendSummary
 * is set, the task then posts one type 120 Group holding review words. These come first from the
 * subtopic's entries in the user database's alphabetWrongExceptions table, then in turn from each
 * child group of the subtopic, resuming after the OrderID saved in PreferenceStore. The handler
 * built in the constructor hands every posted Group to the ResultListener kept in ListenerHolder.
 */
package app.learning.exercise;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.alphabet.model.search.Document;
import app.alphabet.model.search.ExerciseSentence;
import app.alphabet.model.search.Group;
import app.alphabet.model.search.Result;
import app.alphabet.model.search.Span;
import app.database.AlphabetDatabase;
import app.database.WordsDbHelper;
import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.util.AppUtils;
import app.util.MessageHandlerB;
import app.util.PreferenceStore;

import java.util.ArrayList;

/**
 * AsyncTask typed on Context; only params[0] is read, so execute must be given a Context first.
 */
public class LearningItemLoader extends AsyncTask<Context, Void, Void> {

    /**
     * Each entry of items is used by its id as a parent MediaID. limit caps the words read per
     * entry, focusMediaId names the entry that gets one word fewer, and excludeMediaId is a word
     * never selected.
     */
    public ArrayList<Result> items;
    public int subtopicId;
    public int limit, focusMediaId, excludeMediaId;
    public MessageHandlerB handler;
    public boolean sendSummary;

    public LearningItemLoader(ArrayList<Result> items, int subtopicId, int limit, int focusMediaId, int excludeMediaId, boolean sendSummary) {
        this.items = items;
        this.subtopicId = subtopicId;
        this.limit = limit;
        this.focusMediaId = focusMediaId;
        this.excludeMediaId = excludeMediaId;
        this.sendSummary = sendSummary;
        // Summary mode forces one word per entry whatever limit was passed, and it also suppresses
        // the closing type 120 message.
        if (this.sendSummary) this.limit = 1;

        handler = new MessageHandlerB();
        // The callback receives this loader so that each message can be routed to the listener set
        // through setListener.
        handler.setCallback(new LearningItemHandler(this));
    }

    /**
     * Entries are processed in list order and each accepted word is posted at once, so the
     * listener sees words one by one. The type 120 message, when sent, comes after all of them.
     */
    @Override
    public Void doInBackground(Context... params) {

        Context context = params[0];
        String translation;
        Cursor cursorLearn;

        LearningDatabase db;

        for (Result item : items) {
            int fn = item.getId();
            int ln = limit;
            // The focused entry reads one row fewer. With limit 3 it reads at most 2, and in
            // summary mode (limit 1) it reads none, since LIMIT 0 returns no rows.
            if (focusMediaId == fn) ln--;

            Log.d("working", "1 B  f." + fn + " fn." + focusMediaId + " l." + limit + " ln." + ln + " w" + excludeMediaId);

            db = AlphabetDatabase.getInstance(context);

            // Selects up to ln random words whose Media row is a TypeID 14 child of fn, other than
            // excludeMediaId. The cross-joined subquery a only requires that fn has a parent row;
            // without one, no words are returned. Columns are WordID, the word's InfoS3, Word,
            // WordRep and simbol.
            cursorLearn = db.query("Select c.WordID, d.InfoS3, c.Word, c.WordRep, c.simbol from (Select b.WordID as WordID, b.Word as Word, b.WordRep as WordRep, b.simpol as simbol from (Select MediaID, InfoS1 from Media where MediaID in (Select ParentMediaID from Media where MediaID = " + fn + ")) as a JOIN WordParameters as b where WordID in (Select MediaID from Media where ParentMediaID = " + fn + " and TypeID = 14" + " and MediaID != " + excludeMediaId + ")) as c Left JOIN Media as d where d.MediaID = c.WordID order by random() Limit " + ln);

            if (cursorLearn != null) {
                if (cursorLearn.getCount() > 0) {
                    StepSession ss = new StepSession(context);
                    cursorLearn.moveToFirst();
                    String parentMeaningID = "";

                    while (!cursorLearn.isAfterLast()) {
                        Log.d("working", "cursorLearn.getString(3) " + cursorLearn.getString(3) + " limit: " + ln);

                        String simbol = cursorLearn.getString(4);
                        // simbol must hold exactly five comma-separated fields. The literal "null"
                        // or any other field count skips the word without posting anything.
                        String charSequence[] = simbol.split(",");

                        if (!simbol.equalsIgnoreCase("null") && charSequence.length == 5) {

                            // WordRep carries colour codes that are swapped for another palette;
                            // the same three replacements are repeated wherever WordRep is read in
                            // this class.
                            String wordRep = cursorLearn.getString(3).replace("#00AFF0", "#FF9800");
                            wordRep = wordRep.replace("#363636", "#000000");
                            wordRep = wordRep.replace("#868686", "#AC9DAD");
                            String word = cursorLearn.getString(2);
                            int wordID = cursorLearn.getInt(0);
                            // The word's InfoS3 is wrapped in slashes, so abc becomes /abc/.
                            String meaningAudio = "/" + cursorLearn.getString(1) + "/";

                            // The result depends only on fn, so every pass reads the same InfoS1.
                            // If fn has no parent row, parentMeaningID stays empty.
                            Cursor cursorLearnL = db.query("Select InfoS1 from Media where MediaID in (Select ParentMediaID from Media where MediaID = " + fn + ")");
                            if (cursorLearnL != null) {
                                if (cursorLearnL.getCount() > 0) {
                                    cursorLearnL.moveToFirst();
                                    parentMeaningID = cursorLearnL.getString(0);
                                }

                                cursorLearnL.close();
                            }

                            Log.d("eilvrirlev", cursorLearn.getString(2) + " " + simbol);

                            // The layout is script type, font id, then three numbers where e
                            // stands for -1. For example, "x,2,e,30,90" gives fontId 2, hasLimitX
                            // -1, animationSpeed 30 and startDegree 90. Any other non-numeric
                            // field throws NumberFormatException out of doInBackground.
                            String scriptType = charSequence[0];
                            int fontId = Integer.parseInt(String.valueOf(charSequence[1]));
                            int hasLimitX = charSequence[2].equalsIgnoreCase("e") ? -1 : Integer.parseInt(charSequence[2]);
                            int animationSpeed = charSequence[3].equalsIgnoreCase("e") ? -1 : Integer.parseInt(charSequence[3]);
                            int startDegree = charSequence[4].equalsIgnoreCase("e") ? -1 : Integer.parseInt(charSequence[4]);

                            // The length passed is that of the plain Word column, not of the
                            // coloured WordRep.
                            ExerciseSentence wordModel = new ExerciseSentence(wordRep, cursorLearn.getString(2), animationSpeed, startDegree, hasLimitX, "", "", cursorLearn.getString(2).length(), true, scriptType, fontId, new int[2], null);

                            translation = loadTranslation(context, wordID);
                            // Climbs the parent chain of fn. a.ParentMediaID is the ancestor three
                            // levels up and b.MediaID is the direct parent; both stay 0 when the
                            // chain breaks.
                            String queryFindGroupId = "Select a.ParentMediaID, b.MediaID from (Select ParentMediaID from Media where MediaID in (Select ParentMediaID from Media where MediaID in (Select ParentMediaID from Media where mediaID = " + fn + "))) as a Join Media as b where MediaID in (Select ParentMediaID from Media where MediaID = " + fn + ")";
                            Cursor cursorGroupId = db.query(queryFindGroupId);

                            int meaningGroupId = 0, meaningID = 0;
                            if (cursorGroupId != null) {
                                if (cursorGroupId.getCount() > 0) {
                                    cursorGroupId.moveToFirst();
                                    meaningGroupId = cursorGroupId.getInt(0);
                                    meaningID = cursorGroupId.getInt(1);
                                }
                                cursorGroupId.close();
                            }

                            // The title's display and stressed forms come from StepSession, while
                            // the entry's rank is passed on unchanged.
                            Document itemModel = new Document(meaningGroupId, meaningID, fn, wordID, wordRep, word, translation, meaningAudio, parentMeaningID, wordModel, ss.toDisplayText(item.getTitle()), ss.toStressedText(item.getTitle()), item.getRank());
                            // Type 101 is used for each single word here; 120 is used for the
                            // closing review group.
                            Group modelBase = new Group(item.getTitle(), 101, null, itemModel, null);

                            Bundle bundleLearn = new Bundle();
                            Message messageLearn = new Message();
                            bundleLearn.putSerializable("LearningItem", modelBase);
                            messageLearn.setData(bundleLearn);
                            handler.sendMessage(messageLearn);
                        }
                        cursorLearn.moveToNext();
                    }
                }
                cursorLearn.close();
            }
        }

        // Skipped in summary mode, so only the per-word messages are sent.
        if (!sendSummary) {
            ArrayList<Result> exceptions = loadExceptions(context);

            Group modelBase = new Group("", 120, null, null, exceptions);

            Bundle bundleLearn = new Bundle();
            Message messageLearn = new Message();
            bundleLearn.putSerializable("LearningItem", modelBase);
            messageLearn.setData(bundleLearn);
            handler.sendMessage(messageLearn);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
    }

    /**
     * Aims at ten words in total. Each exception row takes one of maxLimit's ten slots, and the
     * remaining slots are split across the subtopic's child groups. items must not be empty,
     * because exception words copy their rank from items.get(0).
     */
    public final ArrayList<Result> loadExceptions(Context context) {
        ArrayList<Result> itemResults = new ArrayList<>();
        String exceptionsWordID = "";

        LearningDatabase db = AlphabetDatabase.getInstance(context);
        int languageID = AppUtils.getUiLanguageId(context);

        // Only the first ten recorded ids for the subtopic are read, and they come from the user
        // database, not the alphabet one.
        String queryExceptions = "Select ExcWordID from alphabetWrongExceptions where ExcSubtopicID = " + subtopicId + " Limit 10";

        LearningDatabase userDb = UserDataDbHelper.getInstance(context);
        Cursor mediaIdList = userDb.query(queryExceptions);

        if (mediaIdList != null) {
            if (mediaIdList.getCount() > 0) {
                mediaIdList.moveToFirst();
                while (!mediaIdList.isAfterLast()) {
                    // Builds the IN list: ids 5, 9 and 12 give "5, 9, 12", and isLast keeps a
                    // separator off the end.
                    exceptionsWordID += mediaIdList.getString(0);
                    if (!mediaIdList.isLast()) {
                        exceptionsWordID += ", ";
                    }
                    mediaIdList.moveToNext();
                }

                mediaIdList.close();
            }
        }

        int maxLimit = 10;

        Log.d("exc", "exceptionsWordID: " + exceptionsWordID);

        if (!exceptionsWordID.isEmpty()) {
            // Keeps only ids whose Media row has TypeID 16 and that have a translation in the UI
            // language, returned in random order.
            String query = "Select d.WordID, e.InfoS1, d.WordRep, e.InfoS3, d.Info, e.ParentMediaID from (Select * from (Select * from WordParameters where WordID in (Select a.MediaID from (Select MediaID, ParentMediaID from Media Where MediaID in (" + exceptionsWordID + ") and TypeID = 16) as a)order by Random()) as b inner JOIN MediaTranslations AS c where b.WordID = c.MediaID and c.LanguageID = " + languageID + ")as d JOIN Media as e where e.MediaID = d.MediaID order by random()";

            Cursor exceptions = db.query(query);
            if (exceptions != null) {
                if (exceptions.getCount() > 0) {
                    exceptions.moveToFirst();
                    while (!exceptions.isAfterLast()) {
                        String wordRep = exceptions.getString(2).replace("#00AFF0", "#FF9800");
                        wordRep = wordRep.replace("#363636", "#000000");
                        wordRep = wordRep.replace("#868686", "#AC9DAD");

                        // Column 4 is the MediaTranslations text, whereas span words below get
                        // their text through loadTranslation.
                        Result item = new Result(exceptions.getInt(0), exceptions.getString(1), wordRep, exceptions.getString(3), exceptions.getString(4), items.get(0).getRank());

                        itemResults.add(item);
                        Log.d("exc", "exceptionsWordID: " + subtopicId + " " + exceptions.getString(1));

                        // One slot per row, so 3 exception rows leave 7 slots for span words.
                        maxLimit--;
                        exceptions.moveToNext();
                    }
                    exceptions.close();
                }
            }
        }

        ArrayList<Span> listSpans = new ArrayList<>();
        ArrayList<Integer> listLimits = new ArrayList<>();

        // Returns one row per child of the subtopic that has TypeID 16 children, with that child's
        // id, the children's count and their lowest and highest OrderID.
        String queryStrang = "SELECT ParentMediaID AS MediaID, COUNT(*), Min(OrderID), Max(OrderID) AS count FROM Media where ParentMediaID in (Select MediaID from Media where ParentMediaID = " + subtopicId + ") and TypeID = 16 GROUP BY  ParentMediaID ORDER BY  OrderID ASC";

        Cursor cursor = db.query(queryStrang);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (cursor.getInt(1) > 0) {
                        // Further down, getBegin is used as the group's MediaID, getEnd as the
                        // most words the group may supply, and getLength and getOffset as the
                        // first and last OrderID to read.
                        Span span = new Span(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3));
                        listSpans.add(span);
                    }

                    cursor.moveToNext();
                }

                cursor.close();
            }
        }

        int maxListSize = listSpans.size();

        // Only the first maxLimit groups get a share; with 12 groups and 10 slots, the last two
        // get none.
        if (maxLimit < maxListSize) maxListSize = maxLimit;
        int check = maxLimit;
        // Every included group starts with one word.
        for (int x = 0; x < maxListSize; x++) {
            listLimits.add(1);
            check--;
        }

        // Leftover slots go round-robin from the first group. For 10 slots over 3 groups, [1,1,1]
        // becomes [2,2,2], then [3,3,3], then [4,3,3]. Setting k to maxListSize ends the inner
        // loop once no slots remain.
        if (check > 0) {
            for (int x = 0; x < maxLimit && check > 0; x++) {
                for (int k = 0; k < listLimits.size(); k++) {

                    if (check > 0) {
                        listLimits.set(k, listLimits.get(k) + 1);
                        check--;
                    } else {
                        k = maxListSize;
                    }
                }
            }
        }

        // Cap each limit at its span and hand the surplus to spans that still have room
        int sukLimit = 0;
        // With limits [4,3,3] and getEnd values [2,5,10], the first limit is cut to 2 and sukLimit
        // becomes 2.
        for (int x = 0; x < listLimits.size(); x++) {
            if (listLimits.get(x) > listSpans.get(x).getEnd()) {
                sukLimit = sukLimit + listLimits.get(x) - listSpans.get(x).getEnd();
                listLimits.set(x, listSpans.get(x).getEnd());
            }
        }

        // Gives out the surplus one word per group per pass, skipping full groups, for at most
        // maxListSize passes. In the example, [2,3,3] becomes [2,4,4]. Any surplus still left
        // after the passes is not used.
        if (sukLimit > 0) {
            for (int y = 0; y < maxListSize; y++) {
                for (int k = 0; k < listLimits.size() && sukLimit > 0; k++) {
                    if (listLimits.get(k) + 1 <= listSpans.get(k).getEnd()) {
                        listLimits.set(k, listLimits.get(k) + 1);
                        sukLimit--;
                    }
                }

                if (sukLimit == 0) break;
            }
        }

        // FullFil List of Ids
        for (int j = 0; j < listLimits.size(); j++) {
            int lim = listLimits.get(j);

            // This is the last OrderID requested for this group on an earlier call, or -1 when
            // none is stored.
            int from = PreferenceStore.getExceptOrderId(context, listSpans.get(j).getBegin());
            int first = listSpans.get(j).getLength();
            int til = listSpans.get(j).getOffset();

            // Resumes just after the saved id while it still lies inside the group, and otherwise
            // restarts at the first id.
            if (from != -1 && from <= til)
                from++;
            else
                from = first;

            int end = from + lim;
            // ++til turns til into an exclusive bound, so end never passes the last OrderID. For
            // example, with first 1, last 8, saved 6 and lim 4: from is 7 and end is min(11, 9) =
            // 9. That gives ids 7 and 8, with 2 still to take.
            if (end > ++til) end = til;

            int appPref = from;
            String ordeIDS = "";
            int nex = 0;
            int remaining = lim;

            for (; from < end; from++) {
                Log.d("exc", "1---lim=" + remaining);
                ordeIDS = ordeIDS + from;

                // The comma depends on remaining rather than on the loop bound, so a list
                // continued by the wrap-around below still gets its separators right.
                if (--remaining > 0) ordeIDS = ordeIDS + ", ";
                nex = from;
            }

            // Wrap around to the start of the span for the ids still missing
            if (remaining > 0) {
                // Continuing the example, ids 1 and 2 are added, giving "7, 8, 1, 2" and nex 2. A
                // saved id equal to the last OrderID leaves the first loop empty, so all ids come
                // from here.
                int stop = first + remaining;
                for (; first < stop; first++) {
                    Log.d("exc", "2---lim=" + remaining);
                    ordeIDS = ordeIDS + first;
                    if (--remaining > 0) ordeIDS = ordeIDS + ", ";
                    nex = first;
                }
            }

            // Reads those OrderIDs within the group, joined to WordParameters. The left join on
            // MediaTranslations plus Group by yields one row per word.
            String queryStrang2 = "Select a.MediaID, a.InfoS1, b.WordRep, a.InfoS3, c.Info, a.ParentMediaID, a.OrderID from (Select MediaID, InfoS1, InfoS3, ParentMediaID, OrderID from Media Where ParentMediaID = " + listSpans.get(j).getBegin() + " and TypeID = 16 and orderID in (" + ordeIDS + ")) as a Join WordParameters as b on a.MediaID = b.WordID Left Join MediaTranslations as c on c.MediaID = a.MediaID Group by a.MediaID Order by OrderID";

            cursor = db.query(queryStrang2);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    while (!cursor.isAfterLast()) {
                        Log.d("exc", cursor.getInt(0) + " " + lim);

                        // Words already taken as exceptions are not added again, so the list can
                        // come out shorter than ten.
                        if (!containsMedia(itemResults, cursor.getInt(0))) {

                            String wordRep = cursor.getString(2).replace("#00AFF0", "#FF9800");
                            wordRep = wordRep.replace("#363636", "#000000");
                            wordRep = wordRep.replace("#868686", "#AC9DAD");

                            // Span words get rank -1, unlike exception words, which copy the first
                            // entry's rank.
                            Result item = new Result(cursor.getInt(0), cursor.getString(1), wordRep, cursor.getString(3), loadTranslation(context, cursor.getInt(0)), -1);

                            itemResults.add(item);
                        }
                        cursor.moveToNext();
                    }

                    // Storing nex makes the next call continue after the last id requested. It is
                    // stored only when the query returned rows.
                    PreferenceStore.setExceptOrderId(context, listSpans.get(j).getBegin(), nex);
                    cursor.close();
                }
            }

            Log.d("exc", "---listLimits=" + listLimits.get(j) + " Limit=" + maxLimit + " appPref=" + appPref + " ordeIDS=" + ordeIDS + " getLetterID()=" + listSpans.get(j).getBegin());
        }

        return itemResults;
    }

    /**
     * Reads InfoN4 of medId's Media row in the learned language. When it is nonzero, that value is
     * used as a WordID in the WordTranslations table of the database named Words_ plus the UI
     * language id, which is attached to the words database first. Returns an empty string when the
     * row, the id or the translation is missing.
     */
    public final String loadTranslation(Context context, int medId) {
        String translation = "";

        int languageID = AppUtils.getLanguageId(context);
        int languageUiTransID = AppUtils.getUiLanguageId(context);

        String queryTranslationFormWords = "Select InfoN4 from Media where LanguageID = " + languageID + " and MediaID = " + medId;
        LearningDatabase dbMedia = AlphabetDatabase.getInstance(context);
        Cursor getWordSpid = dbMedia.query(queryTranslationFormWords);

        if (getWordSpid != null) {
            if (getWordSpid.getCount() > 0) {
                getWordSpid.moveToFirst();
                if (getWordSpid.getInt(0) != 0) {

                    LearningDatabase dbWords = WordsDbHelper.getInstance(context);
                    String databaseTranslations = "Words_" + languageUiTransID;
                    dbWords.attachDatabase(context, databaseTranslations);

                    String queryTranslation = "Select LanguageTranslation from " + databaseTranslations + ".WordTranslations where WordID = " + getWordSpid.getInt(0);
                    Cursor cursorTranslation = dbWords.query(queryTranslation);

                    if (cursorTranslation != null) {
                        if (cursorTranslation.getCount() > 0) {
                            cursorTranslation.moveToFirst();
                            translation = cursorTranslation.getString(0);
                        }
                        cursorTranslation.close();
                    }
                }
            }
            getWordSpid.close();
        }

        return translation;
    }

    /**
     * Unpacks the Group stored under "LearningItem" and forwards it to the loader's listener.
     * While no holder or listener is set, the message is dropped, so setListener must be called
     * before the task posts.
     */
    public static class LearningItemHandler extends MessageHandler<LearningItemLoader> {

        public LearningItemHandler(LearningItemLoader mainClass) {
            super(mainClass);
        }

        @Override
        public void handleMessage(Message msg, LearningItemLoader mainClass) {

            Group modelBase = (Group) msg.getData().get("LearningItem");

            ListenerHolder holder = mainClass.holder;
            if (holder != null && ListenerHolder.getListener(holder) != null) {
                ListenerHolder.getListener(holder).onLearningItem(modelBase);
            }
        }
    }

    /**
     * Returns true when any Result in the list has the given id; a null or empty list gives false.
     */
    public final boolean containsMedia(ArrayList<Result> itemResults, int id) {
        if (itemResults == null || itemResults.size() <= 0)
            return false;

        for (int n = 0; n < itemResults.size(); n++) {
            if (itemResults.get(n).getId() == id)
                return true;
        }

        return false;
    }

    /**
     * Receives every posted Group, both the type 101 words and the type 120 review group.
     */
    public interface ResultListener {
        boolean onLearningItem(Group learningItem);
    }

    /**
     * The holder is created on first use here, so setting a listener never meets a null holder.
     */
    public void setListener(ResultListener listener) {
        ListenerHolder.setListener(getHolder(), listener);
    }

    public ListenerHolder holder;

    public final ListenerHolder getHolder() {
        if (holder != null) return holder;
        holder = new ListenerHolder();
        return holder;
    }

    /**
     * Holds the current listener for the handler. Both helpers are static and take the holder
     * explicitly, and setListener returns the value it stored.
     */
    static class ListenerHolder {
        public ResultListener listener;

        public static ResultListener setListener(ListenerHolder holder, ResultListener newVal) {
            holder.listener = newVal;
            return newVal;
        }

        public static ResultListener getListener(ListenerHolder holder) {
            return holder.listener;
        }
    }
}
