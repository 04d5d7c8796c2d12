/*
 * Checks the words search page of the main screen. The page loads all the course's words in the
 * background, and applyQuery filters them into its adapter by either language. A query that
 * extends the last one narrows the last results, while any other query searches all words again.
 * MainHost and CourseHost open shared host screens that are closed after each test. The last tests
 * read the search rows straight from AppUtils and check the locked page shown without a
 * subscription.
 */
package app.search.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.course.CourseHost;
import app.performance.MainHost;

@RunWith(RobolectricTestRunner.class)
public class SearchWordFragmentTest {

    @After
    public void close() {
        MainHost.close();
        CourseHost.close();
    }

    private static SearchWordFragment wordsPage(MainActivity main) throws InterruptedException {
        SearchWordFragment page = new SearchWordFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.popup_menu_container, page).commitNow();
        // The page is added to the popup container, and the test waits until the background load
        // has put all 8 course words in, so no query runs on a partial list.
        MainHost.waitFor(() -> SearchWordFragment.getAllWords(page).size() == 8);
        return page;
    }

    @Test
    public void typedTextFindsTheWordInEitherLanguage() throws Exception {
        SearchWordFragment page = wordsPage(MainHost.open());
        // "wieder" is lowercase while the word starts with a capital W, so the match ignores case
        // here; the next query, "mother", matches through the other language's text.
        page.applyQuery("wieder");
        MainHost.waitFor(() -> page.adapter.getItemCount() == 1);
        assertEquals(1, page.adapter.getItemCount());
        assertEquals("auf Wiedersehen", page.adapter.items.get(0).getTextTwo());

        page.applyQuery("mother");
        // Waiting also on word id 5 keeps the check from reading the earlier "wieder" result,
        // which also counts 1.
        MainHost.waitFor(() -> page.adapter.getItemCount() == 1 && page.adapter.items.get(0).getWordId() == 5);
        assertEquals("Mutter", page.adapter.items.get(0).getTextTwo());
    }

    @Test
    public void aLongerQueryNarrowsTheLastResults() throws Exception {
        SearchWordFragment page = wordsPage(MainHost.open());
        page.applyQuery("er");
        MainHost.waitFor(() -> page.adapter.getItemCount() == 5);
        assertEquals(5, page.adapter.getItemCount());
        page.applyQuery("ster");
        // filterDirty is already true when applyQuery returns, before the narrowed result of 1
        // arrives.
        assertTrue(page.filterDirty);
        MainHost.waitFor(() -> page.adapter.getItemCount() == 1);
        assertEquals("Schwester", page.adapter.items.get(0).getTextTwo());
    }

    @Test
    public void aLongerQueryThatIsNotARefinementSearchesAllWords() throws Exception {
        SearchWordFragment page = wordsPage(MainHost.open());
        page.applyQuery("ster");
        MainHost.waitFor(() -> page.adapter.getItemCount() == 1);
        // "mother" does not contain "ster", so the single earlier result can't be narrowed and the
        // search must run over all 8 words again.
        page.applyQuery("mother");
        MainHost.waitFor(() -> page.adapter.getItemCount() == 1 && page.adapter.items.get(0).getWordId() == 5);
        assertEquals(1, page.adapter.getItemCount());
        assertEquals("Mutter", page.adapter.items.get(0).getTextTwo());
    }

    @Test
    public void eachRowHoldsTheWordInBothLanguagesAndItsGroup() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Installs the test course and makes sure course 24 exists, so the rows can be read
        // without opening any screen.
        app.database.TestCourse.install(context, 80, 24);
        new app.progress.CourseRepository(context).ensureCourse(24);
        java.util.ArrayList<app.score.ScoreRecord> words = app.util.AppUtils.getWordsSearchData(context);
        assertEquals(8, words.size());
        // Index 1 of the returned list holds the row for word id 2.
        app.score.ScoreRecord goodbye = words.get(1);
        assertEquals(2, goodbye.getWordId());
        assertEquals("auf Wiedersehen", goodbye.getTextTwo());
        assertEquals("goodbye", goodbye.getTextOne());
        // level, topic and subtopic of the word's group, which the filters use
        assertEquals(1, goodbye.getDepth());
        assertEquals(1, goodbye.getLineIndex());
        assertEquals(1, goodbye.getCharSpan());
    }

    @Test
    public void withoutASubscriptionTheSearchTabOffersTheStore() throws Exception {
        MainActivity main = CourseHost.start();
        // Selecting the search tab and idling 600 ms lets its fragment load; without a
        // subscription it is a NoSubscriptionFragment.
        main.bottomNavigation.setSelectedItemId(R.id.dash_menu_search);
        MainHost.idle(600);
        NoSubscriptionFragment page = MainHost.find(main, NoSubscriptionFragment.class);
        assertNotNull(page);
        TextView text = page.getView().findViewById(R.id.locked_text_1);
        assertTrue(text.getText().length() > 0);
        // the course's two words levels and two phrases levels
        TextView counts = page.getView().findViewById(R.id.woCountTxt);
        // The counts text is the sls_2 string formatted with both counts passed as text.
        assertEquals(main.getString(R.string.sls_2, "2", "2"), counts.getText().toString());
    }
}
