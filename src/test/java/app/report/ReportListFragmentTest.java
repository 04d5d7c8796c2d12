/*
 * A Robolectric test that hosts a ReportListFragment in the main activity's popup container, with
 * a vocabulary word in its arguments. It compares the rows from buildReportItems with what the
 * list displays, then opens the last row and expects a ReportItemFragment showing that row's
 * title. MainHost.open supplies the activity and the @After hook closes it, so each test starts
 * from a fresh host.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.evretro.items.VocabularyItem;
import app.model2.ListItem;
import app.performance.MainHost;

@RunWith(RobolectricTestRunner.class)
public class ReportListFragmentTest {

    @After
    public void close() {
        MainHost.close();
    }

    @Test
    public void aWordOffersItsPartsAndOpensTheChosenReport() throws Exception {
        MainActivity main = MainHost.open();
        Bundle arguments = new Bundle();
        arguments.putInt("AppID", 2);
        // The word is serialized into the arguments under the key the fragment reads, next to the
        // same 2 given as AppID.
        arguments.putSerializable("wpDescription", new VocabularyItem(2, "auf Wiedersehen", "goodbye", null, null, 0, 0, 0, null, false, null));
        ReportListFragment list = new ReportListFragment();
        list.setArguments(arguments);
        // commitNow attaches the fragment synchronously, so its view exists before
        // buildReportItems and getView are used below.
        main.getSupportFragmentManager().beginTransaction().add(R.id.popup_menu_container, list).commitNow();

        // both texts of the word, and "something else" last
        ArrayList<Integer> types = new ArrayList<>();
        // The rows are built again here, separately from the adapter's own copy, so the count
        // check below shows the adapter got the same number of rows.
        ArrayList<ListItem> rows = list.buildReportItems();
        for (ListItem row : rows) types.add(row.getId());
        assertTrue(types.contains(101) && types.contains(102));
        // the header: the word's meaning, and its meaning in the user's language (English here)
        assertEquals(0, rows.get(0).getId());
        assertEquals("goodbye", rows.get(0).getHint());
        ListItem last = rows.get(rows.size() - 1);
        // The last row must have id 9, so openReportItem is exercised with that closing entry.
        assertEquals(9, last.getId());
        RecyclerView shown = list.getView().findViewById(R.id.rapportRecyclerView);
        assertEquals(rows.size(), shown.getAdapter().getItemCount());

        ReportListFragment.openReportItem(list, last);
        // The item fragment is added through the fragment manager, so the looper runs for 500 ms
        // before it is looked up by tag.
        MainHost.idle(500);
        ReportItemFragment item = (ReportItemFragment) main.getSupportFragmentManager().findFragmentByTag("rapportItemFragment");
        assertNotNull(item);
        assertEquals(last.getTitle(), ((TextView) item.getView().findViewById(R.id.title_txt)).getText().toString());
    }
}
