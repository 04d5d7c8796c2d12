/*
 * Checks that SupportHelper opens help-center pages through ACTION_VIEW intents, both relative to
 * HELP_CENTER_URL. An article is opened by its id under articles/, and a request by its number
 * under requests/.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportHelperTest {

    @Test
    public void opensTheArticleAndTheRequestInTheHelpCenter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SupportHelper helper = new SupportHelper(activity);

        helper.openArticle(activity, 360023721514L);
        // The intent is read from Robolectric's record of started activities instead of launching
        // a browser.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(SupportHelper.HELP_CENTER_URL + "articles/360023721514", intent.getDataString());

        // A null second argument is accepted, and the request URL uses only the number 42.
        helper.openTicket(activity, null, 42);
        assertEquals(SupportHelper.HELP_CENTER_URL + "requests/42", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
