/*
 * Covers three parts of the user-attribute sync. The facade must refuse to sync while no user is
 * identified. The store decides expiry from its last sync time and TTL. The mapper tags fetched
 * attributes with a user id. setUp builds Instabug before each test so that these classes can run.
 */
package app.userattributes.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.instabug.library.Instabug;
import com.instabug.library.l.e.b;
import com.instabug.library.model.i;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserAttributesSyncTest {

    @Before
    public void setUp() {
        new Instabug.Builder(RuntimeEnvironment.getApplication(), "test-token").build();
    }

    @Test
    public void syncFailsWhileNoUserIsIdentified() {
        // blockingGet yields the error that the sync ends with; with no identified user it must be
        // an IdentityException.
        Throwable error = UserAttributesSyncFacade.create(RuntimeEnvironment.getApplication()).sync().blockingGet();
        assertTrue(error instanceof IdentityException);
    }

    @Test
    public void attributesAreFetchedAgainOnlyAfterTheirTtl() {
        UserAttributesStore store = new UserAttributesStore(null, new b(RuntimeEnvironment.getApplication(), "attrs-test"));
        // With last sync 1000 and TTL 60000 the cut-off is 61000: at exactly 61000 the data is
        // still fresh and one millisecond later it is expired, so the comparison is strict.
        store.setLastSync(1000);
        store.setTtl(60000);
        assertFalse(store.isExpired(61000));
        assertTrue(store.isExpired(61001));
    }

    @Test
    public void fetchedAttributesAreTaggedWithTheUser() {
        // A one-entry map turns into a one-element attribute list, which is why get(0) below is
        // the only element.
        List<i> fetched = UserAttributesHelper.toAttributeList(Collections.singletonMap("plan", "premium"));
        UserAttributesSync sync = new UserAttributesSync(null, null);
        // The mapped attribute keeps its key and value and gains the uuid; f() being false and c()
        // being 1 are the other values it is expected to carry.
        i tagged = new TagAttributesMapper(sync, "uuid-1").apply(fetched).get(0);
        assertEquals("plan", tagged.b());
        assertEquals("premium", tagged.e());
        assertEquals("uuid-1", tagged.d());
        assertFalse(tagged.f());
        assertEquals(1, tagged.c());
    }
}
