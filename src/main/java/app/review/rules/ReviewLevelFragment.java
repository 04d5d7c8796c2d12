/*
 * Runs a level review screen for words or phrases, where subtopicId 4, 5 or 6 selects the
 * learning, mistakes or learned-before title and empty message. Lessons live in the inherited
 * groups list. After each ReviewLoadTask run, LevelLoadCallback replaces them, copies old state
 * through getItemState and getSubItemStatus, then calls setupRecycler and updateLevelCount.
 * LevelItemListener edits the same list when rows are tapped. The scroll position is saved in
 * onResume and onSaveInstanceState, and restored whenever setupRecycler installs a new adapter.
 */
package app.review.rules;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.pojo.MainActivityEventBus;
import com.norvotix.widgets.textview.TextViewCustom;

import app.progress.SubscriptionManager;
import app.review.adapter.TopicAdapter;
import app.review.load.ReviewLoadTask;
import app.review.model.ReviewLesson;
import app.review.model.ReviewPage;
import app.util.TouchFeedbackListener;

import org.greenrobot.eventbus.EventBus;

public class ReviewLevelFragment extends ReviewTimeBaseFragment
{
    public int appId = 2;
    public int subtopicId;

    public Context context;
    public View rootView;
    /**
     * Layout manager state restored by setupRecycler. onViewCreated takes it from the saved
     * bundle, and onResume captures it when a list exists.
     */
    public Parcelable savedRecyclerState;

    /**
     * Null until setupRecycler runs. LevelItemListener reads it through getRecyclerView to redraw
     * rows.
     */
    public RecyclerView recyclerView;

    public ReviewLevelFragment()
    {
    }

    public RecyclerView getRecyclerView() { return recyclerView; }

    public View getRootView() { return rootView; }

    public Context getHostContext() { return context; }

    public int getAppId() { return appId; }

    public int getSubtopicId() { return subtopicId; }

    public final void setupRecycler()
    {
        // Each call builds a new adapter over groups, so the saved scroll state is applied after
        // it is attached.
        recyclerView = rootView.findViewById(R.id.level_recycler);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(lm);

        TopicAdapter adapter = new TopicAdapter(context, appId, groups);
        recyclerView.setAdapter(adapter);

        adapter.setActionListener(new LevelItemListener(this));

        if (savedRecyclerState != null && recyclerView != null && recyclerView.getLayoutManager() != null)
            recyclerView.getLayoutManager().onRestoreInstanceState(savedRecyclerState);
    }

    /**
     * Returns {finished ? 1 : 0, progress} for the first lesson with this id. It returns {0, 0}
     * when groups is null or holds no such lesson.
     */
    public final int[] getItemState(int id)
    {
        int[] data = new int[2];
        data[0] = 0;
        data[1] = 0;
        if (groups != null)
        {
            for (int i = 0; i < groups.size(); i ++)
            {
                if (groups.get(i).getId() == id)
                {
                    data[0] = groups.get(i).isFinished()? 1 : 0;
                    data[1] = groups.get(i).getProgress();
                    break;
                }
            }
        }

        return data;
    }

    /**
     * Returns the progress of child subId under a lesson with this id. It returns 0 when no lesson
     * and child pair matches.
     */
    public final int getSubItemStatus(int id, int subId)
    {
        int result = 0;
        if (groups != null)
        {
            for (int i = 0; i < groups.size(); i ++)
            {
                if (groups.get(i).getId() == id)
                {
                    for (int j = 0; j < groups.get(i).getChildren().size(); j ++)
                    {
                        if (groups.get(i).getChildren().get(j).getId() == subId)
                        {
                            return groups.get(i).getChildren().get(j).getProgress();
                        }
                    }
                }
            }
        }

        return result;
    }

    public final void loadLevelData()
    {
        ReviewLoadTask task = new ReviewLoadTask(context, SubscriptionManager.getInstance(context).isActiveFor(categoryId));
        task.setResultListener(new LevelLoadCallback(this));
        // subtopicId is passed as the third argument, so the load depends on which list this
        // screen shows.
        task.execute(categoryId, appId, subtopicId);
    }

