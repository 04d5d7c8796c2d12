package app.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;

import app.auth.AuthActivity;
import app.database.TestCourse;
import app.database.UserDataDbHelper;
import app.progress.CourseRepository;
import app.util.PreferenceStore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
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

@RunWith(RobolectricTestRunner.class)
public class UserDataSyncTest {

    /** A screen of the app with a signed-in user (the sign-in stand-in signs nobody in). */
    public static class Host extends AuthActivity {
        @Override
        public void onAuthCompleted() {
        }

        @Override
        public void onAuthFailed() {
        }

        @Override
        public FirebaseUser getCurrentUser() {
            return new FirebaseUser() {
                public String getUid() {
                    return "u1";
                }

                public boolean isAnonymous() {
                    return false;
                }

                public String getEmail() {
                    return "anna@example.com";
                }

                public String getDisplayName() {
                    return "Anna";
                }

                public Task<Void> delete() {
                    return null;
                }
            };
        }
    }

    private Host host;

    @Before
    public void signIn() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        host = controller.create().get();
        PreferenceStore.setUserSignInType(host, 1);
        com.google.firebase.auth.FirebaseAuth.getInstance().createUserWithEmailAndPassword("anna@example.com", "secret-1");
        new CourseRepository(host).ensureCourse(24);
    }

    @After
    public void close() {
        TestCourse.reset();
    }

    private Object remote(String path) {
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
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.8, ((Number) remote("v1/users/u1/cg/sr/st")).doubleValue(), 0.001);
    }

    @Test
    public void theCurrentCourseIsStoredForTheUsersOtherDevices() {
        new CourseSyncTask(host).insertCurrentCourse(host, 24);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(24L, ((Number) remote("v1/users/u1/is/cc/ac/id")).longValue());
    }

    @Test
    public void changedWordProgressIsUploadedAndMarkedSynced() throws Exception {
        UserDataDbHelper db = UserDataDbHelper.getInstance(host);
        ContentValues row = new ContentValues();
        row.put("languageID", 24);
        row.put("p_WP_ID", 1);
        row.put("gamesPlayedStatus", 2);       // game 201 played
        row.put("gamesBestAnswerStatus", 2);
        row.put("timestamp", 2);               // and not sent yet
        row.put("changed", 1);
        db.insert("progressWords", null, row);

        new ProgressSyncTask(host).doInBackground(24, 2, 0);
        Cursor cursor = null;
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
        assertEquals(1L, ((Number) remote("v1/users/u1/cs/24/2/si/1/cg/1")).longValue());
    }
}
