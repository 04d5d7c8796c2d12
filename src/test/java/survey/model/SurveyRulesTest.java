/*
 * Checks how survey frequency settings are parsed with their interval default, and checks that
 * survey conditions survive a JSON round trip, including a condition with only a key and a null
 * list.
 */
package survey.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SurveyRulesTest {

    @Test
    public void frequencyDefaultsToAThirtyDayInterval() throws Exception {
        // No showing_surveys_interval key gives the 30-day default.
        FrequencySettings once = FrequencySettings.parse("{\"frequency_type\":1}");
        assertTrue(once.isFrequencyTypeOne());
        assertFalse(once.isFrequencyTypeTwo());
        assertEquals(30, once.getShowingSurveysInterval());

        FrequencySettings zero = FrequencySettings.parse("{\"frequency_type\":2,\"showing_surveys_interval\":0}");
        assertTrue(zero.isFrequencyTypeTwo());
        // An interval of 0 also falls back to 30, while the next line shows that a positive 7 is
        // kept even with no frequency_type given.
        assertEquals(30, zero.getShowingSurveysInterval());
        assertEquals(7, FrequencySettings.parse("{\"showing_surveys_interval\":7}").getShowingSurveysInterval());
    }

    @Test
    public void conditionsSurviveTheirJsonRoundTrip() throws Exception {
        JSONArray json = new JSONArray("[{\"key\":\"app_version\",\"operator\":\"equal\",\"value\":\"2.1\"},{\"key\":\"os\"}]");
        ArrayList<SurveyCondition> conditions = SurveyCondition.fromJsonArray(json);
        assertEquals("(key: app_version) equal (value: 2.1)", conditions.get(0).toString());
        // A condition holding only a key still parses, with a null operator.
        assertEquals(null, conditions.get(1).getOperator());

        ArrayList<SurveyCondition> again = SurveyCondition.fromJsonArray(SurveyCondition.toJsonArray(conditions));
        assertEquals("2.1", again.get(0).getValue());
        // A null list serialises to an empty array rather than failing.
        assertEquals(0, SurveyCondition.toJsonArray(null).length());
    }
}