    /**
     * A lesson at progress 1 adds its own total and skips its children. Otherwise each child with
     * nonzero progress adds its total. Example: lesson A at 1 with total 10, plus lesson B at 2
     * whose children have totals 3 and 4 with only the first checked, gives 13.
     */
    public final void updateLevelCount()
    {
        int sum = 0;

        if (groups != null && !groups.isEmpty())
        {
            for (ReviewLesson lesson : groups)
            {
                if (lesson.getProgress() == 1)
                {
                    sum += lesson.getTotal();
                    continue;
                }

                if (lesson.getChildren() != null && !lesson.getChildren().isEmpty())
                {
                    for (ReviewLesson child : lesson.getChildren())
                    {
                        if (child.getProgress() == 0)
                            continue;

                        sum += child.getTotal();
                    }
                }
            }
        }

        setCountText(sum, (appId == 2)
                ? R.string.review_level_words_item
                : R.string.review_level_phrase_item);
    }

    public final String getTitle()
    {
        String title = "";
        // Any other subtopicId leaves the title empty.
        switch (subtopicId)
        {
            case 4://in learning
                title = getResources().getString(appId == 2
                        ? R.string.review_words_learning_title
                        : R.string.review_phr_learning_title);
                break;
            case 5://having mistakes
                title = getResources().getString(appId == 2
                        ? R.string.review_words_mistake_title
                        : R.string.review_phr_mistake_title);
                break;
            case 6://Learned before
                title = getResources().getString(appId == 2
                        ? R.string.review_words_learned_title
                        : R.string.review_phr_learned_title);
                break;
        }

        return title;
    }
    public final String getEmptyMessage()
    {
        String title = "";
        // Any other subtopicId leaves the message empty.
        switch (subtopicId)
        {
            case 4://in learning
                title = getResources().getString(R.string.review_no_content_message_learning);
                break;
            case 5://having mistakes
                title = getResources().getString(R.string.review_no_content_message_mistakes);
                break;
            case 6://Learned before
                title = getResources().getString(R.string.review_no_content_message_learned);
                break;
        }

        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.review_level_fragment, container, false);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        EventBus.getDefault().post(new MainActivityEventBus(6));

        // The scroll position is captured before the reload below rebuilds the adapter. If no list
        // has been built yet, the state already held is kept.
        if (recyclerView != null && recyclerView.getLayoutManager()!= null)
        {
            savedRecyclerState = recyclerView.getLayoutManager().onSaveInstanceState();
        }

        loadLevelData();

        if (getView() != null)
        {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new LevelKeyListener(this));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Stored under the key that onViewCreated reads back.
        if (recyclerView != null && recyclerView.getLayoutManager() != null)
            outState.putParcelable("recyclerView", recyclerView.getLayoutManager().onSaveInstanceState());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        rootView  = view;

        if (getArguments() != null)
        {
            // The defaults are appId 2 (words) and subtopicId 4.
            appId = getArguments().getInt("AppID", 2);
            subtopicId = getArguments().getInt("subtopicID", 4);

            ReviewPage data = (ReviewPage) getArguments().getSerializable("resultWP");
            // Preloaded lessons give getItemState and getSubItemStatus state to copy on the first
            // load.
            if (data != null && data.getLessons() != null)
                groups = data.getLessons();
        }

        if (savedInstanceState != null)
            savedRecyclerState = savedInstanceState.getParcelable("recyclerView");

        TextView title = view.findViewById(R.id.titleTxt);
        title.setText(getTitle());

        RelativeLayout back = view.findViewById(R.id.backBtn);
        new TouchFeedbackListener(back, true).setOnTapListener(new LevelBackListener(this));

        TextViewCustom mes = rootView.findViewById(R.id.noContentMessage);
        if (mes != null)
            mes.setText(getEmptyMessage());

        setLoadingState(rootView, View.VISIBLE, View.INVISIBLE);
        loadLevelData();
        // Before any result arrives, this counts any preloaded groups.
        updateLevelCount();
    }
}
