/*
 * Builds the list of levels for one language and one level type from a local database and shows it
 * through a LevelListAdapter. newInstance stores both ids in the arguments, and onViewCreated
 * reads them back. It then picks the WordsDbHelper or PhrasesDatabase instance by level type and
 * queries each distinct group for the language. Within each group it keeps only levels up to the
 * lower of two stored limits. While started, the fragment listens on EventBus for Counter events;
 * a matching event schedules LevelsReloadTask, which rechecks the subscription and refreshes the
 * adapter.
 */
package app.course.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;

import app.database.LearningDatabase;
import app.database.PhrasesDatabase;
import app.database.WordsDbHelper;
import app.events.Counter;
import app.events.OptionGroup;
import app.levels.LevelListAdapter;
import app.util.AnalyticsScreenTracker;
import app.util.AppUtils;
import app.progress.SubscriptionManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class LevelsFragment extends androidx.fragment.app.Fragment {

    /**
     * Null until onViewCreated finds at least one group; onMessageEvent and LevelsReloadTask both
     * test for this.
     */
    public LevelListAdapter adapter;
    public Integer languageId;
    public Integer levelType;

    /**
     * Result of SubscriptionManager.isActiveFor for languageId; it is passed to the adapter and
     * refreshed by LevelsReloadTask.
     */
    public boolean ready;

    /**
     * The keys written here must match the ones onViewCreated reads; channelId is stored as the
     * level type.
     */
    public static LevelsFragment newInstance(Integer langId, Integer channelId) {
        LevelsFragment fragment = new LevelsFragment();
        Bundle args = new Bundle();
        args.putInt("level_from_course_arg_1", langId);
        args.putInt("level_from_course_arg_2", channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levels_from_course_list_layout, container, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Counter event) {
        // A matching event only schedules a reload, 3500 ms later on the main thread, and only
        // once the adapter exists; the delayed task checks again that the activity is still alive.
        if (event != null && event.getSize() == Counter.defaultValue && adapter != null) {
            new Handler().postDelayed(new LevelsReloadTask(this), 3500L);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The isRegistered check keeps EventBus from throwing on a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // While stopped, the fragment ignores Counter events, but a reload that was already posted
        // still runs.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.levels_from_course_list_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        LearningDatabase database = null;
        int curUiLang;
        ArrayList<OptionGroup> choiceItems = new ArrayList<>();

        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("level_from_course_arg_1")) {
                languageId = args.getInt("level_from_course_arg_1");
            }

            if (args.containsKey("level_from_course_arg_2")) {
                levelType = args.getInt("level_from_course_arg_2");
            }
        }

        ready = SubscriptionManager.getInstance(getActivity()).isActiveFor(languageId);

        // Only level types 2 and 3 get a database here; any other value leaves database null, so
        // no adapter is set.
        switch (levelType) {
            case 2:
                database = WordsDbHelper.getInstance(getActivity());
                break;
            case 3:
                database = PhrasesDatabase.getInstance(getActivity());
                break;
        }

        if (database != null) {
            curUiLang = AppUtils.getUiLanguageId(getActivity());
            Cursor cursor;

            // Example: if the value for languageId is 7 and the one for the UI language is 5,
            // lastLevel is 5, so rows with LevelID 6 and 7 are skipped below.
            int lastMainLevel = AppUtils.getDescriptorParam(getActivity(), levelType, languageId);
            int lastUiLevel = AppUtils.getParamId(getActivity(), levelType, curUiLang);
            int lastLevel = Math.min(lastMainLevel, lastUiLevel);

            cursor = database.query("Select Distinct GroupID from Category where LanguageID = " + languageId);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        // The group name depends only on levelType and the UI language, not on the
                        // group id read from the cursor.
                        OptionGroup group = new OptionGroup(cursor.getInt(0), AppUtils.getLevelGroupName(getActivity(), levelType, curUiLang));

                        Cursor levelCursor = database.query("Select LevelID, NewLevel from Category where GroupID = " + group.getLimit() + " and LanguageID = " + languageId);

                        if (levelCursor != null) {
                            if (levelCursor.getCount() > 0) {
                                levelCursor.moveToFirst();
                                while (!levelCursor.isAfterLast()) {
                                    int leveId = levelCursor.getInt(0);
                                    if (leveId <= lastLevel) {
                                        OptionGroup.Choice choice = group.new Choice(leveId, AppUtils.getLevelTranslation(getActivity(), levelType, curUiLang, leveId));
                                        // A NewLevel of 1 marks the choice as selected; any other
                                        // value leaves it unselected.
                                        choice.setSelected(levelCursor.getInt(1) == 1);
                                        group.addChoice(choice);
                                    }
                                    levelCursor.moveToNext();
                                }
                            }
                            levelCursor.close();
                        }

                        // A group is added even when none of its levels passed the lastLevel
                        // check, so an empty group can reach the adapter.
                        choiceItems.add(group);
                        cursor.moveToNext();
                    }

                }
                cursor.close();
            }

            if (choiceItems.size() > 0) {
                // Only the last three levels of the first group keep their "new" mark
                if (choiceItems.get(0).getChoices() != null && choiceItems.get(0).getChoices().size() > 3 && lastLevel > 3) {
                    // Example: with 8 choices the loop clears indices 0 to 4 and leaves 5, 6 and 7
                    // as they were.
                    for (int i = 0; i < choiceItems.get(0).getChoices().size() - 3; i++) {
                        choiceItems.get(0).getChoices().get(i).setSelected(false);
                    }
                }

                // When no group was found, adapter stays null and the RecyclerView is left without
                // one.
                adapter = new LevelListAdapter(getActivity(), languageId, choiceItems, levelType, ready);
                recyclerView.setAdapter(adapter);
            }
        }

        AnalyticsScreenTracker tracker = new AnalyticsScreenTracker();
        tracker.trackScreen(getActivity(), "Level - Courses");
    }

    public static LevelListAdapter getAdapter(LevelsFragment levelsFragment) {
        return levelsFragment.adapter;
    }

    public static Integer getLanguageId(LevelsFragment levelsFragment) {
        return levelsFragment.languageId;
    }

    /**
     * Stores the new value and returns it, so LevelsReloadTask can set and read the value in one
     * step.
     */
    public static boolean setReady(LevelsFragment levelsFragment, boolean isActiveFor) {
        levelsFragment.ready = isActiveFor;
        return levelsFragment.ready;
    }

    public static boolean isReady(LevelsFragment levelsFragment) {
        return levelsFragment.ready;
    }

}
