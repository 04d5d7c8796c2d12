/*
 * Shows a premium trial offer in one of two layouts chosen by the remote offer-screen setting.
 * onCreateView reads the settings and course count, and onViewCreated fills the texts and wires
 * the taps. Unless onboarding is set to be skipped, it also hides the continue controls until a
 * remote skip delay has passed, carrying the start time across recreation through saved state.
 * Static helpers let listeners load subscription products and hand off to the splash activity.
 */
package app.onboarding;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvotix.R;
import com.norvotix.activities.SplashActivity;

import app.dialog.LoadingDialog;
import app.util.AppUtils;
import app.util.BillingManager;
import app.util.PreferenceStore;
import app.util.RemoteConfigReader;
import app.util.TouchFeedbackListener;
import app.progress.CourseRepository;

import java.util.ArrayList;
import java.util.List;

public class PremiumTrialFragment extends OnboardingFragment2
{
    /**
     * Created in onCreateView; every later method reads it, so none may run before the view is
     * created.
     */
    public RemoteConfigReader settings;
    /**
     * True when the course repository counts fewer than two courses. It hides the unlock-courses
     * row and picks the product pair in loadSubscriptionProducts.
     */
    public boolean isSubscribed = false;
    /**
     * Time the skip countdown began, from AppUtils.getServerTime. It is saved in
     * onSaveInstanceState so a recreated view resumes the countdown instead of restarting it.
     */
    public long startTime;

    /**
     * Static entry points for listener classes in this package, in the same accessor style as
     * OnboardingFragment.
     */
    public static void activate(PremiumTrialFragment fragment)
    {
        fragment.openSplashActivation();
    }

    public static void loadProducts(PremiumTrialFragment fragment)
    {
        fragment.loadSubscriptionProducts();
    }

