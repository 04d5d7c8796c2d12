/*
 * Review screen that lists word or phrase levels. On view creation it takes an optional initial
 * level list from the arguments, restores the selected index, shows the loading animation and
 * starts a background load, and it loads again on every resume. TimeLoadListener stores the loaded
 * levels, marks the selected level done, rebuilds the list and updates the count.
 * TimeSelectListener moves the done mark when a row is tapped, and selectedIndex survives
 * recreation through saved state.
 */
package app.review.rules;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.pojo.MainActivityEventBus;

import app.progress.SubscriptionManager;
import app.review.adapter.ReviewTimeAdapter;
import app.review.load.ReviewLoadTask;
import app.review.model.ReviewPage;
import app.review.model.ReviewRuleItem;

import org.greenrobot.eventbus.EventBus;

public class ReviewTimeFragment extends ReviewTimeBaseFragment {

    /**
     * The host activity, used for the adapter, the loader and the launch context.
     */
    public Context ctx;
    public View rootView;
    /**
     * Index of the selected level. It is saved under "selectedItem" and read by TimeLoadListener
     * when a load finishes.
     */
    public int selectedIndex = 0;

    public static View getRootView(ReviewTimeFragment fragment) {
        return fragment.rootView;
    }

    public static int getSelectedIndex(ReviewTimeFragment fragment) {
        return fragment.selectedIndex;
    }

    public static Context getHostContext(ReviewTimeFragment fragment) {
        return fragment.ctx;
    }

    public static void refreshRecycler(ReviewTimeFragment fragment) {
        fragment.setupRecyclerView();
    }

    public static void refreshTitle(ReviewTimeFragment fragment) {
        fragment.updateTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.review_time_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts event code 6 each time the screen resumes.
        EventBus.getDefault().post(new MainActivityEventBus(6));
        // Reloads on every resume, including straight after the load started in onViewCreated on
        // first display.
        loadData();
        if (getView() != null) {
            // The view has to be focusable and focused to receive the back key events sent to
            // BackKeyListener.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new BackKeyListener(this));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedItem", selectedIndex);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.ctx = getActivity();
        this.rootView = view;

        if (getArguments() != null) {
            // Optional initial data; topics found here are used as the levels until a load
            // replaces them.
            ReviewPage list = (ReviewPage) getArguments().getSerializable("resultWP");
            if (list != null) {
                if (list.getTopics() != null) {
                    levels = list.getTopics();
                }
            }
        }
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("selectedItem", 0);
        }
        // Shows the loading animation and hides the empty state until a load result arrives.
        setLoadingState(rootView, View.VISIBLE, View.INVISIBLE);
        loadData();
        updateTitle();
    }

    /**
     * Builds a new adapter over the current levels list on each call, and binds the selection
     * listener to that adapter instance.
     */
    public final void setupRecyclerView() {
        RecyclerView recyclerView = rootView.findViewById(R.id.time_tecycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(linearLayoutManager);

        // appId becomes the adapter's contentType, which chooses the words or phrase count text.
        ReviewTimeAdapter adapter = new ReviewTimeAdapter(ctx, appId, levels);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new TimeSelectListener(this, adapter));
    }

    public final void loadData() {
        // The loader is told whether a subscription is active for this language, and it runs with
        // the category id, the app id and 3.
        ReviewLoadTask task = new ReviewLoadTask(ctx, SubscriptionManager.getInstance(ctx).isActiveFor(categoryId));
        task.setResultListener(new TimeLoadListener(this));
        task.execute(categoryId, appId, 3);
    }

    /**
     * The count comes from the first level marked done; when none is marked, the count is 0 and
     * the review button dims.
     */
    public final void updateTitle() {
        ReviewRuleItem nexLevel = null;
        if (levels != null && !levels.isEmpty()) {
            for (ReviewRuleItem sl : levels) {
                if (sl.isDone()) {
                    nexLevel = sl;
                    break;
                }
            }
        }

        setCountText(nexLevel != null ? nexLevel.getExamples().size() : 0, (appId == 2) ? R.string.review_level_words_item : R.string.review_level_phrase_item);
    }

    public static int setSelectedIndex(ReviewTimeFragment fragment, int selectedIndex) {
        fragment.selectedIndex = selectedIndex;
        return selectedIndex;
    }
}
