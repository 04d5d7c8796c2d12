/*
 * Hands one Api usage record to the analytics library and runs the upload task, then checks that a
 * successful upload callback leaves a.c() empty and records an upload time.
 */
package app.analytics.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.instabug.library.Instabug;
import com.instabug.library.analytics.AnalyticsObserver;
import com.instabug.library.analytics.model.Api;
import com.instabug.library.analytics.network.InstabugAnalyticsUploaderService;
import com.instabug.library.analytics.util.a;

import app.analytics.events.AnalyticsUploadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UploadCallbacksTest {

    @Test
    public void storedApiUsageIsUploadedThenCleared() throws Exception {
        new Instabug.Builder(RuntimeEnvironment.getApplication(), "test-token").build();
        Api api = new Api().setApiName("setUserAttribute").setTimeStamp(1);
        a.a(Collections.singletonList(api), System.currentTimeMillis());
        // a.c() reports the single record before any upload runs.
        assertEquals(1, a.c().size());

        // Stored usage and a connection start the uploader service.
        new AnalyticsUploadTask(RuntimeEnvironment.getApplication()).run();

        InstabugAnalyticsUploaderService service = Robolectric.buildService(InstabugAnalyticsUploaderService.class).create().get();
        // Reporting success is what empties the count from one to zero and sets a positive
        // last-upload time, as the two assertions below check.
        new UploadCallbacks(service).onSucceeded(true);
        assertEquals(0, a.c().size());
        assertTrue(AnalyticsObserver.getLastUploadedAt(service) > 0);
    }
}
