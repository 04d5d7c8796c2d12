/*
 * Settings page offering two display qualities with ids 2 and 3, where a row is marked when its id
 * equals settings.getDisplay(). The list goes to a MoreMenuAdapter whose QualityItemClickListener
 * stores the clicked value and rebuilds the list in place. onResume shows menu page 11 and
 * installs QualityKeyListener, which sends the back key to handleMenuAction(11).
 */
package app.more.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import app.store.adapter.MoreMenuAdapter;
import app.store.model.LessonInfo;

import java.util.ArrayList;

public class QualityFragment extends BaseMoreMenuFragment {

    /**
     * Set from getActivity in onViewCreated; the click listener uses it to write the display
     * setting and rebuild items.
     */
    public Context activity;
    public View rootView;
    /**
     * The click listener refills this same list instance in place and then calls
     * notifyDataSetChanged.
     */
    public ArrayList<LessonInfo> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.more_menu_parent_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();
        rootView = view;

        // Without an activity, no list or adapter is created and items stays null.
        if (activity != null) {
            items = loadItems(activity);

            RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));

            MoreMenuAdapter adapter = new MoreMenuAdapter(activity, items, 4);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new QualityItemClickListener(this, adapter));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showMenuPage(11);

        if (getView() != null) {
            // The view must be focusable and hold focus, or the key listener gets no events.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new QualityKeyListener(this));
        }
    }

    public final boolean isCurrentQuality(final int pos) {
        // Example: a display value of 3 marks only the high row; any value other than 2 or 3 marks
        // neither row.
        return pos == settings.getDisplay();
    }

    public final ArrayList<LessonInfo> loadItems(final Context context) {
        ArrayList<LessonInfo> list = new ArrayList<>();
        // The same value 3 is passed to both quality items.
        final int width = 3;

        //ITEM QUALITY DEFAULT
        int id2 = 2;
        LessonInfo item2 = new LessonInfo(id2, width, context.getResources().getString(R.string.more_menu_item_quality_defoult), R.drawable.imgi_size_a, isCurrentQuality(id2));
        list.add(item2);

        //ITEM QUALITY HIGH
        int id3 = 3;
        LessonInfo item3 = new LessonInfo(id3, width, context.getResources().getString(R.string.more_menu_item_quality_high), R.drawable.imgi_size_b, isCurrentQuality(id3));
        list.add(item3);

        return list;
    }

}
