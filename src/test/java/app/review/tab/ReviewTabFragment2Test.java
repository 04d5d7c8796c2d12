/*
 * Robolectric tests for the review tab. They select the tab through MainHost and call
 * ExpandActionListener.onChildClicked as a tap on a group and child would. They then inspect which
 * review fragment lands in the popup container and with which arguments. The long test seeds
 * learned and mistaken words and walks each words list (levels, time, battery): it ticks a row,
 * taps the review button and reads reviewType and the word ids from the started Intent. It then
 * launches wpActivity with two of those Intents to check the game plays exactly those words. The
 * open, rows and startReview helpers wrap the idle-and-look-up steps each stage needs.
 */
package app.review.tab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.activities.baseGames.wpActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.course.CourseHost;
import app.performance.MainHost;
import app.review.model.ReviewSectionList;
import app.review.model.ReviewSummary;
import app.review.rules.ReviewBatteryFragment;
import app.review.rules.ReviewLevelFragment;
import app.review.rules.ReviewTimeBaseFragment;
import app.review.rules.ReviewTimeFragment;

@RunWith(RobolectricTestRunner.class)
public class ReviewTabFragment2Test {

    @After
    public void close() {
        MainHost.close();
    }

    @Test
    public void theReviewTabListsTheTopicsAndOpensTheChosenReview() throws Exception {
        MainActivity main = MainHost.tab(R.id.dash_menu_review);
        ReviewTabFragment2 tab = MainHost.find(main, ReviewTabFragment2.class);
        assertNotNull(tab);
        // German has its alphabet, so alphabet, words and phrases are listed
        assertEquals(3, ReviewTabFragment2.getTopicCount(tab));
        assertEquals(3, tab.topicContainer.getChildCount());

        // Group 2, child 3 must open the time-based list, carrying AppID 2.
        new ExpandActionListener(tab).onChildClicked(null, 2, 3);
        MainHost.idle(500);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.popup_menu_container);
        assertTrue(shown instanceof ReviewTimeFragment);
        assertEquals(2, shown.getArguments().getInt("AppID"));

