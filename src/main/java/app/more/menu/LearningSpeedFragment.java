/*
 * The list built by loadItems is handed to a MoreMenuAdapter with a SpeedItemClickListener. That
 * listener writes the clicked value through the inherited settings object and rebuilds this same
 * list in place. onResume shows menu page 9 and installs LearningSpeedKeyListener, which sends the
 * back key to handleMenuAction(9).
 */
package app.more.menu;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import app.store.adapter.MoreMenuAdapter;
import app.store.model.LessonInfo;

import java.util.ArrayList;

/**
 * Settings page offering four learning speeds with ids 1 to 4, each matched against
 * settings.getMode().
 */
public class LearningSpeedFragment extends BaseMoreMenuFragment {

    /**
     * Taken from getActivity in onViewCreated and used by the click listener to write settings and
     * rebuild items.
     */
    public Context activity;
    public View rootView;
    /**
     * The click listener clears and refills this list instance in place and then calls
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
            adapter.setListener(new SpeedItemClickListener(this, adapter));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showMenuPage(9);

        if (getView() != null) {
            // Focus is requested so that the key listener set next can receive the back key.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new LearningSpeedKeyListener(this));
        }
    }

    public final boolean isCurrentSpeed(final int pos) {
        // Example: mode 3 marks only the fast row; a mode outside 1 to 4 marks none.
        return pos == settings.getMode();
    }

    public final ArrayList<LessonInfo> loadItems(final Context context) {
        Log.d("gkrlegr", settings.getMode() + " ");

        ArrayList<LessonInfo> list = new ArrayList<>();
        // The same value 5 is passed to all four items.
        final int width = 5;

        //ITEM SLOW
        int id = 1;
        // Each id is both the row's identity and the value compared with the current mode.
        LessonInfo item = new LessonInfo(id, width, context.getResources().getString(R.string.learning_speed_slow_title), context.getResources().getString(R.string.learning_speed_slow_content), R.drawable.spd1, isCurrentSpeed(id));
        list.add(item);

        //ITEM MEDIUM
        int id2 = 2;
        LessonInfo item2 = new LessonInfo(id2, width, context.getResources().getString(R.string.learning_speed_medium_title), context.getResources().getString(R.string.learning_speed_medium_content), R.drawable.spd2, isCurrentSpeed(id2));
        list.add(item2);

        //ITEM FAST
        int id3 = 3;
        LessonInfo item3 = new LessonInfo(id3, width, context.getResources().getString(R.string.learning_speed_fast_title), context.getResources().getString(R.string.learning_speed_fast_content), R.drawable.spd3, isCurrentSpeed(id3));
        list.add(item3);

        //ITEM CRAZY
        int id4 = 4;
        LessonInfo item4 = new LessonInfo(id4, width, context.getResources().getString(R.string.learning_speed_crazy_title), context.getResources().getString(R.string.learning_speed_crazy_content), R.drawable.spd4, isCurrentSpeed(id4));
        list.add(item4);

        return list;
    }

}
