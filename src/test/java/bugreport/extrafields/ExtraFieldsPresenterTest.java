/*
 * Tests the extra-fields presenter against a report registered on ObdaRoManager that holds two
 * fields, "steps" built with true and "device" with false. A stub view records every position
 * passed to showInvalidField. validateFields must flag a whitespace-only first field and pass once
 * it holds text. saveFieldsAsText and saveFieldsAsJson must rewrite the report's string as
 * labelled text lines or as a JSON array.
 */
package bugreport.extrafields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.instabug.bug.model.a;
import com.instabug.bug.model.b;

import app.obdaro.ObdaRoManager;
import app.obdaro.SdkHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtraFieldsPresenterTest {
    /**
     * Positions flagged invalid, in call order; comparing the whole list also proves that no other
     * position was flagged.
     */
    private final List<Integer> invalid = new ArrayList<>();
    private ExtraFieldsPresenter presenter;
    // the presenter holds its view weakly, as the fragment holds it
    private ExtraFieldsView view;
    private a report;
    private b steps;
    private b device;

    @Before
    public void setUp() {
        SdkHelper.initReporting(RuntimeEnvironment.getApplication());
        report = new a();
        report.c("App froze");
        steps = new b("Steps", "Steps", true, "steps");
        device = new b("Device", "Device", false, "device");
        report.b(Arrays.asList(steps, device));
        // The report is put on the shared manager before the presenter is built at 122.
        ObdaRoManager.getInstance().setReport(report);
        view = new ExtraFieldsView() {
            public void showInvalidField(int position) { invalid.add(position); }
            public void resetFieldError(int position) { }
            public Fragment getViewContext() { return null; }
            public void finishActivity() { }
        };
        presenter = new ExtraFieldsPresenter(view);
    }

    @Test
    public void aRequiredFieldMustHoldText() {
        steps.a("   ");
        // Spaces alone do not count as text: position 0 is flagged, while the device field at
        // position 1, never given a value, is not flagged at all.
        assertFalse(presenter.validateFields());
        assertEquals(Arrays.asList(0), invalid);

        steps.a("Open the app, tap Start");
        assertTrue(presenter.validateFields());
    }

    @Test
    public void fieldsAreAddedToTheReportMessage() throws Exception {
        steps.a("Tap Start");
        presenter.saveFieldsAsText(report.e());
        // Each field follows the original message as its title, a colon and its value on the next
        // line; the device field, never given a value, is written as the word null.
        assertEquals("App froze\nSteps:\nTap Start\nDevice:\nnull", report.g());

        report.c("App froze");
        presenter.saveFieldsAsJson(report.e());
        // The JSON form holds the original message as the first object, under "value", and then
        // the fields, the first of them carrying the id "steps" at index 1.
        JSONArray form = new JSONArray(report.g());
        assertEquals("App froze", form.getJSONObject(0).getString("value"));
        assertEquals("steps", form.getJSONObject(1).getString("id"));
    }
}
