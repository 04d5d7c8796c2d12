/*
 * Runs a cache clean-up end to end against a real folder under the Robolectric app's cache
 * directory. Each test writes files of set sizes with backdated modification times, then calls
 * clean(). clean() builds a single FileSource with an age limit, a size limit and optional
 * protectors, and wraps it in a FileCleanupPlanner whose provider yields only that source. It then
 * runs the planner through a BatchAction before the assertions check which files are left.
 */
package d.j.e.j.cleanup.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import app.sync.actions.BatchAction;
import d.j.e.j.b.b.cache.CacheBase;
import d.j.e.j.cleanup.core.CleanupSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileCleanupPlannerTest {
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private File dir;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        dir = new File(context.getCacheDir(), "clean");
        dir.mkdirs();
    }

    private File file(String name, int kb, long ageMillis) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The file holds kb × 1024 zero bytes, so its length is exactly kb KiB, which the size
            // test's 160 KB against 90 KB arithmetic relies on.
            out.write(new byte[kb * 1024]);
        }
        // Backdates the file by ageMillis from now; an age of 0 leaves the modification time at
        // about now.
        f.setLastModified(System.currentTimeMillis() - ageMillis);
        return f;
    }

    private void clean(long maxAge, long maxSize, CacheFileFilter... protectors) {
        final FileSource source = new CacheBase.Builder().build(dir.getPath(), new CleanupSpec(maxAge, maxSize), protectors);
        FileCleanupPlanner planner = new FileCleanupPlanner(new FileSourceProvider() {
            @Override
            public Collection<FileSource> getItems() {
                return Collections.singleton(source);
            }
        });
        new BatchAction(planner).run();
    }

    @Test
    public void filesOlderThanTheAgeLimitAreDeleted() throws IOException {
        File old = file("old.log", 1, 10 * DAY);
        File fresh = file("fresh.log", 1, DAY);
        // A 1 MiB size limit is far above the 2 KiB written, so only the 7-day age limit can
        // remove anything here.
        clean(7 * DAY, 1024 * 1024);
        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }

    @Test
    public void oversizedCacheLosesItsOldestUnprotectedFilesFirst() throws IOException {
        final File a = file("a.png", 40, 3 * DAY);
        File b = file("b.png", 40, 2 * DAY);
        // c is one second newer than b, so oldest-first order is a, b, c, d with no ties.
        File c = file("c.png", 40, 2 * DAY - 1000);
        File d = file("d.png", 40, DAY);
        // 160 KB over a 90 KB limit: the protected a stays and still counts, b and c go, d fits.
        clean(30 * DAY, 90 * 1024, item -> item.getFile().equals(a));
        assertTrue(a.exists());
        assertFalse(b.exists());
        assertFalse(c.exists());
        assertTrue(d.exists());
    }

    @Test
    public void aTimestampInTheNameCountsOverTheModificationTime() throws IOException {
        // The name carries a timestamp ten days old while the file's modification time is now, so
        // only the timestamp in the name can make this file stale.
        File named = file("shot_" + (System.currentTimeMillis() - 10 * DAY) + ".png", 1, 0);
        File plain = file("shot_new.png", 1, 0);
        clean(7 * DAY, 1024 * 1024);
        assertFalse(named.exists());
        assertTrue(plain.exists());
        // Exactly one entry left shows that the plain file, whose name has no number, was judged
        // by its fresh modification time and kept.
        assertEquals(1, dir.list().length);
    }
}
