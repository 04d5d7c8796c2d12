/*
 * Shows the dashboard notification popup: a menu panel over a dimmed background that animates in
 * on first creation and holds a RecyclerView of notifications. loadItems supplies the rows,
 * SwipeCallback handles swipes, DividerDecoration paints the gaps and DashboardItemListener routes
 * row actions. Every close goes through dismissAfter, which plays the exit animations and then
 * posts DashboardDismissRunnable to remove the fragment. The listener, the swipe callback and
 * loadItems all read the context field set in onCreateView, so they rely on the view having been
 * created.
 */
package app.report;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.animation.transition.Animations;
import app.core.animation.transition.DefaultTransition;
import app.core.animation.transition.Direction;
import app.core.animation.transition.Transition;
import app.core.animation.transition.TransitionMode;
import app.model2.GridItem;
import app.reveal.RevealHelper;
import app.util.AppUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.norvotix.R;

import java.util.ArrayList;

import ui.adapter.NotificationAdapter;

public class DashboardMenuFragment extends Fragment {
    private RelativeLayout backgroundView, popupContainer;
    private RelativeLayout menuContainer;
    /**
     * Host activity, captured in onCreateView and null until then. DashboardItemListener,
     * SwipeCallback and loadItems read it directly.
     */
    Context context;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_popup_menu_layout, container, false);
        context = getActivity();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        menuContainer = view.findViewById(R.id.container_menu);
        backgroundView = view.findViewById(R.id.transparent_background);
        popupContainer = view.findViewById(R.id.container_popup);
        popupContainer.setOnClickListener(new DashboardBackgroundClickListener(this));

        // Entry animations run only on a fresh start; after a restore the popup appears without
        // them. The list is set up either way.
        if (savedInstanceState == null) {
            // On Lollipop and newer a reveal opens the menu. Older versions run a 600 ms
            // transition in from the top right.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                new RevealHelper().startReveal(menuContainer, true, null, null);
            } else {
                Animations.TransitionBuilder animation2 = new Animations.TransitionBuilder(menuContainer);
                Transition transit2 = new DefaultTransition(Direction.TOP_RIGHT);
                transit2.setDuration(600);
                transit2.setMode(TransitionMode.IN);
                animation2.addTransition(transit2);
                animation2.build().start();
            }
            Animations.TransitionBuilder animation = new Animations.TransitionBuilder(backgroundView);
            Transition transit = new DefaultTransition();
            transit.setDuration(600);
            transit.setMode(TransitionMode.IN);
            animation.addTransition(transit);
            animation.build().start();

        }

        setupRecycler(view);
    }

    private void setupRecycler(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.notif_recycler_view);

        //LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        //Adapter
        NotificationAdapter adapter = new NotificationAdapter(context, loadItems());
        recyclerView.setAdapter(adapter);
        // Tells the RecyclerView that its own size does not depend on the adapter contents, so
        // item changes need no full relayout.
        recyclerView.setHasFixedSize(true);

        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = createSwipeCallback(recyclerView);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);

        addDivider(recyclerView);

        // The listener is set after the adapter is attached. DashboardItemListener sets itself
        // again on any adapter it rebuilds.
        adapter.setListener(new DashboardItemListener(this, recyclerView));
    }

    private void addDivider(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new DividerDecoration(this));
    }

    /**
     * Returns the stored notifications with duplicates removed. A duplicate has both the id and
     * the column index of an earlier entry; the first one is kept and the order is unchanged.
     * Example: (id 4, col 0), (id 4, col 0), (id 4, col 1) keeps the first and the third. A null
     * or empty store yields one item built as GridItem(1, 0, 0, null, null), so the list is never
     * empty.
     */
    ArrayList<GridItem> loadItems() {
        ArrayList<GridItem> items = new ArrayList<>();
        ArrayList<GridItem> notifications = AppUtils.getNotifications(context);

        if (notifications == null || notifications.isEmpty()) {
            items.add(new GridItem(1, 0, 0, null, null));
            return items;
        }

        for (int i = 0; i < notifications.size(); i++) {
            boolean needAdd = true;
            if (!items.isEmpty()) {
                // Each notification is checked against everything kept so far, and the scan does
                // not stop at the first match, so the cost grows with the square of the count.
                for (GridItem notify : items) {
                    if (notify.getId() == notifications.get(i).getId() && notify.getColumnIndex() == notifications.get(i).getColumnIndex()) {
                        needAdd = false;
                    }
                }
            }
            if (needAdd)
                items.add(notifications.get(i));
        }

        return items;
    }

    /**
     * Starts the close: exit animations on the panel and the background, then
     * DashboardDismissRunnable after delay ms on a Handler for the current thread. It returns
     * early if the views are not bound yet or the fragment has no manager. The background tap
     * passes 600 to wait for the animations. Row actions pass 0, which removes the fragment
     * without waiting for them.
     */
    void dismissAfter(long delay) {
        if (menuContainer == null || popupContainer == null || backgroundView == null)
            return;

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new RevealHelper().startReveal(menuContainer, false, fragmentManager, "poump_menu_container");
        } else {
            Animations.TransitionBuilder animation2 = new Animations.TransitionBuilder(menuContainer);
            Transition transit2 = new DefaultTransition();
            transit2.setDuration(600);
            transit2.setMode(TransitionMode.OUT);
            animation2.addTransition(transit2);
            animation2.build().start();
        }

        Animations.TransitionBuilder animation = new Animations.TransitionBuilder(backgroundView);
        Transition transit = new DefaultTransition();
        transit.setDuration(600);
        transit.setMode(TransitionMode.OUT);
        animation.addTransition(transit);
        animation.build().start();

        // Stops the background tap listener from firing again during the close, so repeated taps
        // do not schedule further removals.
        popupContainer.setClickable(false);

        //close fragment after animations ends
        new Handler().postDelayed(new DashboardDismissRunnable(this, fragmentManager), delay);
    }

    private ItemTouchHelper.SimpleCallback createSwipeCallback(RecyclerView recyclerView) {
        // Drag directions are 0 and swipes go left or right, so rows can be swiped but never
        // reordered.
        return new SwipeCallback(this, 0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, recyclerView);
    }

    /**
     * The tag DashboardDismissRunnable looks up; it removes nothing unless the fragment was added
     * under this tag.
     */
    static final String KEY_TAG = "poump_menu_dashboard";
}
