/*
 * Builds the star-rating fragment in a Robolectric activity and checks three results of a 4-star
 * rating: the question's answer becomes "4", the listener's b callback runs once, and the
 * fragment's title reads "4". It also checks that a rating of zero, passed through the fragment's
 * own a, clears the answer to null.
 */
package app.survey.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.instabug.library.Instabug;
import com.instabug.survey.R;
import com.instabug.survey.models.b;
import com.instabug.survey.ui.j.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StarRatingFragmentTest {

    @Test
    public void aStarRatingIsStoredAsTheAnswerAndReported() {
        // Instabug is set up with a test token before any of its survey classes are created.
        new Instabug.Builder(RuntimeEnvironment.getApplication(), "test-token").build();
        final List<b> rated = new ArrayList<>();
        b question = new b();
        question.b("How do you like the lessons?");
        // Only the b callback records anything, so rated.size() counts how often the fragment
        // reported a rating.
        StarRatingFragment fragment = StarRatingFragment.newInstance(question, new c() {
            public void a(b q) { }
            public void b(b q) { rated.add(q); }
            public void c(b q) { }
            public void d(b q) { }
        });
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup creates the activity, so the fragment's layout inflates
        // with the survey style's attributes.
        host.get().setTheme(R.style.InstabugSurveyLight);
        FragmentActivity activity = host.setup().get();
        // commitNow attaches the fragment synchronously, so getView on the next line already
        // returns its inflated view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TextView title = fragment.getView().findViewById(R.id.instabug_text_view_question);
        assertEquals("How do you like the lessons?", title.getText().toString());

        fragment.ratingView.a(4f, true);
        assertEquals("4", fragment.question.a());
        assertEquals(1, rated.size());
        assertEquals("4", fragment.getTitle());

        // Zero stars passed through the fragment's a is expected to leave no answer at all, rather
        // than the string "0".
        fragment.a(fragment.ratingView, 0f, true);
        assertNull(fragment.question.a());
    }
}
