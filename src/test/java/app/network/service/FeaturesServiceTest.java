/*
 * Checks FeaturesService's handling of feature responses: a 200 body is returned unchanged and
 * updates the SDK's features cache, while a 304 and a 500 both parse to null.
 */
package app.network.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.instabug.library.Instabug;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.settings.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeaturesServiceTest {

    /**
     * Builds a response with only the code and the body, the two fields that these calls are
     * given.
     */
    private static RequestResponse response(int code, String body) {
        RequestResponse response = new RequestResponse();
        response.setResponseCode(code);
        response.setResponseBody(body);
        return response;
    }

    @Test
    public void fetchedFeaturesAreReturnedAndTheirTtlCached() throws Exception {
        new Instabug.Builder(RuntimeEnvironment.getApplication(), "test-token").build();
        String body = "{\"ttl\":3600,\"crash_reporting\":true}";
        // After handling, the features cache's c() must return 3600, the ttl in the body.
        assertEquals(body, FeaturesService.handleFeaturesResponse(FeaturesService.getInstance(), response(200, body)));
        assertEquals(3600, SettingsManager.getInstance().getFeaturesCache().c());

        // A 304 with no body and a 500 with a non-JSON body both give null.
        assertNull(FeaturesService.getInstance().parseFeatures(response(304, null)));
        assertNull(FeaturesService.getInstance().parseFeatures(response(500, "oops")));
    }
}