    public static RemoteConfigReader getSettings(PremiumTrialFragment fragment)
    {
        return fragment.settings;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows a loading dialog, registers a PurchaseLoadCallback holding the dialog and the manager,
     * then hands over a one-item product list. The listener is added before setSkus is called.
     */
    public final void loadSubscriptionProducts()
    {
        final LoadingDialog indicator = new LoadingDialog();
        indicator.show(getContext());

        BillingManager manager = BillingManager.getInstance(getContext());

        manager.addSubscriptionsListener(new PurchaseLoadCallback(this, indicator, manager));

        List<String> productsList = new ArrayList<>();

        if(isSubscribed)
        {
            // An offer state of "monthly", ignoring case, picks the first id and any other value
            // the second. The isSubscribed case uses a different pair from the other case.
            productsList.add(settings.getPremiumOfferState(getContext()).equalsIgnoreCase("monthly") ? "com.fel.one.subscription.1month" : "com.fel.one.subscription.12month");
        }
        else
        {
            productsList.add(settings.getPremiumOfferState(getContext()).equalsIgnoreCase("monthly") ? "com.fel.all.subscription.1month.trial" : "com.fel.all.subscription.12month");
        }
        manager.setSkus(productsList);
    }

    public final void openSplashActivation()
    {
        // Only a SplashActivity host can log the offer and start loading. Any other host, or a
        // detached fragment, makes this a no-op.
        if(getActivity() == null || !(getActivity() instanceof SplashActivity))
            return;

        String state = settings.getPremiumOfferState(getActivity());
        // A missing offer state counts as monthly, and every non-monthly state is logged as
        // "yearly".
        if(state == null)
            state = "monthly";

        boolean onboardingSkipped = settings.shouldSkipOnboarding(getContext());

        ((SplashActivity)getActivity()).logOnboardingTrialOffer(!state.equalsIgnoreCase("monthly") ? "yearly" : "monthly", settings.getOfferScreen(getActivity()), onboardingSkipped, false);
        ((SplashActivity)getActivity()).startDataLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Settings and the course check are set here so onViewCreated can read them.
        settings = new RemoteConfigReader();
        isSubscribed = new CourseRepository(getActivity()).countCourses() < 2;
        // Offer screen 1 inflates the first layout. Any other value inflates the type-2 layout,
        // which the else branch of onViewCreated handles.
        return inflater.inflate(settings.getOfferScreen(getContext()) == 1 ? R.layout.activate_premium_layout : R.layout.activate_premium_layout_type2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        if(getContext() == null)
            return;

        LinearLayout unlockCourses = (LinearLayout) view.findViewById(R.id.unlockCourses);

        // Hidden for separate-app builds or when isSubscribed is true.
        if(AppUtils.isSeparateApp(getActivity()) || isSubscribed)
            unlockCourses.setVisibility(View.GONE);

        if(settings.getOfferScreen(getContext()) == 1)
        {
            TextView text;

            // The all-courses text is filled only outside separate-app builds. Each text view is
            // null-checked because findViewById returns null for an id absent from the inflated
            // layout.
            if(!AppUtils.isSeparateApp(getContext()))
            {
                text = view.findViewById(R.id.allCoursesTxt);

                if(text != null)
                    text.setText(getResources().getString(R.string.store_courses_unlock_all, String.valueOf(PreferenceStore.getAvailableResource(getContext(), "courses"))));
            }

            text = view.findViewById(R.id.allWordsTxt);

            if(text != null)
                text.setText(getResources().getString(R.string.store_courses_unlock_words_levels, String.valueOf(PreferenceStore.getAvailableResource(getContext(), "words"))));

            text = view.findViewById(R.id.allSentencesTxt);
            if(text != null)
                text.setText(getResources().getString(R.string.store_courses_unlock_phrases_levels, String.valueOf(PreferenceStore.getAvailableResource(getContext(), "phrases"))));

            RelativeLayout openTrialBtn = (RelativeLayout) view.findViewById(R.id.closeBtn);
            LinearLayout skipButton = (LinearLayout) view.findViewById(R.id.skip_btn);
            // Both the skip and close controls continue the flow through WelcomeNextListener.
            new TouchFeedbackListener(skipButton, true).setOnTapListener(new WelcomeNextListener(this));

            RelativeLayout backButton = (RelativeLayout) view.findViewById(R.id.startupBackButton);
            new TouchFeedbackListener(backButton, true).setOnTapListener(new BackClickListener(this));

            new TouchFeedbackListener(openTrialBtn, true).setOnTapListener(new WelcomeNextListener(this));

            if(!settings.shouldSkipOnboarding(getContext()))
            {
                // The delay is multiplied by 1000 and passed to postDelayed, so it is in seconds
                // and the countdown runs in milliseconds.
                long delay = settings.getSkipDelay(getContext());
                long remainingDelay;
                if(savedInstanceState != null)
                {
                    // After recreation, only the remaining time is waited. With a 5-second delay
                    // and a start 2000 ms ago, remainingDelay is 3000; after 6000 ms it is 0 and
                    // the controls show at once. A missing key falls back to now, which gives the
                    // full delay.
                    startTime = savedInstanceState.getLong("startTime", AppUtils.getServerTime());
                    long activeTimeSpend = AppUtils.getServerTime() - startTime;
                    remainingDelay = activeTimeSpend < (delay * 1000L) ? (delay * 1000L) - activeTimeSpend : 0;
                }
                else
                {
                    // First creation starts the full countdown.
                    startTime = AppUtils.getServerTime();
                    remainingDelay = delay * 1000L;
                }

                if(remainingDelay > 0L)
                {
                    openTrialBtn.setVisibility(View.GONE);
                    if(skipButton != null)
                        skipButton.setVisibility(View.GONE);
                    // DelayedVisibilityRunnable gets the fragment and both controls and runs once
                    // the remaining time has passed.
                    new Handler().postDelayed(new DelayedVisibilityRunnable(this, openTrialBtn, skipButton), remainingDelay);
                }
                else
                {
                    openTrialBtn.setVisibility(View.VISIBLE);
                    if(skipButton != null)
                        skipButton.setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            RelativeLayout openTrialBtn = (RelativeLayout) view.findViewById(R.id.closeBtn);
            // This layout wires no skip control, so the null checks below leave only the close
            // control toggled.
            LinearLayout skipButton = null;

            TextView infoText = (TextView) view.findViewById(R.id.premium_type2_text);
            // In this branch the format arguments are fixed literals rather than stored resource
            // counts.
            infoText.setText(getResources().getString(R.string.premium_screen_type2_text_2, "\uD83D\uDC51"));
            infoText = (TextView) view.findViewById(R.id.premium_type2_text_1);
            infoText.setText(getResources().getString(R.string.premium_screen_type2_text_3, "34"));
            infoText = (TextView) view.findViewById(R.id.premium_type2_text_2);
            infoText.setText(getResources().getString(R.string.premium_screen_type2_text_5, "6000"));
            infoText = (TextView) view.findViewById(R.id.premium_type2_text_3);
            infoText.setText(getResources().getString(R.string.premium_screen_type2_text_6, "5000"));

            // The terms and privacy links are wired only if the layout contains them.
            TextView eulaButton = (TextView) view.findViewById(R.id.eula_button);
            if(eulaButton != null)
            {
                new TouchFeedbackListener(eulaButton, true).setOnTapListener(new TermsLinkClickListener(this));
            }

            TextView privacyButton = (TextView) view.findViewById(R.id.privacy_button);
            if(privacyButton != null)
            {
                new TouchFeedbackListener(privacyButton, true).setOnTapListener(new PrivacyLinkClickListener(this));
            }

            new TouchFeedbackListener(openTrialBtn, true).setOnTapListener(new WelcomeNextListener(this));

            // The same countdown as the first layout, acting on the close control alone.
            if(!settings.shouldSkipOnboarding(getContext()))
            {
                long delay = settings.getSkipDelay(getContext());
                long remainingDelay;
                if(savedInstanceState != null)
                {
                    startTime = savedInstanceState.getLong("startTime", AppUtils.getServerTime());
                    long activeTimeSpend = AppUtils.getServerTime() - startTime;
                    remainingDelay = activeTimeSpend < (delay * 1000L) ? (delay * 1000L) - activeTimeSpend : 0;
                }
                else
                {
                    startTime = AppUtils.getServerTime();
                    remainingDelay = delay * 1000L;
                }

                if(remainingDelay > 0L)
                {
                    openTrialBtn.setVisibility(View.GONE);
                    if(skipButton != null)
                        skipButton.setVisibility(View.GONE);
                    new Handler().postDelayed(new DelayedVisibilityRunnable(this, openTrialBtn, skipButton), remainingDelay);
                }
                else
                {
                    openTrialBtn.setVisibility(View.VISIBLE);
                    if(skipButton != null)
                        skipButton.setVisibility(View.VISIBLE);
                }
            }
        }

        LinearLayout activate = (LinearLayout) view.findViewById(R.id.activate_btn);
        // The activate control is wired for both layouts through WelcomeSecondaryListener.
        new TouchFeedbackListener(activate, true).setOnTapListener(new WelcomeSecondaryListener(this));

        // Only a SplashActivity host runs its account flow, labelled "Premium Trial".
        if(getContext() instanceof SplashActivity)
            ((SplashActivity) getContext()).runAccountFlow("Premium Trial");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Persists the countdown start so the next onViewCreated can compute the delay still owed.
        outState.putLong("startTime", this.startTime);
    }
}
