/*
 * Checks SubscriptionManager's access state for course 24: no access without a purchase, access
 * once a lifetime purchase row is stored and the status refreshed, and which periodic subscription
 * records count as active an hour after their time.
 */
package app.progress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.course.model.LevelRecord;
import app.database.SubscriptionDatabase;
import app.database.TestCourse;
import app.store.model.ProgressRecord;
import app.util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        // The static instance is cleared so the next test does not get this test's manager.
        SubscriptionManager.instance = null;
        TestCourse.reset();
    }

    @Test
    public void withoutAPurchaseNoCourseIsOpen() throws Exception {
        TestCourse.install(context);
        SubscriptionManager manager = SubscriptionManager.getInstanceForced(context);
        assertFalse(manager.isActiveFor(24));
        // With no purchase, the first access grant is {0, 0}.
        assertArrayEquals(new int[]{0, 0}, manager.getAccessGrants(24).get(0));
    }

    @Test
    public void aStoredLifetimePurchaseOpensEveryCourse() throws Exception {
        TestCourse.install(context);
        SubscriptionManager manager = SubscriptionManager.getInstanceForced(context);
        // The row is written straight into the subscription table after the manager exists, so
        // refreshStatus(24) is called before the checks; after that, the first grant becomes {5,
        // 0, 1}.
        ContentValues row = new ContentValues();
        row.put("LanguageID", 0);
        row.put("id", "com.fel.premium.lifetime");
        row.put("type", 5);
        row.put("skuDetails", "");
        row.put("purchaseToken", "token");
        row.put("state", 1);
        SubscriptionDatabase.getInstance(context).insert(SubscriptionManager.tableName, null, row);
        manager.refreshStatus(24);
        assertTrue(manager.isActiveFor(24));
        assertArrayEquals(new int[]{5, 0, 1}, manager.getAccessGrants(24).get(0));
    }

    @Test
    public void onlyAServerSubscriptionKeepsADayOfGrace() {
        SubscriptionManager manager = new SubscriptionManager(context);
        // none is built from -1, empty and zero values and is passed as the second record in each
        // check.
        LevelRecord none = new LevelRecord(-1, "", -1, null, 0, 0, 0, 0);
        // 3,600,000 ms is one hour before the server time returned by AppUtils.
        long anHourAgo = AppUtils.getServerTime() - 3_600_000L;
        // With the same time: a course-24 record whose third value is 2 counts as active, one with
        // 3 does not, and a record for course 16 does not count when course 24 is asked about.
        assertTrue(manager.isPeriodicSubscriptionActive(new ProgressRecord(24, "German", 2, anHourAgo, 1, true, 1), none, 24));
        assertFalse(manager.isPeriodicSubscriptionActive(new ProgressRecord(24, "German", 3, anHourAgo, 1, true, 1), none, 24));
        assertFalse(manager.isPeriodicSubscriptionActive(new ProgressRecord(16, "English", 2, anHourAgo, 1, true, 1), none, 24));
    }
}
