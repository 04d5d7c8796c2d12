/*
 * Checks the rating-prompt threshold that RemoteConfigReader returns: its default before any
 * fetch, and the values from a fetched config. It also checks that a config which turns the prompt
 * off makes the threshold 10000000. The config is read from a temporary JSON file named by a
 * system property; finally clears the property and deletes the file.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigReaderTest {

    @Test
    public void theRatingPromptFollowsTheFetchedConfigElseItsDefault() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RemoteConfigReader reader = new RemoteConfigReader();
        // Before any fetch the threshold is the default, 2.
        assertEquals(2, reader.getNpsAfter(activity));
        // the config server's values, changed between two fetches
        File config = File.createTempFile("remote-config", ".json");
        System.setProperty("norvotix.remoteconfig", config.getPath());
        try {
            Files.write(config.toPath(), "{\"AppValues\":{\"nps\":{\"show\":true,\"after\":5,\"afterbees\":40}}}".getBytes());
            reader.initRemoteConfig(activity);
            // Idling the main looper lets the fetch's completion run before the values are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(5, reader.getNpsAfter(activity));
            assertEquals(40, reader.getNpsAfterBees(activity));
            // The second config keeps after at 5 but sets show to false and leaves out afterbees.
            Files.write(config.toPath(), "{\"AppValues\":{\"nps\":{\"show\":false,\"after\":5}}}".getBytes());
            reader.initRemoteConfig(activity);
            shadowOf(Looper.getMainLooper()).idle();
            // With show false the threshold is 10000000 even though after is still 5.
            assertEquals(10000000, reader.getNpsAfter(activity));
        } finally {
            System.clearProperty("norvotix.remoteconfig");
            config.delete();
        }
    }
}
