/*
 * Wait screen shown while a resource's assets download, created through newInstance with only a
 * resource id. bindViews runs from onViewCreated and again after each configuration change. It
 * caches the activity as context, reads the subscription flag, derives the download key, tags the
 * progress views with it and wires FragmentRetryClickListener. While started, the fragment
 * receives NamedCount events on the main thread and switches to the retry state when an event with
 * its key has count 2. Static getters expose its state to FragmentRetryClickListener and
 * FragmentMobileDataConfirm.
 */
package app.resources.wait;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.util.DownloadHelper;
import app.util.AppUtils;
import app.progress.SubscriptionManager;
import app.progress.LevelStateStore;
import app.events.OptionGroup;
import app.model.pair.NamedCount;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResourceWaitFragment extends Fragment {
    public ProgressBar progressBar;
    public ImageView retryImage;
    public TextViewCustom progressText;

    public String downloadKey;
    /**
     * Set by bindViews from getActivity; showRetry and both retry classes skip their work while it
     * is null.
     */
    public Context context;

    public final String failTag = "download_fail";

    public int resourceId;
    /**
     * Holds SubscriptionManager.isActiveFor for the current language, and is passed to
     * DownloadHelper and LevelStateStore.
     */
    public boolean isDownloading;

    public static Context getFragmentContext(ResourceWaitFragment fragment) {
        return fragment.context;
    }

    public static int getResourceId(ResourceWaitFragment fragment) {
        return fragment.resourceId;
    }

    public static boolean isDownloadingFlag(ResourceWaitFragment fragment) {
        return fragment.isDownloading;
    }

    public static TextViewCustom getProgressText(ResourceWaitFragment fragment) {
        return fragment.progressText;
    }

    public static String getDownloadKey(ResourceWaitFragment fragment) {
        return fragment.downloadKey;
    }

    public static ProgressBar getProgressBar(ResourceWaitFragment fragment) {
        return fragment.progressBar;
    }

    public static ImageView getRetryImage(ResourceWaitFragment fragment) {
        return fragment.retryImage;
    }

    /**
     * Besides state 5, state 3 also counts when the connection type is 0; exceptions, such as
     * get(0) on an empty choice list, leave the result false.
     */
    public final boolean isDownloaded() {
        boolean b = false;
        int langId = AppUtils.getLanguageId(context);

        OptionGroup resourceGroup = AppUtils.loadDefaultCategory(getActivity(), resourceId, langId);

        if (resourceGroup != null) {
            try {
                int limit = resourceGroup.getLimit();
                int rank = resourceGroup.getChoices().get(0).getRank();

                LevelStateStore levelStateStore = new LevelStateStore(getActivity());
                int state = levelStateStore.getGroupLevelState(langId, resourceId, limit, rank, isDownloading);
                if (state == 5) {
                    b = true;
                } else if (state == 3 && AppUtils.getConnectionType(getContext()) == 0) {
                    // state 3 only counts while there is no connection
                    b = true;
                }
            } catch (Exception e) {
            }

        }

        return b;
    }

    public final void showRetry() {
        if (context != null) {

            progressText.setText(R.string.downloading_wait_retry_button);

            progressBar.setProgress(0);

            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.download_background_2_error));
            progressBar.setTag(failTag);

            retryImage.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A NullPointerException during the rebuild is caught and ignored.
        try {
            ViewGroup frame = (ViewGroup) getView();

            if (getActivity() != null && frame != null) {
                // Rebuilds the layout inside the existing root view instead of recreating the
                // fragment, then bindViews attaches the key, tags and listener to the new views.
                frame.removeAllViewsInLayout();

                LayoutInflater inflater = getActivity().getLayoutInflater();
                View view = onCreateView(inflater, frame, null);
                frame.addView(view);
                bindViews(view);
            }
        } catch (NullPointerException e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.resources_wait_layout, container, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NamedCount namedCount) {
        // Only count 2 is handled here; other counts for this key are ignored.
        if (namedCount != null && namedCount.getName().equals(downloadKey)) {

            switch (namedCount.getCount()) {

                case 2:
                    showRetry();
                    break;

            }

        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // Avoids double registration, which EventBus rejects with an exception; onStop unregisters
        // on every stop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        DownloadHelper.getInstance(getActivity(), isDownloading).setContext(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
    }

    public static ResourceWaitFragment newInstance(int resource) {
        ResourceWaitFragment resourceWaitFragment = new ResourceWaitFragment();
        Bundle args = new Bundle();
        // bindViews reads the id under this same key; without it resourceId stays 0.
        args.putInt("resource_arg_1", resource);
        resourceWaitFragment.setArguments(args);

        return resourceWaitFragment;
    }

    public final void bindViews(View view) {
        // context must be set first, because isDownloaded and showRetry below depend on it.
        context = getActivity();
        Bundle arguments = getArguments();
        isDownloading = SubscriptionManager.getInstance(context)
                .isActiveFor(AppUtils.getLanguageId(context));

        if (arguments != null) {
            if (arguments.containsKey("resource_arg_1"))
                resourceId = arguments.getInt("resource_arg_1");
        }

        int langId = AppUtils.getLanguageId(context);
        OptionGroup resourceGroup = AppUtils.loadDefaultCategory(getActivity(), resourceId, langId);
        int limit = 1, rank = 1;
        if (resourceGroup != null && resourceGroup.getChoices() != null) {
            limit = resourceGroup.getLimit();
            if (!resourceGroup.getChoices().isEmpty())
                rank = resourceGroup.getChoices().get(0).getRank();
        }

        // Example: resource 7, language 2, limit 1 and rank 1 (both defaults) give "7_2_1_1", the
        // name onMessageEvent matches.
        downloadKey = resourceId + "_" + langId + "_" + limit + "_" + rank;

        retryImage = (ImageView) view.findViewById(R.id.wait_download_retry_image);
        progressBar = (ProgressBar) view.findViewById(R.id.wait_progress_download);
        progressBar.setTag(downloadKey + "_bar");

        progressText = (TextViewCustom) view.findViewById(R.id.wait_downloading_progress);
        progressText.setTag(downloadKey + "_text");

        // The second to fourth arguments become the listener's resourceId, unitId and levelId
        // fields.
        progressBar.setOnClickListener(new FragmentRetryClickListener(this, langId, limit, rank));


        // Opens straight in the retry state when isDownloaded is true.
        if (isDownloaded()) {
            showRetry();
        }
    }
}
