/*
 * Drives a RecyclerView of performance cards, one per UserProgress item, and each item's getLevel
 * value picks both the layout and the holder type. Levels 0 to 6 have their own layouts, and any
 * other level falls back to the map layout. onBindViewHolder gives each holder its matching part
 * of the model and wires TouchFeedbackListener taps to small listener classes, which read the
 * context and the SupportHelper back through the static getters. The progress card fills its
 * circle from stored stats and schedules TabSetupRunnable half a second later to build the app
 * pager. The active-words card starts a ProgressThread that reports back on the UI thread.
 */
package performance.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentManager;

import com.norvotix.R;
import com.norvotix.widgets.circleProgress.CircleProgressView;

import app.graph.holder.ExperienceHolder;
import app.graph.holder.ProgressHolder;
import app.graph.holder.RecordDaysHolder;
import app.graph.holder.StatsBatteryHolder;
import app.graph.holder.UserNameHolder;
import app.graph.holder.UserNameLabelHolder;
import app.graph.holder.UserNameTextHolder;
import app.performance.model.Badge;
import app.performance.model.Certificate;
import app.performance.model.ProgressList;
import app.performance.model.Quiz;
import app.performance.model.Score;
import app.performance.model.Stats;
import app.performance.model.UserProgress;
import app.util.AppUtils;
import app.util.SupportHelper;
import app.util.TouchFeedbackListener;
import app.progress.ProgressDb;
import app.progress.ProgressSyncTask;

import java.util.ArrayList;