        // Group 3, child 5 must open a level list whose subtopicID argument is the child number 5.
        new ExpandActionListener(tab).onChildClicked(null, 3, 5);
        MainHost.idle(500);
        shown = main.getSupportFragmentManager().findFragmentById(R.id.popup_menu_container);
        assertTrue(shown instanceof ReviewLevelFragment);
        assertEquals(5, shown.getArguments().getInt("subtopicID"));
    }

    /** Waits for the list's rows, then taps the review button and returns the review it starts. */
    private static Intent startReview(MainActivity main, ReviewTimeBaseFragment list) throws Exception {
        // Runs the looper before tapping, so the button acts on a list whose rows are in place.
        MainHost.idle(400);
        CourseHost.tap(list.reviewButton);
        // getNextStartedActivity removes the Intent from Robolectric's queue, so each call returns
        // the next started activity, or null if there is none.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the words list of the review tab, as its subitem's tap does. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T open(MainActivity main, ReviewTabFragment2 tab, int subitem) {
        new ExpandActionListener(tab).onChildClicked(null, 2, subitem);
        MainHost.idle(500);
        // The unchecked cast lets callers assign the result to whatever fragment type they expect;
        // a mismatch fails at their assignment with ClassCastException.
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.popup_menu_container);
    }

    private static RecyclerView rows(Fragment list, int id) throws Exception {
        RecyclerView rows = list.getView().findViewById(id);
        // Blocks until the RecyclerView has at least one child, so callers' getChildAt(0) returns
        // a view.
        MainHost.waitFor(() -> rows.getChildCount() > 0);
        return rows;
    }

    @Test
    public void withLearnedWordsAndMistakesEachWordsListShowsItsItemsAndStartsTheirReview() throws Exception {
        // words 1 and 2 learned ten days ago, 3 right once, 4 right and then wrong
        MainActivity main = MainHost.openKnown(MainHost.learnedAndMistaken());
        main.bottomNavigation.setSelectedItemId(R.id.dash_menu_review);
        MainHost.idle(600);
        ReviewTabFragment2 tab = MainHost.find(main, ReviewTabFragment2.class);
        // in learning (4), with mistakes (5), learned (6): one topic, to check and open
        String[][] words = {{"3", "4"}, {"4"}, {"1", "2"}};
        Intent[] reviews = new Intent[3];
        // Subitems 4 to 6 index words[sub - 4]: sub 4 expects {"3","4"}, sub 5 {"4"} and sub 6
        // {"1","2"}, and the same sub must come back as the Intent's reviewType.
        for (int sub = 4; sub <= 6; sub++) {
            ReviewLevelFragment list = open(main, tab, sub);
            View topic = rows(list, R.id.level_recycler).getChildAt(0);
            assertEquals("Basics", ((TextView) topic.findViewById(R.id.titleTxt)).getText().toString());
            // The tap expands the topic, and the idle lets the expansion finish before the
            // subtopic container's visibility is read.
            CourseHost.tap(topic.findViewById(R.id.titleContainer));
            MainHost.idle(600);
            View subtopic = topic.findViewById(R.id.subtopicContainer);
            assertEquals(View.VISIBLE, subtopic.getVisibility());
            // Ticking the topic's checkbox is what puts its words into the review the button then
            // starts.
            topic.findViewById(R.id.topicCheckBoxContainer).performClick();
            // Each Intent is stored by position so the mistakes review, index 1, can be replayed
            // as a game further down.
            Intent review = reviews[sub - 4] = startReview(main, list);
            assertEquals(wpActivity.class.getName(), review.getComponent().getClassName());
            assertEquals(sub, review.getIntExtra("reviewType", 0));
            // Both arrays are sorted before comparing, so the order in which the fragment collects
            // ids does not matter.
            assertArrayEquals(words[sub - 4], sorted(review.getStringArrayExtra("reviewArrayWP")));
        }

        // by time: the learned words under the periods since they were learned, the first chosen
        ReviewTimeFragment time = open(main, tab, 3);
        // The adapter's count is used rather than the child count, since it does not depend on how
        // many rows have been laid out.
        assertEquals(4, rows(time, R.id.time_tecycler).getAdapter().getItemCount());
        Intent byTime = startReview(main, time);
        assertEquals(3, byTime.getIntExtra("reviewType", 0));
        assertArrayEquals(new String[]{"1", "2"}, sorted(byTime.getStringArrayExtra("reviewArrayWP")));

        // the battery: the learned words whose first interval has passed, once their row is checked
        ReviewBatteryFragment battery = open(main, tab, 7);
        View row = rows(battery, R.id.battery_recycler).getChildAt(0);
        CourseHost.tap(row.findViewById(R.id.batteryContainer));
        Intent review = startReview(main, battery);
        assertEquals(7, review.getIntExtra("reviewType", 0));
        assertArrayEquals(new String[]{"1", "2"}, sorted(review.getStringArrayExtra("reviewArrayWP")));

        // the mistakes and the time reviews play a game on their words
        for (Intent started : new Intent[]{reviews[1], byTime}) {
            // setup() takes the activity through create, start and resume with the started Intent,
            // so the game reads the extras the review list put there.
            wpActivity game = Robolectric.buildActivity(wpActivity.class, started).setup().get();
            MainHost.idle(1000);
            // The game fragment is found by the tag built from the activity's gameId; its presence
            // shows a game actually began.
            assertTrue(game.getSupportFragmentManager().findFragmentByTag("game_" + game.gameId) != null);
            String[] played = new String[game.games.size()];
            for (int i = 0; i < played.length; i++) played[i] = String.valueOf(game.games.get(i).getId());
            // Comparing sorted id arrays checks that the game holds exactly the requested words,
            // none missing and none extra.
            assertArrayEquals(sorted(started.getStringArrayExtra("reviewArrayWP")), sorted(played));
        }
    }

    private static String[] sorted(String[] values) {
        // Sorts in place and returns the same array, so a caller's extras array is reordered as
        // well.
        Arrays.sort(values);
        return values;
    }

    @Test
    public void subtopicsAreSetInRowsOfAlternatingSize() throws Exception {
        ReviewTabFragment2 tab = MainHost.find(MainHost.tab(R.id.dash_menu_review), ReviewTabFragment2.class);
        ArrayList<ReviewSummary> five = new ArrayList<>();
        // Five summaries with ids 3 to 7 split differently by screen width, 2+1+2 or 2+3, and both
        // groupings must cover all five.
        for (int i = 3; i <= 7; i++) five.add(new ReviewSummary(i, "s" + i, 0));
        ArrayList<ReviewSectionList> rows = tab.groupSubtopics(five);
        ArrayList<Integer> sizes = new ArrayList<>();
        for (ReviewSectionList row : rows) sizes.add(row.getItems().size());
        // phones take two and one, tablets two and three
        assertTrue(sizes.equals(Arrays.asList(2, 1, 2)) || sizes.equals(Arrays.asList(2, 3)));
    }
}
