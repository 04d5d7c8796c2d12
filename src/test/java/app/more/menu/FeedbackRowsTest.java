/*
 * Opens the More tab of the main screen, taps two rows of its first menu page, and checks by class
 * name that each row starts the bug-report SDK's reporting or feature-request activity.
 */
package app.more.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import app.performance.MainHost;
import menu.more.MoreSettingsFragment;

/** On its own: the bug-report SDK follows the activities of the first app it was built in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackRowsTest {

    @After
    public void close() {
        // MainHost.close destroys the main activity and resets the subscription singleton and the
        // test course.
        MainHost.close();
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void theBugReportAndFeatureRequestRowsOpenTheSdksScreens() throws Exception {
        // the SDK pauses itself on a device without free storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = MainHost.tab(R.id.dash_menu_more);
        // The More page is looked up by its fragment tag in the main activity's fragment manager.
        MoreSettingsFragment host = (MoreSettingsFragment) main.getSupportFragmentManager().findFragmentByTag("dash_bottom_fragment_2131362241");
        String[] screens = {"com.instabug.bug.view.reporting.ReportingContainerActivity", "com.instabug.featuresrequest.ui.FeaturesRequestActivity"};
        // Row ids 89 and 90 are paired by index with the two activity names above.
        int[] rows = {89, 90};
        for (int i = 0; i < 2; i++) {
            MoreMenuTest.tap(MoreMenuTest.page(host, 0), rows[i]);
            // waitFor polls for up to five seconds until a started activity is queued; peek leaves
            // it queued and the get in the assertion removes it, so the second row waits for its
            // own start.
            MainHost.waitFor(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
            assertEquals(screens[i], shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