public class PerformanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<UserProgress> items;
    public LayoutInflater inflater;
    public FragmentManager fragmentManager;
    /**
     * Built from the same context. The info-button listeners use it to open help articles.
     */
    public SupportHelper preferences;

    public PerformanceAdapter(Context context, FragmentManager fragmentManager, ArrayList<UserProgress> items) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.preferences = new SupportHelper(context);
    }

    /**
     * These static accessors let the listener, thread and runnable classes in this package reach
     * the adapter's context, helper and fragment manager.
     */
    public static Context getContext(PerformanceAdapter adapter) {
        return adapter.context;
    }

    public static SupportHelper getPreferences(PerformanceAdapter adapter) {
        return adapter.preferences;
    }

    public static FragmentManager getFragmentManager(PerformanceAdapter adapter) {
        return adapter.fragmentManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Log.d("nvjieruverv" ,  AppUtils.getOrientation(context) + " ");

        RecyclerView.ViewHolder holder;
        // viewType comes from getItemViewType, which returns the item's level. For example, level
        // 5 inflates the progress layout into a ProgressHolder. An unknown level gets the map
        // layout, but onBindViewHolder binds nothing for it.
        switch (viewType) {
            case 0:
                View mapView = inflater.inflate(R.layout.performance_map, parent, false);
                holder = new UserNameTextHolder(mapView);
                break;
            case 1:
                View flowersHintsView = inflater.inflate(R.layout.performance_flowers_hints, parent, false);
                holder = new ExperienceHolder(flowersHintsView);
                break;
            case 2:

                View streakView = inflater.inflate(R.layout.performance_streak, parent, false);
                holder = new RecordDaysHolder(streakView);
                break;
            case 3:
                View achievementsView = inflater.inflate(R.layout.performance_achievements, parent, false);
                holder = new UserNameHolder(achievementsView);
                break;
            case 4:
                View statusView = inflater.inflate(R.layout.performance_status, parent, false);
                holder = new UserNameLabelHolder(statusView);
                break;
            case 5:
                View progressView = inflater.inflate(R.layout.performance_progress, parent, false);
                holder = new ProgressHolder(progressView);
                break;
            case 6:
                View activeWordsView = inflater.inflate(R.layout.performance_active_words, parent, false);
                holder = new StatsBatteryHolder(activeWordsView);
                break;
            default:
                View defaultView = inflater.inflate(R.layout.performance_map, parent, false);
                holder = new UserNameTextHolder(defaultView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The switch uses the holder's view type, which equals the item's level, so the cast in
        // each bind method matches the holder made in onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case 0:
                bindMapItem(holder, items.get(position).getQuiz());
                break;
            case 1:
                bindFlowersHintsItem(holder, items.get(position).getStats());
                break;
            case 2:
                bindStreakItem(holder, items.get(position).getScore());
                break;
            case 3:
                bindAchievementsItem(holder, items.get(position).getBadge());
                break;
            case 4:
                bindStatusItem(holder, items.get(position).getCertificate());
                break;
            case 5:
                bindProgressItem(holder, items.get(position).getProgressList());
                break;
            case 6:
                bindActiveWordsItem(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Because the level doubles as the view type, items with equal levels share recycled
        // holders.
        return items.get(position).getLevel();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void bindMapItem(RecyclerView.ViewHolder holder, Quiz data) {
        UserNameTextHolder nameHolder = (UserNameTextHolder) holder;

        nameHolder.getUserNameText().setText(data.getName());
    }

    public final void bindFlowersHintsItem(RecyclerView.ViewHolder holder, Stats stats) {
        ExperienceHolder experienceHolder = (ExperienceHolder) holder;

        // The stats go onto the card as plain numbers: score as flowers, points as bees, time as
        // the easy hint and hits as the smart hint.
        experienceHolder.getFlowersCount().setText(String.valueOf(stats.getScore()));
        experienceHolder.getBeesCount().setText(String.valueOf(stats.getPoints()));
        experienceHolder.getEasyHint().setText(String.valueOf(stats.getTime()));
        experienceHolder.getSmartHint().setText(String.valueOf(stats.getHits()));
        // The experience text is formatted with the title of the current language.
        experienceHolder.getExperienceText().setText(context.getResources().getString(R.string.stats_experience_text, AppUtils.getLanguageTitle(context, AppUtils.getLanguageId(context))));
        // A container may be null in some layouts. Each non-null container gets a new
        // TouchFeedbackListener with its help-article tap on every bind.
        if (experienceHolder.getFlowersContainer() != null) {
            TouchFeedbackListener feedbackListener = new TouchFeedbackListener(experienceHolder.getFlowersContainer(), true);
            feedbackListener.setOnTapListener(new FlowersInfoClickListener(this));
        }
        if (experienceHolder.getBeesContainer() != null) {
            TouchFeedbackListener feedbackListener = new TouchFeedbackListener(experienceHolder.getBeesContainer(), true);
            feedbackListener.setOnTapListener(new BeesInfoClickListener(this));
        }
        if (experienceHolder.getHintsContainer() != null) {
            TouchFeedbackListener feedbackListener = new TouchFeedbackListener(experienceHolder.getHintsContainer(), true);
            feedbackListener.setOnTapListener(new HintsInfoClickListener(this));
        }
        // The store button has no null check, so every layout bound here must provide it.
        TouchFeedbackListener feedbackListener = new TouchFeedbackListener(experienceHolder.getGoToStoreButton(), true);
        feedbackListener.setOnTapListener(new EventBusClickListener(this));

    }

    public final void bindStreakItem(RecyclerView.ViewHolder holder, Score data) {
        RecordDaysHolder streakHolder = (RecordDaysHolder) holder;

        AppUtils.isHostActivityReady(context);

        // The score value is shown as the record day count.
        streakHolder.getRecordDaysText().setText(String.valueOf(data.getValue()));
    }

    public final void bindAchievementsItem(RecyclerView.ViewHolder holder, Badge data) {
        UserNameHolder achievementsHolder = (UserNameHolder) holder;
    }

    public final void bindStatusItem(RecyclerView.ViewHolder holder, Certificate data) {
        UserNameLabelHolder statusHolder = (UserNameLabelHolder) holder;
    }

    public final void bindProgressItem(RecyclerView.ViewHolder holder, ProgressList progress) {
        ProgressHolder progressHolder = (ProgressHolder) holder;

        // When the host is not ready, the locked overlay is shown and the circle gets the items as
        // they are.
        boolean isReady = AppUtils.isHostActivityReady(context);
        progressHolder.getLockedContainer().setVisibility(isReady ? View.GONE : View.VISIBLE);

        if (!isReady) {
            progressHolder.getCircleProgress().setItems(new ArrayList<CircleProgressView.ProgressItem>(progress.getItems()));
            Log.d("jeubrvfdsevr", "isNotLogin");
        } else {
            int languageId = AppUtils.getLanguageId(context);
            boolean isLoginInLang = AppUtils.isLanguageAvailable(context, languageId);
            // The items count as already filled when the extra of the first or second item is
            // non-zero, or the third item's extra when the language is available. Index 0 is
            // always read, and index 1 is read whenever the first extra is zero, so the list needs
            // at least two items.
            if (progress.getItems().get(0).getExtra() != 0 || progress.getItems().get(1).getExtra() != 0 || (isLoginInLang && progress.getItems().get(2).getExtra() != 0)) {
                progressHolder.getCircleProgress().setItems(new ArrayList<CircleProgressView.ProgressItem>(progress.getItems()));
                Log.d("jeubrvfdsevr", "onRestore");
            } else {
                // all counters are empty: fill the items from the stored stats
                int[] scoreAndPoints1 = new ProgressSyncTask(context, languageId, 1).computeStats();
                // Each ProgressSyncTask is built for the language and the id 1, 2 or 3. Element
                // [0] of computeStats goes to an item's value and element [1] to its extra.
                int[] scoreAndPoints2 = new ProgressSyncTask(context, languageId, 2).computeStats();
                int[] scoreAndPoints3 = new ProgressSyncTask(context, languageId, 3).computeStats();

                ProgressDb db = new ProgressDb();

                // i walks the slots in order, and slot 0 takes id 1 only when the language is
                // available. For example, with the language unavailable and three items, slot 0
                // gets the id 2 data, slot 1 gets the id 3 data and slot 2 stays unchanged.
                int i = 0;
                if (progress.getItems().size() > i && isLoginInLang) {
                    // Progress for id 1 comes from loadLevelProgress, while ids 2 and 3 take
                    // element [0] of loadAverageProgress.
                    progress.getItems().get(i).setProgress(db.loadLevelProgress(context, languageId));
                    progress.getItems().get(i).setValue(scoreAndPoints1[0]);
                    progress.getItems().get(i++).setExtra(scoreAndPoints1[1]);
                }
                if (progress.getItems().size() > i) {
                    progress.getItems().get(i).setProgress(db.loadAverageProgress(context, languageId, 2)[0]);
                    progress.getItems().get(i).setValue(scoreAndPoints2[0]);
                    progress.getItems().get(i++).setExtra(scoreAndPoints2[1]);
                }
                if (progress.getItems().size() > i) {
                    progress.getItems().get(i).setProgress(db.loadAverageProgress(context, languageId, 3)[0]);
                    progress.getItems().get(i).setValue(scoreAndPoints3[0]);
                    progress.getItems().get(i).setExtra(scoreAndPoints3[1]);
                }
                // The circle gets a new list that holds the same item objects, which were just
                // updated in place.
                progressHolder.getCircleProgress().setItems(new ArrayList<CircleProgressView.ProgressItem>(progress.getItems()));

            }
        }

        // Tab setup is scheduled on every bind, whether or not the host is ready.
        postTabSetup(progressHolder);


        if (progressHolder.getInfoButton() != null) {
            TouchFeedbackListener feedbackListener = new TouchFeedbackListener(progressHolder.getInfoButton(), true);
            feedbackListener.setOnTapListener(new ProgressInfoClickListener(this));
        }


    }

    /**
     * new Handler() binds to the calling thread's looper, so this must be called on a looper
     * thread, as binding on the UI thread is. The runnable fires 500 ms later and checks for a
     * null context or pager itself.
     */
    public final void postTabSetup(ProgressHolder holder) {
        Handler handler = new Handler();
        handler.postDelayed(new TabSetupRunnable(this, holder), 500);
    }

    public final void bindActiveWordsItem(RecyclerView.ViewHolder holder) {
        StatsBatteryHolder activeWordsHolder = (StatsBatteryHolder) holder;

        // A new thread reads the stored values on each bind. ProgressThread passes the result to
        // the UI thread, where ProgressUpdateRunnable updates this holder.
        ProgressThread thread = new ProgressThread(this, activeWordsHolder);
        thread.start();

        if (activeWordsHolder.getInfoButton() != null) {
            TouchFeedbackListener feedbackListener = new TouchFeedbackListener(activeWordsHolder.getInfoButton(), true);
            feedbackListener.setOnTapListener(new ActiveWordsInfoClickListener(this));
        }
    }
}
