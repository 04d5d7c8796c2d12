package app.store.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.store.holders.SettingHolder;
import app.store.model.LessonInfo;

@RunWith(RobolectricTestRunner.class)
public class MoreMenuAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ArrayList<Integer> tapped = new ArrayList<>();

    private SettingHolder row(MoreMenuAdapter adapter, int position) {
        SettingHolder holder = adapter.createViewHolder(new FrameLayout(context), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void aTapGivesTheItemIdAndALanguageRowItsLanguage() {
        ArrayList<LessonInfo> items = new ArrayList<>(Arrays.asList(
                new LessonInfo(7, 1, "About", 0),
                new LessonInfo(8, 8, "Deutsch", "German", 0, 24, true)));
        MoreMenuAdapter adapter = new MoreMenuAdapter(context, items, 0);
        adapter.setListener((view, id) -> tapped.add(id));
        SettingHolder about = row(adapter, 0);
        assertEquals("About", about.getName().getText().toString());
        about.itemView.performClick();
        SettingHolder german = row(adapter, 1);
        assertTrue(german.getRadioButton().isChecked());
        assertEquals("German", german.getNameTo().getText().toString());
        german.itemView.performClick();
        assertEquals(Arrays.asList(7, 24), tapped);
    }

    @Test
    public void aSwitchTheListenerLeavesAsItWasShowsItsNewState() {
        ArrayList<LessonInfo> items = new ArrayList<>(Arrays.asList(new LessonInfo(27, 2, "Sound", 0, true)));
        MoreMenuAdapter adapter = new MoreMenuAdapter(context, items, 4);
        adapter.setListener((view, id) -> tapped.add(id));
        SettingHolder sound = row(adapter, 0);
        assertTrue(sound.getSwitch().isChecked());
        sound.itemView.performClick();
        assertEquals(Arrays.asList(27), tapped);
        assertFalse(items.get(0).isLocked());
    }
}
