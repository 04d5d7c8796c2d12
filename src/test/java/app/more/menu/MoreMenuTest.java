/*
 * Drives the More tab's menu pages inside Robolectric through MainHost. Each screen test opens the
 * main activity on the More tab, reads the settings host fragment by its bottom-fragment tag, and
 * reaches each child page by the tag "more_menu_page_" plus its menu id. Rows are tapped by item
 * id through the page's list adapter. The looper is then idled so the page change settles before
 * the next lookup. The transfer tests instead build a TransferItemsAdapter in a bare activity and
 * lay its list out by hand to read row titles.
 */
package app.more.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.performance.MainHost;
import app.store.adapter.TransferItemsAdapter;
import app.store.model.LessonInfo;
import app.store.model.MenuEntry;
import app.util.PreferenceStore;
import menu.more.MoreSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

    /**
     * Runs after every test, failing ones included, so the host that MainHost.tab opened is closed
     * before the next test starts.
     */
    @After
    public void close() {
        MainHost.close();
    }

    /** Taps the row of the page's list that has the item id. */
    public static void tap(Fragment page, int itemId) {
        // The row's adapter position is found by matching LessonInfo ids in the adapter's items,
        // since an item id is not its position. The bound view holder is clicked;
        // findViewHolderForAdapterPosition gives null for a row that is not laid out. Idling 500
        // ms lets the click's page change finish.
        RecyclerView list = page.getView().findViewById(R.id.recycle_view);
        java.util.ArrayList<LessonInfo> items = ((app.store.adapter.MoreMenuAdapter) list.getAdapter()).items;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == itemId) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                MainHost.idle(500);
                return;
            }
        }
        // Reached only when no item carries the id, so the test fails with that id in the message.
        throw new AssertionError("no row " + itemId);
    }

    /**
     * Pages live in the host's child fragment manager; this returns null when no page with that
     * menu id is attached.
     */
    public static Fragment page(MoreSettingsFragment host, int menuId) {
        return host.getChildFragmentManager().findFragmentByTag("more_menu_page_" + menuId);
    }

    @Test
    public void theSettingsPageTurnsTheSoundOffAndBackLeadsHome() throws Exception {
        // Opens the main activity on the More tab through MainHost, then reads the settings host
        // by its fixed bottom-fragment tag.
        MainActivity main = MainHost.tab(R.id.dash_menu_more);
        MoreSettingsFragment host = (MoreSettingsFragment) main.getSupportFragmentManager().findFragmentByTag("dash_bottom_fragment_2131362241");
        // Menu 0, the first page shown, must be a MoreMenuFragment2.
        assertTrue(page(host, 0) instanceof MoreMenuFragment2);

        tap(page(host, 0), 4);
        assertTrue(page(host, 4) instanceof MoreMenuParentFragment);
        // the page's title is the settings row's
        assertEquals(main.getString(R.string.more_menu_item_settings), ((android.widget.TextView) page(host, 4).getView().findViewById(R.id.title_selected)).getText().toString());
        // The stored sound flag is read first so the check holds whichever way it starts: from 1
        // the tap must store 0, and from 0 it must store 1.
        int sound = PreferenceStore.getExerciseSettings(main).getSound();
        tap(page(host, 4), 27);
        assertEquals(1 - sound, PreferenceStore.getExerciseSettings(main).getSound());

        ((MoreMenuParentFragment) page(host, 4)).handleMenuAction(4);
        // handleMenuAction with the page's own id acts as back; after idling, the host must show
        // menu 0 again.
        MainHost.idle(500);
        assertEquals(0, host.currentMenu);
    }

    @Test
    public void eachRowOpensItsPage() throws Exception {
        MainActivity main = MainHost.tab(R.id.dash_menu_more);
        MoreSettingsFragment host = (MoreSettingsFragment) main.getSupportFragmentManager().findFragmentByTag("dash_bottom_fragment_2131362241");
        // the promotional row: the premium pages, whose close button leads back to the list
        tap(page(host, 0), 25);
        // Row 25 opens a PremiumPagerFragment; its close listener is called directly with a null
        // view instead of a real tap.
        assertTrue(page(host, 25) instanceof app.premium.PremiumPagerFragment);
        new app.premium.PagerCloseClickListener((app.premium.PremiumPagerFragment) page(host, 25)).onTap(null);
        MainHost.idle(500);
        assertEquals(0, host.currentMenu);

        // the settings rows, and the settings' sub-pages that return to them
        int[][] pages = {{18, 15, 23}, {9, 11, 26}};
        // The two arrays run in parallel by column. For i = 0 the test taps row 18 on the settings
        // page and expects a CoursesFragment. It then shows menu 9 and expects a
        // LearningSpeedFragment, whose back action must return to menu 4.
        Class<?>[][] kinds = {{CoursesFragment.class, FontSizeFragment.class, TransferFragment.class}, {LearningSpeedFragment.class, QualityFragment.class, AppearanceFragment.class}};
        for (int i = 0; i < 3; i++) {
            // Every round starts again from menu 4, so no round depends on where the previous one
            // left the host.
            host.showMenu(4, 1);
            MainHost.idle(500);
            tap(page(host, 4), pages[0][i]);
            assertTrue(kinds[0][i].isInstance(page(host, pages[0][i])));
            // The sub-page is opened with showMenu rather than by a tap. Its handleMenuAction with
            // its own id must lead back to menu 4.
            host.showMenu(pages[1][i], 1);
            MainHost.idle(500);
            assertTrue(kinds[1][i].isInstance(page(host, pages[1][i])));
            ((BaseMoreMenuFragment) page(host, pages[1][i])).handleMenuAction(pages[1][i]);
            MainHost.idle(500);
            assertEquals(4, host.currentMenu);
        }
    }

    @Test
    public void aLanguageChosenInTheMenuHoldsAtTheNextStart() throws Exception {
        MainActivity main = MainHost.tab(R.id.dash_menu_more);
        MoreSettingsFragment host = (MoreSettingsFragment) main.getSupportFragmentManager().findFragmentByTag("dash_bottom_fragment_2131362241");
        // Opens the page of row 8, whose list items are read as LessonInfo like the menu's own.
        tap(page(host, 0), 8);
        RecyclerView list = page(host, 8).getView().findViewById(R.id.recycle_view);
        java.util.ArrayList<LessonInfo> languages = ((app.store.adapter.MoreMenuAdapter) list.getAdapter()).items;
        for (int i = 0; i < languages.size(); i++) {
            // Clicks every row whose level is 16; the assertion below expects that choice to come
            // back as Locale.UK.
            if (languages.get(i).getLevel() == 16) list.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // the dialog's "yes"
        MainHost.idle(100);
        // The click shows a dialog. Its right_btn gets a synthetic down and up touch pair at (1,
        // 1) rather than performClick, so the view's touch handling runs.
        android.view.View yes = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.right_btn);
        yes.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        yes.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        MainHost.idle(500);

        // The default locale is saved, and in finally it is restored and LocaleUtils.sLocale is
        // reset to null. The Application start changes both for the whole JVM, so later tests
        // would otherwise see them.
        java.util.Locale before = java.util.Locale.getDefault();
        try {
            // An anonymous Application subclass attached to the app context runs onCreate as a new
            // start would, so the stored language is read back.
            new com.norvotix.activities.Application() {{ attachBaseContext(main.getApplicationContext()); }}.onCreate();
            assertEquals(java.util.Locale.UK, com.norvotix.utils.LocaleUtils.sLocale);
        } finally {
            java.util.Locale.setDefault(before);
            com.norvotix.utils.LocaleUtils.sLocale = null;
        }
    }

    @Test
    public void theFontSizePageStoresTheChosenSize() throws Exception {
        MainActivity main = MainHost.tab(R.id.dash_menu_more);
        MoreSettingsFragment host = (MoreSettingsFragment) main.getSupportFragmentManager().findFragmentByTag("dash_bottom_fragment_2131362241");
        // Reads the size of the Learn item's small label in the bottom navigation before the
        // change, to compare with it afterwards.
        android.widget.TextView label = main.bottomNavigation.findViewById(R.id.dash_menu_learn).findViewById(R.id.smallLabel);
        float before = label.getTextSize();
        host.showMenu(15, 1);
        MainHost.idle(500);
        // Taps the row with item id 2 on the font size page. The stored dimension must become 2,
        // and the item at index 1 must report locked.
        tap(page(host, 15), 2);
        assertEquals(2, PreferenceStore.getTextFontDimension(main));
        assertTrue(((FontSizeFragment) page(host, 15)).items.get(1).isLocked());

        // back on the settings, the bottom menu's labels take the larger size
        ((BaseMoreMenuFragment) page(host, 15)).handleMenuAction(15);
        MainHost.idle(500);
        label = main.bottomNavigation.findViewById(R.id.dash_menu_learn).findViewById(R.id.smallLabel);
        // The expected size is the old one times 1.2, within half a pixel: a 12 px label must end
        // between 13.9 and 14.9 px.
        assertEquals(before * 1.2f, label.getTextSize(), 0.5f);
    }

    @Test
    public void restoringAPurchaseTakesOnlyAWholeOrderId() throws Exception {
        MainActivity main = MainHost.tab(R.id.dash_menu_more);
        MoreSettingsFragment host = (MoreSettingsFragment) main.getSupportFragmentManager().findFragmentByTag("dash_bottom_fragment_2131362241");
        host.showMenu(28, 1);
        MainHost.idle(500);
        RestorePurchaseFragment restore = (RestorePurchaseFragment) page(host, 28);
        restore.orderEditText.setText("GPA.1234");
        // isValidOrderId reads the text of the EditText it is given. The short id is rejected, and
        // the id below, in full length and grouping, is accepted.
        assertEquals(false, restore.isValidOrderId(restore.orderEditText));
        restore.orderEditText.setText("GPA.1234-5678-9012-34567");
        assertTrue(restore.isValidOrderId(restore.orderEditText));
    }

    @Test
    public void theTransferPageListsACourseLeftToTransfer() throws Exception {
        MainActivity main = MainHost.tab(R.id.dash_menu_more);
        MoreSettingsFragment host = (MoreSettingsFragment) main.getSupportFragmentManager().findFragmentByTag("dash_bottom_fragment_2131362241");
        // Sets an old phrase status for course 24 before opening the pages, so the transfer list
        // has a row for it.
        new app.progress.CourseStatusStore().updateOldPhraseStatus(main, 24, 0);
        tap(page(host, 0), 4);
        tap(page(host, 4), 23);
        RecyclerView list = ((TransferFragment) page(host, 23)).recyclerView;
        // Laid out by hand so the view holders are bound and title() can read them.
        layOut(list);
        TransferItemsAdapter adapter = ((TransferFragment) page(host, 23)).getAdapter();
        // The row at indexOfId(24) must show transfer_item_name formatted with that course's
        // language title.
        assertEquals(main.getString(R.string.transfer_item_name, app.util.AppUtils.getLanguageTitle(main, 24)), title(list, adapter.indexOfId(24)));
    }

    /** The transfer page's list and adapter as TransferFragment sets them up, in an activity. */
    public static RecyclerView transferList(Integer... ids) {
        // A plain activity is set up so the list has a window. The adapter gets an empty entry
        // list and a copy of the given ids.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        list.setAdapter(new TransferItemsAdapter(activity, new java.util.ArrayList<>(), new java.util.ArrayList<>(java.util.Arrays.asList(ids))));
        return list;
    }

    public static MenuEntry course(int id, int mode) {
        // Only the id, the title "course " plus id, and the mode vary; every other constructor
        // argument is the same for each course.
        return new MenuEntry(id, R.drawable.flowers_24, "course " + id, "", false, 1, mode);
    }

    public static String title(RecyclerView list, int position) {
        // Throws NullPointerException when the position has no bound holder, so callers lay the
        // list out or idle before calling.
        return ((android.widget.TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.titleTxt)).getText().toString();
    }

    @Test
    public void aCourseNewToTheTransferListIsShownAtItsPlace() {
        RecyclerView list = transferList(1, 2, 3, 4);
        TransferItemsAdapter adapter = (TransferItemsAdapter) list.getAdapter();
        // Courses 2 to 4 are added and allowed to settle before course 1 arrives out of order.
        for (int id = 2; id <= 4; id++) adapter.updateItem(course(id, 0));
        MainHost.idle(500);
        // course 1 goes before course 2, by the id order
        adapter.updateItem(course(1, 0));
        // A longer idle lets the insertion finish. Rows 0 to 3 must then read "course 1" to
        // "course 4".
        MainHost.idle(1000);
        for (int i = 0; i < 4; i++) assertEquals("course " + (i + 1), title(list, i));
    }

    @Test
    public void theFlowersRowGoesToTheFirstRowLeftToTransfer() {
        RecyclerView list = transferList(16, 24);
        TransferItemsAdapter adapter = (TransferItemsAdapter) list.getAdapter();
        adapter.updateItem(course(24, 0));
        // The flowers entry uses the constructor without a leading id; the assertion below finds
        // it under id 0.
        adapter.updateItem(new MenuEntry(R.drawable.flowers_24, "flowers", "", false, 2, 0, 5));
        MainHost.idle(500);
        // the flowers row, listed after the course, is updated (as FlowerBalanceListener does):
        // it moves up to the first row left to transfer
        adapter.updateItem(new MenuEntry(R.drawable.flowers_24, "flowers", "", false, 2, 0, 7));
        MainHost.idle(1000);
        // After the update, the flowers row must sit at position 0 and show its own title.
        assertEquals(0, adapter.indexOfId(0));
        assertEquals("flowers", title(list, 0));
    }

    @Test
    public void aTransferredCourseStopsItsLoadingAnimation() {
        RecyclerView list = transferList(16, 24);
        TransferItemsAdapter adapter = (TransferItemsAdapter) list.getAdapter();
        // Course 24 starts in mode 1. The same object is later changed to mode 3 and passed to
        // updateItem again.
        MenuEntry course = course(24, 1);
        adapter.updateItem(course);
        adapter.updateItem(course(16, 0));
        // laid out at once: idling would not end while the loading animation runs
        layOut(list);
        // the course's transfer ends: onSyncStep and onSyncStepChecked each post an
        // ItemSyncRunnable, so its row is updated twice while the first change still animates
        course.setMode(3);
        adapter.updateItem(course);
        layOut(list);
        adapter.updateItem(course);
        layOut(list);
        // Row 0's doneImg must have no animation left after both updates.
        assertNull(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.doneImg).getAnimation());
    }

    public static void layOut(RecyclerView list) {
        // Measures at exactly 480 by 800 px and lays out at that size, which binds the visible
        // rows without running the looper.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
