/*
 * Starts the app the way a user would: first-start setup, the splash screen, then the main
 * activity built from the Intent the splash launches. It then goes to the More tab, opens the
 * store from its row and switches to the hints tab. There it checks the hint pack prices and that
 * tapping buy neither marks a pack purchased nor changes the hint counts. Small helpers pace the
 * main looper with short real sleeps, send raw touch events and strip a price label to its digits,
 * so the check does not depend on the currency format.
 */
package app.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.StartProgram;
import com.norvotix.activities.MainActivity;
import com.norvotix.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.performance.MainHost;
import app.progress.HintsRepository;
import app.store.adapter.MoreMenuAdapter;
import app.store.callback.HintStoreFragment;
import app.util.PreferenceStore;
import menu.more.MoreSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class HintStoreFragmentTest {

    /**
     * Each step sleeps 20 ms of real time, letting background threads progress, then advances the
     * main looper 100 ms; idle(10) therefore covers about one second of app time.
     */
    static void idle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void tap(View view) throws InterruptedException {
        // A down event and an up event at (1,1) go through the view's own touch handling, unlike
        // performClick, which skips it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(10);
    }

    static String digits(View card, int id) {
        // \D removes every non-digit, so a label such as "$1.99" becomes "199" regardless of
        // currency sign or separator.
        return ((TextView) card.findViewById(id)).getText().toString().replaceAll("\\D", "");
    }

    @Test
    public void theStoreListsItsHintPacksWithPricesAndABuyStaysUnpaid() throws Exception {
        StartProgram.firstStart();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent[] next = new Intent[1];
        // Polls up to 100 times for the Intent the splash starts, idling between tries; if none
        // arrives, next[0] stays null and the main activity is built without it.
        for (int i = 0; i < 100 && (next[0] = shadowOf(splash).getNextStartedActivity()) == null; i++) idle(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        idle(5);
        main.bottomNavigation.setSelectedItemId(R.id.dash_menu_more);
        idle(5);
        // the More page's store row, then the store's hints tab
        Fragment more = MainHost.find(main, MoreSettingsFragment.class).getChildFragmentManager().findFragmentByTag("more_menu_page_0");
        RecyclerView rows = more.getView().findViewById(R.id.recycle_view);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Row id 1 is found by scanning the adapter's items, so the click works wherever that
            // row sits; its holder must already be laid out, or findViewHolderForAdapterPosition
            // returns null.
            if (((MoreMenuAdapter) rows.getAdapter()).items.get(i).getId() == 1) rows.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        idle(10);
        tap(main.findViewById(R.id.title_tab_two));
        RecyclerView list = MainHost.find(main, HintStoreFragment.class).getView().findViewById(R.id.hintsRecycler);
        // Measuring and laying out the list by hand at 1080×4000 px creates its first rows as
        // children, so getChildAt(0) and getChildAt(1) return views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);

        // the store's hint packs come first, with the catalogue's prices in the user's currency format
        View packs = list.getChildAt(0);
        assertEquals("199", digits(packs, R.id.price1Txt));
        assertEquals("499", digits(packs, R.id.price2Txt));
        assertEquals("999", digits(packs, R.id.price3Txt));
        assertEquals("1999", digits(packs, R.id.price4Txt));
        // The hint counts are read before the tap, so the equality below shows the buy left them
        // unchanged.
        int[] hints = new HintsRepository().getHints(main);
        tap(packs.findViewById(R.id.buy1Btn));
        assertTrue(PreferenceStore.isNotPurchased(main, "com.fel.all.gamepackage1"));
        assertArrayEquals(hints, new HintsRepository().getHints(main));

        // hints bought with flowers need an account, and this user has not signed in
        tap(list.getChildAt(1).findViewById(R.id.buy1Btn));
        assertEquals(main.getString(R.string.dialog_register_to_buy_hints_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_txt)).getText().toString());
    }
}
