/*
 * Opens the main screen, starts a lesson from page 2's subtopic, and checks the last row of the
 * in-game popup menu: the speech-speed title, the seek bar's position and the slowest speed icon.
 */
package app.report;

import static app.course.CourseHost.idle;
import static app.course.CourseHost.open;
import static app.course.CourseHost.page;
import static app.course.CourseHost.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.activities.baseGames.wpActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TestCourse;
import app.progress.LevelStateStore;

@RunWith(RobolectricTestRunner.class)
public class InGameMenuFragmentTest {

    @After
    public void close() {
        TestCourse.reset();
    }

    @Test
    public void inALessonTheMenusSpeechSpeedRowShowsTheSpeedSet() throws Exception {
        MainActivity main = open();
        // Tapping the subtopic makes the main activity start the game activity, and that queued
        // intent is then used to build wpActivity.
        tap(page(main, 2).scrollContainer.findViewById(R.id.subtopicView));
        // The level state is stored before the game activity is built, so the session opens with
        // it already in place.
        new LevelStateStore(RuntimeEnvironment.getApplication()).setLevelState(24, 2, 1, 1, 2);
        wpActivity session = Robolectric.buildActivity(wpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Three seconds of idling let the session load its game before the menu is opened.
        idle(3000);

        tap(session.findViewById(R.id.notifications_btn));
        idle(2000);
        ListView menu = session.findViewById(R.id.popupListView);
        // The last adapter item is the speed row; getView builds it fresh instead of taking it
        // from the list's laid-out children.
        View speed = menu.getAdapter().getView(menu.getAdapter().getCount() - 1, null, menu);
        assertEquals(session.getString(R.string.popup_menu_speech_speed), ((TextView) speed.findViewById(R.id.nameItem)).getText().toString());
        // the first speed, 0.6 on a scale of 0.4 to 2.0, stands at 13 of 100, by the slowest icon
        assertEquals(13, ((SeekBar) speed.findViewById(R.id.seekBar)).getProgress());
        // getCreatedFromResId gives the drawable resource the icon was made from, which must be
        // melc_1.
        assertEquals(R.drawable.melc_1, shadowOf(((ImageView) speed.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
    }
}
