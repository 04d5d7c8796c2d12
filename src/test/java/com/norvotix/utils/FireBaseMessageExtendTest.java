/*
 * Builds Firebase RemoteMessage objects from plain data maps and hands them to the
 * FireBaseMessageExtend service created by Robolectric. The tests then read the action URL that
 * PreferenceStore holds, which an "offer" entry must fill with a deep link and a message without
 * one must leave free of any offer.
 */
package com.norvotix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class FireBaseMessageExtendTest {

    private static RemoteMessage message(Map<String, String> data) throws Exception {
        // getDeclaredConstructor finds the constructor taking the data map whatever its access,
        // and setAccessible lets newInstance call it.
        Constructor<RemoteMessage> c = RemoteMessage.class.getDeclaredConstructor(Map.class);
        c.setAccessible(true);
        return c.newInstance(data);
    }

    @Test
    public void pushedOfferIsKeptAsTheNextDeepLink() throws Exception {
        FireBaseMessageExtend service = Robolectric.buildService(FireBaseMessageExtend.class).create().get();
        Map<String, String> data = new LinkedHashMap<>();
        data.put("title", "sale");
        // The value 50 comes back as the query "?offer=50" on the stored link; the title entry
        // does not appear in it.
        data.put("offer", "50");
        service.onMessageReceived(message(data));
        assertEquals("https://www.lessons.example/?offer=50", PreferenceStore.getFirebaseMessageActionUrl(service));
    }

    @Test
    public void messageWithoutOfferLeavesNoLink() throws Exception {
        FireBaseMessageExtend service = Robolectric.buildService(FireBaseMessageExtend.class).create().get();
        Map<String, String> data = new LinkedHashMap<>();
        data.put("title", "hello");
        service.onMessageReceived(message(data));
        String url = PreferenceStore.getFirebaseMessageActionUrl(service);
        // Passes whether no URL was stored at all or one without an offer.
        assertTrue(url == null || !url.contains("offer"));
    }
}
