/*
 * Shares the app from the More page while signed out, then again after a Firebase email sign-in,
 * and checks the shared text: first the store link, then a link carrying the user's uid as
 * invitedby. The share helper walks the UI each time: the More page's list, its row with id 16,
 * that row's page and share button, the options' text button, and finally the chooser intent that
 * the activity started.
 */
package app.more.menu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.course.CourseHost;
import app.performance.MainHost;
import app.store.model.LessonInfo;
import menu.more.MoreSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class ShareOptionsTest {

    @After
    public void close() {
        MainHost.close();
    }

    /** From the More page's share row, the share page's button and the options' text button. */
    private static String share(MainActivity main, MoreSettingsFragment host) {
        // Opens menu page 0, so its list can be found under "more_menu_page_0".
        host.showMenu(0, 1);
        MainHost.idle(500);
        RecyclerView list = host.getChildFragmentManager().findFragmentByTag("more_menu_page_0").getView().findViewById(R.id.recycle_view);
        // The adapter's items are searched for id 16, because that row's position is not fixed
        // here.
        java.util.ArrayList<LessonInfo> items = ((app.store.adapter.MoreMenuAdapter) list.getAdapter()).items;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == 16) {
                // Scrolling first gets the row bound, since findViewHolderForAdapterPosition gives
                // null for a position that has no laid-out holder.
                list.scrollToPosition(i);
                MainHost.idle(100);
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        MainHost.idle(500);
        Fragment page = host.getChildFragmentManager().findFragmentByTag("more_menu_page_16");
        CourseHost.tap(page.getView().findViewById(R.id.shareButton));
        MainHost.idle(500);
        main.getSupportFragmentManager().findFragmentByTag("tag_menu_16").getView().findViewById(R.id.share_text_button).performClick();
        MainHost.idle(500);
        // The started activity is a chooser, so the shared text sits on the intent it wraps under
        // EXTRA_INTENT, not on the chooser itself.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void signedOutTheAppIsSharedAndSignedInTheReferralLink() throws Exception {
        MainActivity main = MainHost.tab(R.id.dash_menu_more);
        MoreSettingsFragment host = (MoreSettingsFragment) main.getSupportFragmentManager().findFragmentByTag("dash_bottom_fragment_2131362241");
        assertTrue(share(main, host).contains("https://play.google.com/store/apps/details?id=com.norvotix"));

        // an account made elsewhere signs in here
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("cleo@mail.example", "secret-1");
        // Creating the account also signs it in, so it is signed out first to let
        // signInWithCredentials do the sign-in through the activity.
        FirebaseAuth.getInstance().signOut();
        main.signInWithCredentials(4, "cleo@mail.example", "secret-1");
        // Sign-in finishes in the background, so the activity is polled until it has a current
        // user, then idled a little more.
        MainHost.waitFor(() -> main.getCurrentUser() != null);
        MainHost.idle(600);
        String uid = main.getCurrentUser().getUid();
        // "%3D" is the URL-encoded "=", so the uid appears as an encoded invitedby parameter
        // inside the shared link.
        assertTrue(share(main, host).contains("invitedby%3D" + uid));
    }
}
