/*
 * Drives account sync against Firebase Auth and the Realtime Database under Robolectric. Setup
 * signs up an e-mail user and builds an auth screen; each test writes through the app's sync
 * classes and then reads the user's remote tree back with remote. The smaller tests each cover one
 * upload: a setting, the current course, or a changed word-progress row. The larger ones open the
 * main screen and sign in from it, then wait with settle for the chain of per-app syncs. One then
 * checks that signing out, clearing local tables and signing in again restores the same values.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;

import app.auth.AuthActivity;
import app.course.CourseHost;
import app.database.TestCourse;
import app.database.UserDataDbHelper;
import app.evretro.items.LevelProgress;
import app.performance.MainHost;
import app.progress.EarningsManager;
import app.progress.HintsRepository;
import app.progress.CourseRepository;
import app.util.PreferenceStore;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserDataSyncTest {

    /** A screen of the app (an AuthActivity). */
    public static class Host extends AuthActivity {
        /**
         * Both auth callbacks are left empty so the activity can be created without reacting to
         * sign-in results.
         */
        @Override
        public void onAuthCompleted() {
        }

        @Override
        public void onAuthFailed() {
        }
    }

    private Host host;
    /**
     * Root of this user's remote data, "v1/users/" plus the uid; every remote path asserted below
     * hangs off it.
     */
    private String user;

    /** An e-mail account signed up through the sign-in stand-in, as the register form does. */
    @Before
    public void signIn() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("anna@mail.example", "secret1");
        // The uid read here must belong to the account just signed up, or every remote path in the
        // tests points at the wrong user.
        user = "v1/users/" + FirebaseAuth.getInstance().getUid();
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        // The theme is applied before create so that views inflated during create pick it up.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        host = controller.create().get();
        // The sign-in type is stored before any sync class reads it.
        PreferenceStore.setUserSignInType(host, 1);
        // Course 24 is made present locally because every test here works on it.
        new CourseRepository(host).ensureCourse(24);
    }

    @After
    public void close() {
        // Closes the main screen and removes the installed course so that the next test starts
        // without either.
        MainHost.close();
        TestCourse.reset();
    }

    /**
     * Reads one remote value synchronously: the listener fills a one-element array, and idling the
     * main looper delivers the callback before the method returns. It returns null when the path
     * holds no data or the read is cancelled, since onCancelled leaves the slot empty.
     */
    private Object remote(String path) {
        // An array rather than a plain local, because the anonymous listener can only write
        // through an effectively final reference.
        Object[] value = {null};
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    @Test
    public void aChangedSettingIsStoredUnderTheUser() {
        new UserDataSync().uploadSettingValue(host, "sr", 0.8f);
        // Idling the main looper lets the upload's write run before remote reads it back.
        shadowOf(Looper.getMainLooper()).idle();
        // The stored value is compared with a tolerance because 0.8f widened to a double is not
        // exactly 0.8.
        assertEquals(0.8, ((Number) remote(user + "/cg/sr/st")).doubleValue(), 0.001);
    }

    @Test
    public void theCurrentCourseIsStoredForTheUsersOtherDevices() {
        // The course id is written to is/cc/ac/id; the looper idle that follows lets the write
        // finish first.
        new CourseSyncTask(host).insertCurrentCourse(host, 24);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(24L, ((Number) remote(user + "/is/cc/ac/id")).longValue());
    }

    @Test
    public void changedWordProgressIsUploadedAndMarkedSynced() throws Exception {
        UserDataDbHelper db = UserDataDbHelper.getInstance(host);
        // Builds a word-progress row the way the app stores it; changed = 1 marks it as not yet
        // uploaded, and the test passes once the sync sets it back to 0.
        ContentValues row = new ContentValues();
        row.put("languageID", 24);
        row.put("p_WP_ID", 1);
        row.put("gamesPlayedStatus", 2);       // game 201 played
        row.put("gamesBestAnswerStatus", 2);
        row.put("timestamp", 2);               // and not sent yet
        row.put("changed", 1);
        db.insert("progressWords", null, row);

        // Runs the task's work directly on this thread with the arguments 24, 2 and 0; the upload
        // then completes through callbacks, so the loop below waits for it.
        new ProgressSyncTask(host).doInBackground(24, 2, 0);
        Cursor cursor = null;
        // Polls at most 50 times, each round advancing the main looper by 100 ms and sleeping 20
        // ms of real time. A round that finds changed = 0 breaks out with its cursor still open
        // for the assertion after the loop.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            cursor = db.query("Select changed from progressWords where p_WP_ID = 1");
            cursor.moveToFirst();
            if (cursor.getInt(0) == 0) break;
            cursor.close();
            Thread.sleep(20);
        }
        assertEquals(0, cursor.getInt(0));
        cursor.close();
        // The uploaded row appears under cs/24/2/si/1/cg/1 with the value 1.
        assertEquals(1L, ((Number) remote(user + "/cs/24/2/si/1/cg/1")).longValue());
    }

    /** Lets the sync's background tasks, database callbacks and delayed steps run. */
    private static void settle() throws InterruptedException {
        // With a condition that is always true, this runs exactly the 40 minimum rounds.
        settle(() -> true);
    }

    /** As settle, then on (up to 8 s more on a busy machine) until the step is done. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Because || short-circuits while i < 40, done is not evaluated at all in the first 40
        // rounds; a condition that calls remote therefore makes no remote reads before about 2 s
        // have passed. Each round also advances MainHost by 100 ms.
        for (int i = 0; i < 200 && (i < 40 || !done.getAsBoolean()); i++) {
            Thread.sleep(50);
            MainHost.idle(100);
        }
    }

    @Test
    public void aSignedInUsersProgressHintsAndFlowersGoUpAndComeBackIntoTheLocalTables() throws Exception {
        // a user who has not signed in on this device: no sync of the account runs on
        FirebaseAuth.getInstance().signOut();
        // The main screen is opened while signed out, so the progress, earnings and hints below
        // are stored only locally.
        MainActivity main = MainHost.open();
        // signed out: a lesson's right answer in "choose the word" (208), its flowers and bees, hints
        ArrayList<LevelProgress> answers = new ArrayList<>();
        // The game id 208 given here is the one that bestAnswers later expects through
        // getLevelFlag(2, 208).
        answers.add(new LevelProgress(1, 1, 208, 208, 3, "w3", 0, 0, 1, 0, 0, false));
        new app.progress.ProgressSyncTask(main, 24, 2, 8, answers).doInBackground();
        new EarningsManager().addEarnings(main, 2, 30, 2);
        new HintsRepository().addHints(main, 2, 1);
        // Hint counts are captured now so that the remote copy, and later the restored copy, can
        // be compared with what the local table held.
        int[] hints = new HintsRepository().getHints(main);

        // signing in from the sign-in form, and keeping the progress made so far ("yes")
        main.signInWithCredentials(4, "anna@mail.example", "secret1");
        // Two seconds of MainHost time let the sign-in reach the dialog about the local progress
        // before its right button is tapped.
        MainHost.idle(2000);
        CourseHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.right_btn));
        // Waits until apps 1, 2 and 3 of course 24 are all marked synchronised and the path
        // cs/24/2/si/3/cg/8 exists remotely.
        settle(() -> PreferenceStore.isSynchronizationStatus(main, 24, 1) && PreferenceStore.isSynchronizationStatus(main, 24, 2) && PreferenceStore.isSynchronizationStatus(main, 24, 3) && remote(user + "/cs/24/2/si/3/cg/8") != null);
        // The 30 flowers from addEarnings end up at ea/fl, and the first hint count ends up at
        // bo/hi/1.
        assertEquals(30L, ((Number) remote(user + "/ea/fl")).longValue());
        assertEquals((long) hints[0], ((Number) remote(user + "/bo/hi/1")).longValue());
        assertNotNull(remote(user + "/cs/24/2/si/3/cg/8"));
        // each app of the course is done, which ends the sync's chain
        for (int app = 1; app <= 3; app++) assertTrue(PreferenceStore.isSynchronizationStatus(main, 24, app));

        // signed out, the local rows (still there) cleared, signed in again: they come back
        main.signOutUser();
        MainHost.idle(500);
        // After sign-out, the local word row still holds the best-answer flag for game 208.
        assertEquals(app.util.AppUtils.getLevelFlag(2, 208), bestAnswers(main));
        UserDataDbHelper db = UserDataDbHelper.getInstance(main);
        // Local tables and the flower count are emptied by hand, so the values asserted after the
        // next sign-in can only have come from the remote tree.
        db.execute("Delete from progressWords");
        db.execute("Delete from hints");
        PreferenceStore.setFlowers(main, 0);
        main.signInWithCredentials(4, "anna@mail.example", "secret1");
        // Waits for the flowers to reach 30 and for the word row to reappear with the same flag;
        // bestAnswers returns -1 while the row is missing.
        settle(() -> PreferenceStore.getFlowers(main) == 30 && bestAnswers(main) == app.util.AppUtils.getLevelFlag(2, 208));
        assertEquals(30, PreferenceStore.getFlowers(main));
        assertEquals(hints[0], new HintsRepository().getHints(main)[0]);
        assertEquals(hints[1], new HintsRepository().getHints(main)[1]);
        assertEquals(app.util.AppUtils.getLevelFlag(2, 208), bestAnswers(main));
    }

    @Test
    public void aNewAccountWithoutProgressKeepsItsCourse() throws Exception {
        // Signing out first makes the sign-in below start on a device that holds no local progress
        // for the account.
        FirebaseAuth.getInstance().signOut();
        MainActivity main = MainHost.open();
        main.signInWithCredentials(4, "anna@mail.example", "secret1");
        // Plain settle runs only its fixed 40 rounds, with no extra condition.
        settle();
        // The course made present in setup stays the selected one and is also written to
        // is/cc/ac/id.
        assertEquals(24, app.util.AppUtils.getLanguageId(main));
        assertEquals(24L, ((Number) remote(user + "/is/cc/ac/id")).longValue());
    }

    /** The games that word 3 was answered right in, as its row holds them; -1 without a row. */
    private static int bestAnswers(MainActivity main) {
        // Reads word 3 of course 24; moveToFirst is false when no such row exists, and that case
        // yields -1.
        Cursor word = UserDataDbHelper.getInstance(main).query("Select gamesBestAnswerStatus from progressWords where languageID = 24 and p_WP_ID = 3");
        int best = word.moveToFirst() ? word.getInt(0) : -1;
        word.close();
        return best;
    }
}
