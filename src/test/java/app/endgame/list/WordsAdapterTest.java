/*
 * A Robolectric test binds WordsAdapter to a real RecyclerView in a bare activity, after
 * TestCourse.install has copied the databases for 80 and 24. It checks that each row shows the
 * learned word beside the native one, that only the last row hides its bottom line, and that a tap
 * hands that row's item to the listener. TestCourse.reset closes the open databases after the
 * test.
 */
package app.endgame.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import app.database.TestCourse;
import app.evretro.items.TopicItem;
import app.progress.CourseRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WordsAdapterTest {

    @After
    public void close() {
        TestCourse.reset();
    }

    @Test
    public void theEndOfGameListShowsEachWordInBothLanguagesAndReportsATappedOne() throws Exception {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The learned text "hallo" is not in the TopicItem itself, so the course data must be
        // installed before the adapter binds its rows.
        TestCourse.install(screen, 80, 24);
        new CourseRepository(screen).ensureCourse(24);
        ArrayList<TopicItem> words = new ArrayList<>(Arrays.asList(new TopicItem(1, "hello", "", null), new TopicItem(3, "thank you", "", null)));
        WordsAdapter adapter = new WordsAdapter(screen, words, 2, TopicItem.KIND_WORD, false, 0);
        TopicItem[] tapped = new TopicItem[1];
        adapter.setListener((holder, word, position) -> tapped[0] = word);
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.setContentView(list);
        // Measuring and laying out by hand makes the RecyclerView create and bind its rows;
        // without this, getChildAt would return null. The 480 by 800 area is tall enough for both
        // rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        View first = list.getChildAt(0), last = list.getChildAt(1);
        assertEquals("hallo", ((TextView) first.findViewById(R.id.learn_txt)).getText().toString());
        assertEquals("hello", ((TextView) first.findViewById(R.id.parent_txt)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.line_bottom).getVisibility());
        // The last row's line is INVISIBLE rather than GONE, so it still takes up its space.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.line_bottom).getVisibility());

        last.performClick();
        assertSame(words.get(1), tapped[0]);
    }
}
