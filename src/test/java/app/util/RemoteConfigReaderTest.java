package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigReaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theRatingPromptFollowsTheStoredConfigElseItsDefault() {
        RemoteConfigReader reader = new RemoteConfigReader();
        assertEquals(2, reader.getNpsAfter(context));
        PreferenceStore.setRemoteConfigJson(context, "AppValues", "{\"nps\":{\"show\":true,\"after\":5,\"afterbees\":40}}");
        assertEquals(5, reader.getNpsAfter(context));
        assertEquals(40, reader.getNpsAfterBees(context));
        PreferenceStore.setRemoteConfigJson(context, "AppValues", "{\"nps\":{\"show\":false,\"after\":5}}");
        assertEquals(10000000, reader.getNpsAfter(context));
    }
}
