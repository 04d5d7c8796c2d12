/*
 * Checks through NetworkLogDbHelper that two stored network logs come back as a JSON array with
 * the later one first and its 500,000-character response replaced by NetworkLog.LIMIT_ERROR.
 */
package app.logging;

import static org.junit.Assert.assertEquals;

import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.model.NetworkLog;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkLogDbHelperTest {

    @After
    public void close() {
        // The database manager is torn down so the next test's init is not left with this one's
        // manager.
        DatabaseManager.tearDown();
    }

    @Test
    public void logsComeBackNewestFirstWithOversizedBodiesReplaced() throws Exception {
        // the bug-report SDK's own database helper, as the SDK opens it
        DatabaseManager.init(new com.instabug.library.internal.storage.cache.db.a(RuntimeEnvironment.getApplication()));
        // Log 1 gets date "1" and a small body; log 2 gets date "2" and a body of 500,000 'x'
        // characters, made by replacing the zero chars of a new array.
        for (int i = 1; i <= 2; i++) {
            NetworkLog log = new NetworkLog();
            log.setUrl("https://cdn.example/" + i);
            log.setMethod("GET");
            log.setRequest("{}");
            log.setResponse(i == 2 ? new String(new char[500000]).replace('\0', 'x') : "{\"ok\":true}");
            log.setResponseCode(200);
            log.setDate(String.valueOf(i));
            NetworkLogDbHelper.insertNetworkLog(log);
        }
        JSONArray logs = new JSONArray(NetworkLogDbHelper.retrieveNetworkLogs());
        assertEquals(2, logs.length());
        // Index 0 must hold log 2, the one with the larger date.
        assertEquals("https://cdn.example/2", logs.getJSONObject(0).getString("url"));
        assertEquals(NetworkLog.LIMIT_ERROR, logs.getJSONObject(0).getString("response"));
    }
}
