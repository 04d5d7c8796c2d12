/*
 * Decides where the splash flow goes when this task runs. If the activity is alive and either the
 * subscription for the current language id is active or the user is signed in, data loading
 * starts; otherwise the premium screen is shown.
 */
package app.onboarding;

import com.norvotix.activities.SplashActivity;

import app.auth.AuthActivity;
import app.util.AppUtils;
import app.progress.SubscriptionManager;

public class SplashNavigationTask implements Runnable {
    public final RegisterFragment fragment;

    public SplashNavigationTask(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            if (SubscriptionManager.getInstance(fragment.getContext()).isActiveFor(AppUtils.getLanguageId(this.fragment.getContext())) || ((AuthActivity) fragment.getActivity()).isSignedIn()) {
                ((SplashActivity) fragment.getActivity()).startDataLoading();
            } else {
                ((SplashActivity) fragment.getActivity()).showPremiumFragment();
            }
        }
    }
}
