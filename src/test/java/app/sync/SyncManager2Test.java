/*
 * Checks how calcOverallProgress splits one 0-100 bar evenly across the languages in appIds and
 * weights each app's share inside a language's slice.
 */
package app.sync;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SyncManager2Test {

    @Test
    public void eachLanguageGetsAnEqualSliceOfTheBar() {
        SyncManager2 manager = new SyncManager2();
        // With two languages each fills half of the bar, and a language's position in this list
        // picks which half.
        manager.appIds = new ArrayList<>(Arrays.asList(24, 16));
        assertEquals(15, manager.calcOverallProgress(1, 24, 100));   // alphabet: the first 30 % of the first half
        // 50 + 22.5 gives 72 rather than 73, so the fractional part is dropped.
        assertEquals(72, manager.calcOverallProgress(2, 16, 50));    // words halfway: 50 + 45 % of 50
        assertEquals(100, manager.calcOverallProgress(3, 16, 100));
    }
}
