/*
 * Variant of the resource wait screen built on ChoiceExerciseFragment. It reads a resource id,
 * unit id and level id from its arguments. It builds a download key from resource, language, group
 * limit and first-choice rank, and tags its progress bar and text with that key. While started, it
 * listens on the default EventBus for NamedCount events carrying the key: count 2 switches to the
 * retry state and count 1 opens the game for the stored unit and level. Retry taps go to
 * RetryClickListener, which reads this fragment's public fields directly.
 */
package app.resources.wait;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.exercise.choices.ChoiceExerciseFragment;
import app.events.OptionGroup;
import app.util.DownloadHelper;
import app.util.AppUtils;
import app.progress.LevelStateStore;
import app.model.pair.NamedCount;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LegacyResourceWaitFragment extends ChoiceExerciseFragment {
    public ProgressBar progressBar;
    public ImageView retryImage;
    public TextViewCustom progressText;

    public String downloadKey;

    /**
     * RetryClickListener compares the progress bar's tag with this value before doing anything.
     */
    public final String failTag = "download_fail";

    public int resourceId, unitId, levelId;

    /**
     * True only when LevelStateStore reports state 5 for this resource's group; any exception,
     * such as get(0) on an empty choice list, leaves the result false.
     */
    public final boolean isDownloaded(){
        boolean b = false;
        int langId = AppUtils.getLanguageId(getActivity());

        OptionGroup resourceGroup = AppUtils.loadDefaultCategory(getActivity(), resourceId, langId);

        if (resourceGroup != null){
            try {
                int limit = resourceGroup.getLimit();
                int rank = resourceGroup.getChoices().get(0).getRank();

                LevelStateStore levelStateStore = new LevelStateStore(getActivity());

                // isPremium is not declared here, so it comes from ChoiceExerciseFragment.
                if(levelStateStore.getGroupLevelState(langId, resourceId, limit, rank, isPremium) == 5){
                    b = true;
                }
            } catch (Exception e){ }

        }

        return b;
    }

    /**
     * Retry state: retry text, an empty bar with the error drawable, the fail tag so taps are
     * accepted, and a visible retry image; skipped when the fragment has no activity.
     */
    public final void showRetry() {
        if (getActivity() != null) {

            progressText.setText(R.string.downloading_wait_retry_button);

            progressBar.setProgress(0);

            progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.download_background_2_error));
            progressBar.setTag(failTag);

            retryImage.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.resources_wait_layout, container, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NamedCount namedCount) {
        if (namedCount != null && namedCount.getName().equals(downloadKey)) {

            switch (namedCount.getCount()) {

                case 2:
                    showRetry();
                    break;

                case 1:
                    // activityRef comes from ChoiceExerciseFragment; count 1 hands the stored unit
                    // and level to its onGameSelected.
                    activityRef.get().onGameSelected(unitId, levelId);
                    break;

            }

        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // The check avoids registering twice, which EventBus rejects with an exception; onStop
        // unregisters on every stop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Gives the DownloadHelper instance the current activity on each start.
        DownloadHelper.getInstance(getActivity(), isPremium).setContext(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();

        if (arguments != null) {
            if (arguments.containsKey("resource_arg_1"))
                resourceId = arguments.getInt("resource_arg_1");

            if (arguments.containsKey("resource_arg_2"))
                unitId = arguments.getInt("resource_arg_2");


            if (arguments.containsKey("resource_arg_3"))
                levelId = arguments.getInt("resource_arg_3");

        }

        int langId = AppUtils.getLanguageId(getActivity());
        OptionGroup resourceGroup = AppUtils.loadDefaultCategory(getActivity(), resourceId, langId);
        int limit = 1, rank = 1;
        if (resourceGroup != null && resourceGroup.getChoices() != null) {
            limit = resourceGroup.getLimit();
            // An empty choice list keeps the default rank.
            if (!resourceGroup.getChoices().isEmpty())
                rank = resourceGroup.getChoices().get(0).getRank();
        }

        // Example: resource 7, language 2, limit 3, rank 1 give "7_2_3_1"; NamedCount events must
        // carry exactly this name for onMessageEvent to react.
        downloadKey = resourceId + "_" + langId + "_" + limit + "_" + rank;

        retryImage = (ImageView) view.findViewById(R.id.wait_download_retry_image);
        progressBar = (ProgressBar) view.findViewById(R.id.wait_progress_download);
        progressBar.setTag(downloadKey + "_bar");

        progressText = (TextViewCustom) view.findViewById(R.id.wait_downloading_progress);
        progressText.setTag(downloadKey + "_text");

        // The listener receives langId, limit and rank as its second to fourth arguments.
        progressBar.setOnClickListener(new RetryClickListener(this, langId, limit, rank));


        // When isDownloaded reports state 5, the screen opens straight in its retry state.
        if (isDownloaded()) {
            showRetry();
        }
    }
}
