/*
 * A Robolectric test adds OptionsDialogFragment with AppID 2 to a running alphabetActivity and
 * checks the hide-word title and that isKnow starts false. It then taps hide and then cancel, and
 * expects the dismiss listener to receive true and the fragment to be removed.
 */
package app.game;

import static app.course.CourseHost.idle;
import static app.course.CourseHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.widget.TextView;

import com.norvotix.R;
import com.norvotix.activities.baseGames.alphabetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsDialogFragmentTest {

    @Test
    public void theWordOptionsHideTheWordAndTellTheGameWhenClosed() {
        alphabetActivity game = Robolectric.buildActivity(alphabetActivity.class).setup().get();
        OptionsDialogFragment options = new OptionsDialogFragment();
        Bundle args = new Bundle();
        args.putInt("AppID", 2);
        options.setArguments(args);
        // The array starts at null so the final check can tell a call with true apart from no call
        // at all.
        Boolean[] hidden = {null};
        options.setHideListener(new OptionsDialogFragment.OnOptionDismissListener() {
            public void onOptionDismissed() {
            }

            public void onOptionDismissed(boolean isKnow) {
                hidden[0] = isKnow;
            }
        });
        // commitNow adds the fragment immediately, so its view already exists when the reads below
        // run.
        game.getSupportFragmentManager().beginTransaction().add(android.R.id.content, options).commitNow();
        idle(500);
        assertEquals(game.getString(R.string.vocabulary_options_hide_word_title), ((TextView) options.getView().findViewById(R.id.isKnowTitleTxt)).getText().toString());
        assertFalse(options.isKnow);

        // Both taps come before the check: hide first, then cancel; the listener must have
        // received true by the end.
        tap(options.getView().findViewById(R.id.hideBtn));
        tap(options.getView().findViewById(R.id.cancelBtn));
        idle(500);
        assertEquals(Boolean.TRUE, hidden[0]);
        assertFalse(options.isAdded());
    }
}
