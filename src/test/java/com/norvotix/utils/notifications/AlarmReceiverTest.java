/*
 * Tests how AlarmReceiver builds notification titles and messages from a JSON file kept under the
 * app's files directory. The file is named by the UI language id. A type, a zero and an index
 * choose the keys, and a boot broadcast is expected to supply texts when no file is written by
 * hand.
 */
package com.norvotix.utils.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void reminderTextsComeFromTheLanguagesNotificationFile() throws Exception {
        // The file is files/notifications/<UI language id>, and buildNotificationTexts looks it up
        // for the same id.
        File dir = new File(context.getFilesDir(), "notifications");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, String.valueOf(AppUtils.getUiLanguageId(context))))) {
            w.write("{\"REVIEW_2_TITLE\":\"Time to review\",\"REVIEW_2_MESSAGE\":\"Words &amp; phrases wait\"}");
        }
        // Type "REVIEW" with index 2 reads the keys REVIEW_2_TITLE and REVIEW_2_MESSAGE, and
        // returns the title first and the message second.
        String[] texts = new AlarmReceiver().buildNotificationTexts(context, "REVIEW", 0, 2);
        assertEquals("Time to review", texts[0]);
        // The HTML entity &amp; in the stored text is turned back into a plain ampersand.
        assertEquals("Words & phrases wait", texts[1]);
    }

    @Test
    public void afterABootTheTextsAreFetchedFromCloudStorageTheDefaultLanguagesWhenTheUsersIsMissing() {
        new AlarmReceiver().onReceive(context, new android.content.Intent("android.intent.action.BOOT_COMPLETED"));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // No file was written in this test, so these texts can only come from what the boot
        // broadcast's handling stored once the main looper ran.
        String[] texts = new AlarmReceiver().buildNotificationTexts(context, "REVIEW", 0, 2);
        assertEquals("Words to review", texts[0]);
        assertEquals("More than ten words are waiting for review.", texts[1]);
    }

    @Test
    public void withoutTheFileThereIsNoText() {
        // With no notification file for the language, the title slot comes back null rather than
        // throwing.
        String[] texts = new AlarmReceiver().buildNotificationTexts(context, "REVIEW", 0, 1);
        assertNull(texts[0]);
    }
}
