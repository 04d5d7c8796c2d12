/*
 * Shows the consent dialog over the dashboard, pages forward to its explanation and declines, then
 * checks the stored settings and that the dialog has closed.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.norvotix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.auth.DashboardActivity;
import app.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class ConsentDialogFragmentTest {

    @Test
    public void theSecondPageExplainsAndTheAnswerIsKept() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ConsentDialogFragment consent = ConsentDialogFragment.newInstance(false);
        // commitNow attaches the fragment synchronously, so its view can be read on the very next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, consent).commitNow();
        View root = consent.getView();
        // The left button stays invisible on the first page and appears once the switcher shows
        // child 1.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.leftConsentButton).getVisibility());
        root.findViewById(R.id.consent_text_to_next).performClick();
        assertEquals(1, ConsentDialogFragment.getSwitcher(consent).getDisplayedChild());
        assertEquals(View.VISIBLE, root.findViewById(R.id.leftConsentButton).getVisibility());
        root.findViewById(R.id.consent_dialog_button_no).performClick();
        // Idling runs the work posted by the click before the stored values are read, which should
        // be padding 0 and consent status 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, PreferenceStore.getExerciseSettings(activity).getPadding());
        assertEquals(1, PreferenceStore.getConsentInfo(activity).getStatus());
        assertTrue(!consent.isAdded());
    }
}
