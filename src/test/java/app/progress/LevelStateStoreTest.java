/*
 * Checks what LevelStateStore reads back for course 24 after level states are stored, with the
 * final flag off and on.
 */
package app.progress;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.database.TestCourse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelStateStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        TestCourse.reset();
    }

    @Test
    public void onlyTheFreeLevelStaysOpenWithoutPremium() {
        LevelStateStore store = new LevelStateStore(context);
        store.updateLevelState(24, 2, 1, 1, 2);
        store.updateLevelState(24, 2, 1, 2, 2);
        // State 2 stored for level 1 reads back as 2 with the flag false, while level 2 reads 4
        // with false and 2 only when the flag is true.
        assertEquals(2, store.getGroupLevelState(24, 2, 1, 1, false));
        assertEquals(4, store.getGroupLevelState(24, 2, 1, 2, false));
        assertEquals(2, store.getGroupLevelState(24, 2, 1, 2, true));
    }

    @Test
    public void aLevelIsOnlyQueuedOnceTwoAreDone() {
        LevelStateStore store = new LevelStateStore(context);
        // Level 3 stored with state 1 reads back as 0, even with the flag true.
        store.updateLevelState(24, 2, 1, 3, 1);
        assertEquals(0, store.getGroupLevelState(24, 2, 1, 3, true));
    }
}
