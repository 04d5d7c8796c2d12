/*
 * Drives the NPS screen inside its activity: a score released in the eleven-cell grid becomes the
 * fragment's mark and shows the next button, a click pages the view pager forward, and finishing
 * hands the mark back as the activity's result code.
 */
package app.nps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.activities.NPSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NpsFragmentTest {

    @Test
    public void aChosenScoreLeadsToTheTextStepAndIsTheResult() {
        NPSActivity activity = Robolectric.buildActivity(NPSActivity.class).setup().get();
        // The activity holds the NpsFragment under the tag "NPS", and the score page is searched
        // for among its child fragments; if none is a ScoreFragment, score stays null and the grid
        // lookup fails.
        NpsFragment nps = (NpsFragment) activity.getSupportFragmentManager().findFragmentByTag("NPS");
        ScoreFragment score = null;
        for (androidx.fragment.app.Fragment f : nps.getChildFragmentManager().getFragments())
            if (f instanceof ScoreFragment) score = (ScoreFragment) f;
        RecyclerView grid = score.getView().findViewById(R.id.nps_grid_list);
        assertEquals(11, grid.getAdapter().getItemCount());

        // The handler is called directly with the released position rather than through a touch,
        // so 9 must come back unchanged as the mark.
        new SelectionHandler(score, (NpsAdapter) grid.getAdapter()).onReleased(9);
        assertEquals(9, NpsFragment.getMark(nps));
        View next = nps.getView().findViewById(R.id.nps_next_button);
        assertEquals(View.VISIBLE, next.getVisibility());

        next.performClick();
        // The paused main looper must be advanced so the pager's posted page change runs before
        // item 1 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, NpsFragment.getViewPager(nps).getCurrentItem());

        nps.finishWithResult();
        assertTrue(activity.isFinishing());
        // Robolectric records the result code set on the activity, which must equal the chosen
        // score, 9.
        assertEquals(9, shadowOf(activity).getResultCode());
    }
}
