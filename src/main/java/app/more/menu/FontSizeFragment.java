/*
 * Settings page listing two font sizes in a RecyclerView, with the row whose id equals the stored
 * text font dimension marked as current. onViewCreated builds the list and hands the recycler and
 * adapter to ItemSelectListener; onResume shows menu page 15 and installs SelectKeyListener for
 * keys. The static accessors let those listeners read the host context and item list, rebuild
 * items and set postEvent. When postEvent is set, destroying the fragment posts
 * DashboardEventBus(1) on the default EventBus.
 */
package app.more.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.fragments.bottom_menu.learn.objects.DashboardEventBus;

import app.store.adapter.MoreMenuAdapter;
import app.store.model.LessonInfo;
import app.util.PreferenceStore;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FontSizeFragment extends BaseMoreMenuFragment {

    /**
     * Set from getActivity in onViewCreated; it is null before that or if no activity was
     * attached.
     */
    public Context activity;
    /**
     * Built once in onViewCreated and handed to the adapter; it stays null if no activity was
     * present.
     */
    public ArrayList<LessonInfo> items;
    /**
     * Set through setSelectionChanged and read only in onDestroy to decide whether to post the
     * dashboard event.
     */
    public boolean postEvent = false;

    // Accessors used by the listener classes of this package
    public static Context getHostContext(FontSizeFragment fragment) { return fragment.activity; }
    public static ArrayList<LessonInfo> getItems(FontSizeFragment fragment) { return fragment.items; }
    public static ArrayList<LessonInfo> callBuildMenuItems(FontSizeFragment fragment, Context context) { return fragment.buildItems(context); }
    public static void setSelectionChanged(FontSizeFragment fragment, boolean changed) { fragment.postEvent = changed; }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.more_menu_parent_layout, container, false);
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();

        // Without an activity, neither the list nor the adapter is set up, and getItems returns
        // null.
        if (activity != null) {
            items = buildItems(activity);

            RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));

            MoreMenuAdapter adapter = new MoreMenuAdapter(activity, items, 15);
            recyclerView.setAdapter(adapter);

            adapter.setListener(new ItemSelectListener(this, recyclerView, adapter));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showMenuPage(15);

        if (getView() != null) {
            // The view must be focusable and hold focus, or its OnKeyListener receives no key
            // events.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new SelectKeyListener(this));
        }
    }

    @Override
    public void onDestroy() {
        // The event is posted before super.onDestroy, and only if a listener flagged a change.
        if (postEvent)
            EventBus.getDefault().post(new DashboardEventBus(1));

        super.onDestroy();
    }

    public final boolean isCurrentFontSize(final int pos) {
        // Example: a stored dimension of 2 marks only the large row; a stored value other than 1
        // or 2 marks neither row.
        return pos == PreferenceStore.getTextFontDimension(getContext());
    }

    public final ArrayList<LessonInfo> buildItems(final Context context) {
        ArrayList<LessonInfo> list = new ArrayList<>();

        //ITEM FONT NORMAL
        final int id = 1;
        // The id is also the value compared with the stored dimension, so the row ids must match
        // the stored font values.
        LessonInfo item = new LessonInfo(id, 3, context.getResources().getString(R.string.more_menu_item_font_normal), R.drawable.text_normal, isCurrentFontSize(id));
        list.add(item);

        //ITEM FONT LARGE
        int id2 = 2;
        LessonInfo item2 = new LessonInfo(id2, 3, context.getResources().getString(R.string.more_menu_item_font_large), R.drawable.text_big, isCurrentFontSize(id2));
        list.add(item2);

        return list;
    }

}
