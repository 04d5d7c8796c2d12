/*
 * Binds MoreMenuAdapter to a RecyclerView inside a bare themed activity. Through each row's
 * SettingHolder it checks what a plain row, a language row and a switch row display, and which id
 * the adapter's listener receives on a tap. Every tap is recorded in the shared tapped list, which
 * the assertions compare in order.
 */
package app.store.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.store.holders.SettingHolder;
import app.store.model.LessonInfo;

@RunWith(RobolectricTestRunner.class)
public class MoreMenuAdapterTest {

    /**
     * Filled by the listener set in shown; JUnit creates a new instance for each test method, so
     * the list starts empty every time.
     */
    private final ArrayList<Integer> tapped = new ArrayList<>();

    private RecyclerView shown(ArrayList<LessonInfo> items) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.norvotix.R.style.AppTheme);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MoreMenuAdapter adapter = new MoreMenuAdapter(activity, items, 0);
        adapter.setListener((view, id) -> tapped.add(id));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Draining the main looper lets the list lay out its rows, so row() finds holders instead
        // of null.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static SettingHolder row(RecyclerView list, int position) {
        // The cast assumes every row is bound by a SettingHolder; a position not yet laid out
        // gives null.
        return (SettingHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aTapGivesTheItemIdAndALanguageRowItsLanguage() {
        RecyclerView list = shown(new ArrayList<>(Arrays.asList(
                new LessonInfo(7, 1, "About", 0),
                new LessonInfo(8, 8, "Deutsch", "German", 0, 24, true))));
        assertEquals("About", row(list, 0).getName().getText().toString());
        assertTrue(row(list, 1).getRadioButton().isChecked());
        assertEquals("German", row(list, 1).getNameTo().getText().toString());
        row(list, 0).itemView.performClick();
        row(list, 1).itemView.performClick();
        // The plain row reports 7, its first constructor value, while the language row reports 24,
        // a later value, rather than its first value 8.
        assertEquals(Arrays.asList(7, 24), tapped);
    }

    @Test
    public void aSwitchTheListenerLeavesAsItWasShowsItsNewState() {
        ArrayList<LessonInfo> items = new ArrayList<>(Arrays.asList(new LessonInfo(27, 2, "Sound", 0, true)));
        RecyclerView list = shown(items);
        assertTrue(row(list, 0).getSwitch().isChecked());
        row(list, 0).itemView.performClick();
        // The listener only records the id and changes nothing in the item.
        assertEquals(Arrays.asList(27), tapped);
        // Even so, the switch item reads as not locked after the tap.
        assertFalse(items.get(0).isLocked());
    }
}
