/*
 * Checks that a global focus change onto a text field reaches Instabug's repro-step tracking.
 * After KeyboardWatcher handles the change, the test expects h.d().a to hold that field. It also
 * expects the list from h.d().a() to end with a START_EDITING step whose view text is the field's
 * hint in double quotes.
 */
package app.ui.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.EditText;

import com.instabug.library.Instabug;
import com.instabug.library.model.l;
import com.instabug.library.visualusersteps.VisualUserStep;
import com.instabug.library.visualusersteps.h;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class KeyboardWatcherTest {

    @Test
    public void focusingATextFieldIsRecordedAsAReproStep() {
        // Instabug is set up with a test token before any step can be recorded.
        new Instabug.Builder(RuntimeEnvironment.getApplication(), "test-token").build();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText email = new EditText(activity);
        email.setHint("Email");
        activity.setContentView(email);

        // The visibility listener does nothing here; only the focus change is exercised, with null
        // as the old focus and the field as the new one.
        new KeyboardWatcher(activity, isVisible -> { }).onGlobalFocusChanged(null, email);

        assertSame(email, h.d().a.get());
        ArrayList<VisualUserStep> steps = h.d().a();
        // Only the newest step is inspected, so steps recorded earlier during activity setup do
        // not affect the result.
        VisualUserStep last = steps.get(steps.size() - 1);
        assertEquals(l.a.START_EDITING, last.getStepType());
        assertEquals("\"Email\"", last.getView());
    }
}
