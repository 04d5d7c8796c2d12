/*
 * Fragment that searches the alphabet database's media in a background SearchTask and lists
 * results through a SearchResultAdapter. onViewCreated fills letters, binds the adapter over
 * results, registers a SearchTextWatcher2 on the host activity's search EditText and creates the
 * MessageHandlerA keyboard with a SearchMessageHandler callback; onDestroyView unregisters the
 * watcher. SearchTask sets idle to false, queries matching courses together with their words, and
 * sends them to keyboard in a Message when done. Its highlightMatches reads letters, so searches
 * depend on onViewCreated having run first.
 */
package app.search.filter;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import app.course.model.Course;
import app.course.model.CourseEntry;
import app.course.model.CourseList;
import app.course.model.Exercise;
import app.database.AlphabetDatabase;
import app.database.LearningDatabase;
import app.util.AppUtils;
import app.util.MessageHandlerA;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class SearchAlphabetFragment extends Fragment {

    public ListView listView;
    public SearchResultAdapter adapter;
    public MessageHandlerA keyboard;
    /**
     * This is the list the adapter is built over in onViewCreated; SearchTask.doInBackground
     * clears this list, not the task's own results field.
     */
    public ArrayList<Course> results = new ArrayList<Course>();
    public SearchTask searchTask;
    /**
     * Filled in onViewCreated and read by highlightMatches; it is null before onViewCreated runs.
     */
    public ArrayList<CourseEntry> letters;
    public final int limit = 50;
    /**
     * Starts true and is set to false by SearchTask.doInBackground; setIdle and isIdle let other
     * code holding the fragment restore and read it.
     */
    public boolean idle = true;
    private SearchTextWatcher2 searchTextWatcher;

    public SearchAlphabetFragment() {
        super();
    }

    /**
     * These static accessors expose the fields to code that holds a fragment reference.
     */
    public static boolean isIdle(SearchAlphabetFragment fragment) {
        return fragment.idle;
    }

    public static ArrayList<Course> getResults(SearchAlphabetFragment fragment) {
        return fragment.results;
    }

    public static SearchTask getSearchTask(SearchAlphabetFragment fragment) {
        return fragment.searchTask;
    }

    public static SearchResultAdapter getAdapter(SearchAlphabetFragment fragment) {
        return fragment.adapter;
    }

    public static MessageHandlerA getKeyboard(SearchAlphabetFragment fragment) {
        return fragment.keyboard;
    }

    public static ArrayList<CourseEntry> getLetters(SearchAlphabetFragment fragment) {
        return fragment.letters;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_alphabet_fragment_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // letters is created before the activity check, so after onViewCreated it is never null
        // even without an activity, and highlightMatches can loop over it.
        letters = new ArrayList<CourseEntry>();

        if (getActivity() != null) {
            // Selects the Media rows referenced by the nonzero InfoN2 of TypeID 7 rows in the
            // current language, whose id is read through AppUtils.
            String sql = "Select MediaID, InfoS1, InfoS2, InfoS5 from Media where MediaID in (Select InfoN2 from Media where TypeID =  7 and LanguageID = " + AppUtils.getLanguageId(getActivity()) + " and InfoN2 != 0)";

            Cursor cursor = AlphabetDatabase.getInstance(getActivity()).query(sql);

            // A null cursor or zero rows leaves letters empty; a non-null cursor is closed whether
            // or not it had rows.
            if (cursor != null) {

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    while (!cursor.isAfterLast()) {

                        String type = "";

                        // InfoS5 is mapped case-insensitively to a type code: cons to 1, vowel to
                        // 2, vowelcons to 3, and anything else to an empty string.
                        if (cursor.getString(3).equalsIgnoreCase("cons")) {
                            type = "1";
                        } else if (cursor.getString(3).equalsIgnoreCase("vowel")) {
                            type = "2";
                        } else if (cursor.getString(3).equalsIgnoreCase("vowelcons")) {
                            type = "3";
                        }

                        // Columns 0 to 2 are MediaID, InfoS1 and InfoS2, passed in that order to
                        // CourseEntry together with the derived type.
                        letters.add(new CourseEntry(
                                cursor.getInt(0),
                                cursor.getString(1),
                                cursor.getString(2),
                                type)
                        );

                        cursor.moveToNext();
                    }
                }

                cursor.close();
            }

            listView = (ListView) view.findViewById(R.id.search_alphabet_list_view);
            adapter = new SearchResultAdapter(getActivity(), results);
            listView.setAdapter(adapter);

            adapter.setListener(new ResultActionHandler(this));

            // The cast requires the host to be MainActivity. The search field belongs to the
            // activity rather than this view, which is why onDestroyView must remove the watcher.
            EditText searchEditText = ((MainActivity) getActivity()).getSearchEditText();
            searchTextWatcher = new SearchTextWatcher2(this, searchEditText);
            searchEditText.addTextChangedListener(searchTextWatcher);

            // keyboard is the handler that SearchTask.onPostExecute sends results to; it exists
            // only when onViewCreated ran with an activity attached.
            keyboard = new MessageHandlerA();
            keyboard.setCallback(new SearchMessageHandler(this));
        }
    }

    @Override
    public void onDestroyView() {
        // The search field outlives this view, so a watcher left registered would keep delivering
        // text changes to a fragment whose view is gone.
        if (searchTextWatcher != null && getActivity() != null) {
            ((MainActivity) getActivity()).getSearchEditText().removeTextChangedListener(searchTextWatcher);
        }
        searchTextWatcher = null;
        super.onDestroyView();
    }

    /**
     * Setters store the value and return it, so a call can be used inside an expression.
     */
    public static boolean setIdle(SearchAlphabetFragment fragment, boolean idle) {
        fragment.idle = idle;
        return idle;
    }

    public static ArrayList<Course> setResults(SearchAlphabetFragment fragment, ArrayList<Course> results) {
        fragment.results = results;
        return results;
    }

    public static SearchTask setSearchTask(SearchAlphabetFragment fragment, SearchTask searchTask) {
        fragment.searchTask = searchTask;
        return searchTask;
    }

    /**
     * doInBackground runs the queries on a worker thread, and onPostExecute hands the results to
     * keyboard on the main thread. As an inner class, the task reads letters, keyboard and idle
     * from the enclosing fragment.
     */
    class SearchTask extends AsyncTask<String, Void, Void> {

        /**
         * Shadows the fragment's results field; the list built by searchMedia is stored here and
         * sent on in onPostExecute.
         */
        public ArrayList<Course> results = new ArrayList<Course>();

        public SearchTask() {
        }

        @Override
        public Void doInBackground(String... searchTitle) {

            // The qualified this clears the fragment's results list rather than the task's field
            // of the same name.
            SearchAlphabetFragment.this.results.clear();
            idle = false;

            // Only the first argument passed to execute is used as the search text.
            results = searchMedia(getActivity(), searchTitle[0]);

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Results are delivered only when keyboard exists; they travel as a serializable
            // CourseList under the key searchTemp, with who set to 1.
            if (keyboard != null) {

                Message completeMessage = new Message();
                Bundle b = new Bundle();
                CourseList courseList = new CourseList(results);
                b.putSerializable("searchTemp", courseList);
                b.putInt("who", 1);
                completeMessage.setData(b);
                keyboard.sendMessage(completeMessage);
            }
        }

        /**
         * Builds the results in three stages. The first is a substring match on the raw search
         * text, the second runs one query per window width using letter-bracketed variants from
         * highlightMatches, and the third is a prefix match on TypeID 14 and 16 children. Rows are
         * appended in stage order, and within the first two stages, rows whose Rep equals the
         * compared text come ahead of the stage's other rows. DISTINCT acts within one query only,
         * so the same media row can be added by more than one stage.
         */
        public final ArrayList<Course> searchMedia(Context appContext, String searchTitle) {
            LearningDatabase db = AlphabetDatabase.getInstance(appContext);
            ArrayList<Course> result = new ArrayList<Course>();
            ArrayList<Course> tempResult = new ArrayList<Course>();
            // Quotes are doubled so the search text stays inside the SQL string literals
            String escapedTitle = searchTitle.replace("'", "''");
            // First stage: Media rows in the current language whose Search.Rep contains the search
            // text. They are joined to their parent Media row for column 3 and to Search for Rep
            // in column 4.
            String sql = "Select DISTINCT m.MediaID as MediaID, m.ParentMediaID as ParentMediaID, m.InfoS1 as InfoS1, f.InfoS1 as InfoS1, s.Rep as Rep" +
                    " from (Select ParentMediaId, MediaID, InfoS1 from Media where LanguageID = " + AppUtils.getLanguageId(appContext) + " and MediaID in (Select MediaID from Search where Rep Like '%" + escapedTitle + "%')) as m" +
                    " JOIN Media AS f ON m.ParentMediaID = f.MediaID JOIN Search as s ON m.MediaID = s.MediaID";

            Cursor cursor = db.query(sql);

            if (cursor != null) {

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    while (!cursor.isAfterLast()) {

                        int noqueue = cursor.getInt(0);

                        // A case-insensitive exact Rep match goes straight into result, and other
                        // rows wait in tempResult. Every row runs two more queries, fetching up to
                        // 4 child words for each type.
                        if (searchTitle.equalsIgnoreCase(cursor.getString(4))) {
                            result.add(new Course(
                                            cursor.getInt(0),
                                            cursor.getInt(1),
                                            cursor.getString(2),
                                            cursor.getString(3),
                                            loadWordsForMedia(db, noqueue),
                                            loadWordsForParentType(db, noqueue, searchTitle),
                                            false, false)
                            );
                        } else {
                            tempResult.add(new Course(
                                            cursor.getInt(0),
                                            cursor.getInt(1),
                                            cursor.getString(2),
                                            cursor.getString(3),
                                            loadWordsForMedia(db, noqueue),
                                            loadWordsForParentType(db, noqueue, searchTitle),
                                            false, false)
                            );
                        }
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }

            // Merge the two result lists
            result.addAll(tempResult);
            // Emptied so that it collects only the non-matching rows of the second and third
            // stages.
            tempResult.clear();

            // limit is the number of LIKE clauses per pass: the text length, or 1 on the final
            // pass.
            int limit = searchTitle.length();
            int counter = 0;
            // queue is reset on each pass and holds only the OR-joined conditions of that pass.
            String queue = "";

            // Pass counter builds clauses whose windows are counter+1 characters wide, ending at
            // each index from limit-1 down to 0. For abc, writing [x] for a letter's bracketed
            // getImage value, pass 0 gives ab[c], a[b]c and [a]bc; pass 1 gives a[b][c], [a][b]c
            // and [a]b[c]; the last pass gives [a][b][c]. An empty search text skips every pass.
            while (counter < searchTitle.length()) {
                queue = "";

                if (counter == searchTitle.length() - 1) {
                    limit = 1;
                }

                // Each clause's text has its quotes doubled, as in the first stage, before it goes
                // between the LIKE wildcards.
                for (int i = limit; i > 0; i--) {

                    if ((i == 1) && (counter == searchTitle.length() - 1)) {
                        queue += (queue.isEmpty() ? "" : " OR ") + "Rep Like '%" + highlightMatches(searchTitle, counter, i - 1).replace("'", "''") + "%'";
                    } else {
                        queue += (queue.isEmpty() ? "" : " OR ") + "Rep Like '%" + highlightMatches(searchTitle, counter, i - 1).replace("'", "''") + "%'";
                    }
                }

                counter++;

                // This is the first-stage query with this pass's OR-joined clauses in place of the
                // single substring test.
                sql = "Select DISTINCT m.MediaID as MediaID, m.ParentMediaID as ParentMediaID, m.InfoS1 as InfoS1, " +
                        "f.InfoS1 as InfoS1, s.Rep as Rep from (Select ParentMediaId, MediaID, InfoS1 from Media " +
                        "where LanguageID = " + AppUtils.getLanguageId(appContext) + " and MediaID in (Select MediaID from Search " +
                        "where " + queue + ")) as m JOIN Media AS f ON m.ParentMediaID = f.MediaID JOIN Search as s ON m.MediaID = s.MediaID";

                Cursor cursor2 = db.query(sql);

                if (cursor2 != null) {

                    if (cursor2.getCount() > 0) {
                        cursor2.moveToFirst();

                        while (!cursor2.isAfterLast()) {
                            int noqueue = cursor2.getInt(0);

                            // Here Rep is compared with the whole clause string, not the search
                            // text, to choose between result and tempResult.
                            if (queue.equalsIgnoreCase(cursor2.getString(4))) {
                                result.add(new Course(
                                                cursor2.getInt(0),
                                                cursor2.getInt(1),
                                                cursor2.getString(2),
                                                cursor2.getString(3),
                                                loadWordsForMedia(db, noqueue),
                                                loadWordsForParentType(db, noqueue, searchTitle),
                                                false, false)
                                );
                            } else {
                                tempResult.add(new Course(
                                                cursor2.getInt(0),
                                                cursor2.getInt(1),
                                                cursor2.getString(2),
                                                cursor2.getString(3),
                                                loadWordsForMedia(db, noqueue),
                                                loadWordsForParentType(db, noqueue, searchTitle),
                                                false, false)
                                );
                            }

                            cursor2.moveToNext();
                        }
                    }
                    cursor2.close();
                }
            }

            // Third stage: up to 5 TypeID 14 or 16 rows in the language whose InfoS1 starts with
            // the search text supply their parent ids. Those parents are joined to their own
            // parents and sorted by that parent's InfoS1 length, shortest first.
            Cursor cursor3 = db.query("Select m.MediaID as MediaID, m.ParentMediaID as ParentMediaID, m.InfoS1 as InfoS1, f.InfoS1 as InfoS1 from " +
                    "(Select ParentMediaID, MediaID, InfoS1 from Media where MediaID in (Select ParentMediaID from Media where LanguageID = " + AppUtils.getLanguageId(getActivity()) + " " +
                    "and (TypeID = 14 or TypeID = 16) and InfoS1 LIKE '" + escapedTitle + "%' Limit 5)) as m JOIN Media AS f ON m.ParentMediaID = f.MediaID" +
                    " Order by LENGTH(f.InfoS1) ASC");

            if (cursor3 != null) {
                if (cursor3.getCount() > 0) {
                    cursor3.moveToFirst();
                    while (!cursor3.isAfterLast()) {
                        // These rows get word lists filtered by the same prefix, up to 5 per type,
                        // instead of the unfiltered lists of 4 used in the earlier stages.
                        tempResult.add(new Course(
                                        cursor3.getInt(0),
                                        cursor3.getInt(1),
                                        cursor3.getString(2),
                                        cursor3.getString(3),
                                        loadWordsWithPrefix(db, 14, cursor3.getInt(0), searchTitle),
                                        loadWordsWithPrefix(db, 16, cursor3.getInt(0), searchTitle),
                                        false, false)
                        );
                        cursor3.moveToNext();
                    }
                }
                cursor3.close();

            }

            if (!tempResult.isEmpty()) {
                result.addAll(tempResult);
            }
            return result;
        }

        /**
         * Loads up to 4 words for the TypeID 14 children of mediaId, each as an Exercise of the
         * child's id and its WordParameters wordRep. The list is empty when nothing matches or the
         * cursor is null.
         */
        public final ArrayList<Exercise> loadWordsForMedia(LearningDatabase db, int mediaId) {

            ArrayList<Exercise> data = new ArrayList<Exercise>();

            String query = "Select m.MediaID as MediaID, f.wordRep as wordRep from (Select MediaID from Media where TypeID = 14 and ParentMediaID = " + mediaId + ")" +
                    " as m JOIN WordParameters AS f ON m.MediaID = f.wordID LIMIT 4";

            Cursor cursor = db.query(query);

            if (cursor != null) {

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    while (!cursor.isAfterLast()) {
                        data.add(new Exercise(
                                cursor.getInt(0),
                                cursor.getString(1))
                        );

                        cursor.moveToNext();
                    }

                }
                cursor.close();
            }

            return data;
        }

        /**
         * Same lookup as loadWordsForMedia, for the TypeID 16 children of mediaID, also capped at
         * 4.
         */
        public final ArrayList<Exercise> loadWordsForParentType(LearningDatabase db, int mediaID, String searchTitle) {

            ArrayList<Exercise> data = new ArrayList<Exercise>();

            String query = "Select m.MediaID as MediaID, f.wordRep as wordRep from (Select MediaID from Media where TypeID = 16 and ParentMediaID = " + mediaID + " ) as m JOIN WordParameters" +
                    " AS f ON m.MediaID = f.wordID LIMIT 4";

            Cursor cursor = db.query(query);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    while (!cursor.isAfterLast()) {
                        data.add(new Exercise(
                                cursor.getInt(0),
                                cursor.getString(1))
                        );

                        cursor.moveToNext();
                    }
                }

                cursor.close();
            }

            return data;
        }

        /**
         * Like the two loaders above but for any typeId: it keeps only children whose InfoS1
         * starts with searchTitle, with quotes doubled, and returns up to 5 words.
         */
        public final ArrayList<Exercise> loadWordsWithPrefix(LearningDatabase db, int typeId, int mediaID, String searchTitle) {

            ArrayList<Exercise> data = new ArrayList<Exercise>();

            String query = "Select m.MediaID as MediaID, f.wordRep as wordRep from (Select MediaID from Media where TypeID = " + typeId + " and ParentMediaID = "
                    + mediaID + " and InfoS1 LIKE '" + searchTitle.replace("'", "''") + "%') as m JOIN WordParameters AS f ON m.MediaID = f.wordID LIMIT 5";

            Cursor cursor = db.query(query);

            if (cursor != null) {

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    while (!cursor.isAfterLast()) {
                        data.add(new Exercise(
                                cursor.getInt(0),
                                cursor.getString(1))
                        );

                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }

            return data;
        }

        /**
         * Returns searchTitle with pStart+1 consecutive characters ending at index pEnd replaced,
         * each by '[' + getImage() + ']' of the first letters entry whose title matches it,
         * ignoring case; window positions before 0 wrap to the end of the string. Example: with
         * abc, pStart 1 and pEnd 0, the window is indices -1 and 0, so index 0 and, by wrapping,
         * index 2 are replaced.
         */
        public String highlightMatches(String searchTitle, int pStart, int pEnd) {

            String result = "";

            int tempStart = pEnd - pStart;
            int tempEnd = pStart;

            // Taken only when pStart is negative, which never happens from searchMedia since it
            // passes counter, which is always at least 0.
            if (tempStart > pEnd) {
                int swappedEnd = searchTitle.length() - pStart;
                tempStart = pEnd;
                pEnd = swappedEnd;
            }

            // With pStart not negative this test always holds, because pEnd - tempStart equals
            // pStart, so the window's last index becomes pEnd.
            if (pEnd - tempStart <= tempEnd) {
                tempEnd = pEnd;
            }

            for (int i = 0; i < searchTitle.length(); i++) {
                if (i >= tempStart && i <= tempEnd) {

                    // Setting k to the list size ends the search at the first match; a character
                    // with no matching entry appends nothing and is dropped from the result.
                    for (int k = 0; k < letters.size(); k++) {
                        if (letters.get(k).getTitle().equalsIgnoreCase(Character.toString(searchTitle.charAt(i)))) {

                            String letterResult = '[' + letters.get(k).getImage() + ']';
                            result += letterResult;
                            k = letters.size();
                        }
                    }

                } else if (tempStart < 0) {

                    // A negative start makes the window wrap, so indices from length + tempStart
                    // onward are replaced too; with abc and tempStart -1, index 2 is replaced.
                    if (i >= searchTitle.length() + tempStart) {

                        for (int m = 0; m < letters.size(); m++) {
                            if (letters.get(m).getTitle().equalsIgnoreCase(Character.toString(searchTitle.charAt(i)))) {

                                String letterResult = '[' + letters.get(m).getImage() + ']';
                                result += letterResult;
                                m = letters.size();
                            }
                        }
                    } else {
                        result += searchTitle.charAt(i);
                    }
                } else {
                    result += searchTitle.charAt(i);
                }
            }

            return result;
        }
    }
}
