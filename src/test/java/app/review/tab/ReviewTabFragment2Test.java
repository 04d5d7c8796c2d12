package app.review.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.performance.MainHost;
import app.review.model.ReviewSectionList;
import app.review.model.ReviewSummary;
import app.review.rules.ReviewLevelFragment;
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

        new ExpandActionListener(tab).onChildClicked(null, 2, 3);
        MainHost.idle(500);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.popup_menu_container);
        assertTrue(shown instanceof ReviewTimeFragment);
        assertEquals(2, shown.getArguments().getInt("AppID"));

        new ExpandActionListener(tab).onChildClicked(null, 3, 5);
        MainHost.idle(500);
        shown = main.getSupportFragmentManager().findFragmentById(R.id.popup_menu_container);
        assertTrue(shown instanceof ReviewLevelFragment);
        assertEquals(5, shown.getArguments().getInt("subtopicID"));
    }

    @Test
    public void subtopicsAreSetInRowsOfAlternatingSize() throws Exception {
        ReviewTabFragment2 tab = MainHost.find(MainHost.tab(R.id.dash_menu_review), ReviewTabFragment2.class);
        ArrayList<ReviewSummary> five = new ArrayList<>();
        for (int i = 3; i <= 7; i++) five.add(new ReviewSummary(i, "s" + i, 0));
        ArrayList<ReviewSectionList> rows = tab.groupSubtopics(five);
        ArrayList<Integer> sizes = new ArrayList<>();
        for (ReviewSectionList row : rows) sizes.add(row.getItems().size());
        // phones take two and one, tablets two and three
        assertTrue(sizes.equals(Arrays.asList(2, 1, 2)) || sizes.equals(Arrays.asList(2, 3)));
    }
}
