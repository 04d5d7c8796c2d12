package app.more.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.performance.MainHost;
import app.store.model.LessonInfo;
import app.util.PreferenceStore;
import menu.more.MoreSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

    @After
    public void close() {
        MainHost.close();
    }

    /** Taps the row of the page's list that has the item id. */
    private static void tap(Fragment page, int itemId) {
        RecyclerView list = page.getView().findViewById(R.id.recycle_view);
        java.util.ArrayList<LessonInfo> items = ((app.store.adapter.MoreMenuAdapter) list.getAdapter()).items;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == itemId) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                MainHost.idle(500);
                return;
            }
        }
        throw new AssertionError("no row " + itemId);
    }

    private static Fragment page(MoreSettingsFragment host, int menuId) {
        return host.getChildFragmentManager().findFragmentByTag("more_menu_page_" + menuId);
    }

    @Test
    public void theSettingsPageTurnsTheSoundOffAndBackLeadsHome() throws Exception {
        MainActivity main = MainHost.tab(R.id.dash_menu_more);
        MoreSettingsFragment host = (MoreSettingsFragment) main.getSupportFragmentManager().findFragmentByTag("dash_bottom_fragment_2131362241");
        assertTrue(page(host, 0) instanceof MoreMenuFragment2);

        tap(page(host, 0), 4);
        assertTrue(page(host, 4) instanceof MoreMenuParentFragment);
        // the page's title is the settings row's
        assertEquals(main.getString(R.string.more_menu_item_settings), ((android.widget.TextView) page(host, 4).getView().findViewById(R.id.title_selected)).getText().toString());
        int sound = PreferenceStore.getExerciseSettings(main).getSound();
        tap(page(host, 4), 27);
        assertEquals(1 - sound, PreferenceStore.getExerciseSettings(main).getSound());

        ((MoreMenuParentFragment) page(host, 4)).handleMenuAction(4);
        MainHost.idle(500);
        assertEquals(0, host.currentMenu);
    }

    @Test
    public void theFontSizePageStoresTheChosenSize() throws Exception {
        MainActivity main = MainHost.tab(R.id.dash_menu_more);
        MoreSettingsFragment host = (MoreSettingsFragment) main.getSupportFragmentManager().findFragmentByTag("dash_bottom_fragment_2131362241");
        host.showMenu(15, 1);
        MainHost.idle(500);
        tap(page(host, 15), 2);
        assertEquals(2, PreferenceStore.getTextFontDimension(main));
        assertTrue(((FontSizeFragment) page(host, 15)).items.get(1).isLocked());
    }

    @Test
    public void restoringAPurchaseTakesOnlyAWholeOrderId() throws Exception {
        MainActivity main = MainHost.tab(R.id.dash_menu_more);
        MoreSettingsFragment host = (MoreSettingsFragment) main.getSupportFragmentManager().findFragmentByTag("dash_bottom_fragment_2131362241");
        host.showMenu(28, 1);
        MainHost.idle(500);
        RestorePurchaseFragment restore = (RestorePurchaseFragment) page(host, 28);
        restore.orderEditText.setText("GPA.1234");
        assertEquals(false, restore.isValidOrderId(restore.orderEditText));
        restore.orderEditText.setText("GPA.1234-5678-9012-34567");
        assertTrue(restore.isValidOrderId(restore.orderEditText));
    }
}
