/*
 * Runs the battery review screen for words when appId is 2 and for phrases otherwise. Rule groups
 * are selected through their expanded flag. onViewCreated reads appId and any preloaded page from
 * the arguments, sets the title and empty message, and starts a ReviewLoadTask.
 * BatteryLoadCallback then replaces sections, calls setupRecycler and calls updateCount. Group
 * taps go through BatteryItemListener, which toggles a group and recounts. The back button and the
 * back key both call goBack, and onResume reloads each time the screen returns.
 */
package app.review.rules;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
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

import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.progress.SubscriptionManager;
import app.review.adapter.BatteryAdapter;
import app.review.load.ReviewLoadTask;
import app.review.model.ReviewPage;
import app.review.model.ReviewRuleGroup;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

import org.greenrobot.eventbus.EventBus;

public class ReviewBatteryFragment extends ReviewTimeBaseFragment
{
    /**
     * 2 selects words; any other value selects phrases for the table, title and count text.
     */
    public int appId = 2;

    public Context context;
    public View rootView;

    public ReviewBatteryFragment()
    {
    }

    public View getRootView() { return rootView; }

    public Context getHostContext() { return context; }

    public int getAppId() { return appId; }

    /**
     * Counts rows for the current language in the words or phrases progress table where isKnow !=
     * 1 and activityState != 0. It returns true only when that count is above 0, and a null or
     * empty cursor gives false.
     */
    public final boolean hasUnlearnedItems()
    {
        boolean hasItems = false;

        LearningDatabase db = UserDataDbHelper.getInstance(context);
        String tableName = (appId == 2)
                ? "progressWords"
                : "progressPhrases";

        int languageId = AppUtils.getLanguageId(context);

        String sqlQuery =  "Select count() from " + tableName +
                " where languageID = " + languageId +
                " and " + "isKnow != 1" +
                " and " + "activityState != 0";

        Cursor c1 = db.query(sqlQuery);

        if (c1 != null)
        {
            if(c1.getCount() > 0)
            {
                c1.moveToFirst();
                int itemCount = c1.getInt(0);

                if (itemCount > 0)
                    hasItems = true;
            }

            c1.close();
        }

        return hasItems;
    }

    /**
     * Returns the expanded flag of the first group in the current sections with this id, or false
     * when none matches. The load callback uses it to carry selections into the new list.
     */
    public final boolean isItemChecked(int id)
    {
        for (int i = 0; i < sections.size(); i++)
        {
            if (sections.get(i).getId() == id)
            {
                return sections.get(i).isExpanded();
            }
        }

        return false;
    }

    /**
     * Each call builds a new adapter over sections, so the list shows the current contents after
     * every load.
     */
    public final void setupRecycler()
    {
        RecyclerView recyclerView = rootView.findViewById(R.id.battery_recycler);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(lm);

        BatteryAdapter adapter = new BatteryAdapter(context, appId, sections);
        recyclerView.setAdapter(adapter);

        adapter.setOnBatteryCheckedListener(new BatteryItemListener(this));
    }

    public final void loadBatteryData()
    {
        ReviewLoadTask task = new ReviewLoadTask(context, SubscriptionManager.getInstance(context).isActiveFor(categoryId));
        task.setResultListener(new BatteryLoadCallback(this));
        task.execute(categoryId, appId, 7);
    }

    /**
     * Sums the rule counts of the expanded groups. For example, expanded groups with 3 and 5 rules
     * give 8, and collapsed groups add nothing.
     */
    public final void updateCount()
    {
        int sum = 0;

        if (sections != null && !sections.isEmpty())
        {
            for (ReviewRuleGroup group : sections)
            {
                if (group.isExpanded())
                    sum += group.getRules().size();
            }
        }

        setCountText(sum, (appId == 2)
                ? R.string.review_battery_words_item
                : R.string.review_battery_phrase_item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.review_battery_fragment, container, false);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        EventBus.getDefault().post(new MainActivityEventBus(6));
        loadBatteryData();

        if (getView() != null)
        {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new BatteryKeyListener(this));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        rootView  = view;
        Log.d("oirehonevhorvne", "onViewCreated batteryFragment");
        // Without arguments, appId stays 2 and sections is left as it is.
        if (getArguments() != null)
        {
            appId = getArguments().getInt("AppID", 2);
            // A preloaded page fills sections, so its expanded flags are carried over by the first
            // load.
            ReviewPage page = (ReviewPage) getArguments().getSerializable("resultWP");

            if (page != null && page.getRuleGroups() != null)
                sections = page.getRuleGroups();
        }

        TextView title = view.findViewById(R.id.titleTxt);
        title.setText(getResources().getString(appId == 2
                ? R.string.review_words_battery_title
                : R.string.review_phr_battery_title));

        RelativeLayout back = view.findViewById(R.id.backBtn);
        new TouchFeedbackListener(back, true).setOnTapListener(new BatteryBackListener(this));

        TextViewCustom mes = rootView.findViewById(R.id.noContentMessage);
        if (mes != null)
            mes.setText(context.getResources().getString(hasUnlearnedItems() ? R.string.review_no_content_message_battery : R.string.review_no_content_message));

        setLoadingState(rootView, View.VISIBLE, View.INVISIBLE);
        // This load and the one in onResume may both deliver results. Each result replaces
        // sections in full.
        loadBatteryData();
        // Before any result arrives, this counts any preloaded groups.
        updateCount();
    }
}
