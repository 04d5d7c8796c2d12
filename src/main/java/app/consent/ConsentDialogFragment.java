/*
 * Shows a two-page consent screen in a ViewSwitcher; separate listener classes handle its buttons
 * and reach back into the fragment through the static accessors. The current page is tracked in
 * secondPageShown: Next sets it, goBack clears it, onSaveInstanceState stores it, and
 * onViewCreated, bindViews and onResume restore it. Back returns from page two to page one and
 * otherwise closes the fragment via AppUtils.showFragment. Created with the main-screen flag, it
 * hides the host's bottom navigation on resume and shows it again when its view is destroyed.
 */
package app.consent;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import app.model3.Preferences;
import app.util.AppUtils;
import app.util.PreferenceStore;

public class ConsentDialogFragment extends Fragment {

    //variables
    public static String argumentOutKey = "consent_bundle_argument_out";
    /**
     * Key for saving the current page in instance state; argumentOutKey instead carries the
     * creation flag in the arguments bundle.
     */
    public String argumentInKey = "consent_bundle_argument_in";

    public ViewSwitcher viewSwitcher;
    public ListView consentListView;
    public RelativeLayout leftButton;

    /**
     * started stops onStart from posting the delayed runnable again; fromMainScreen is copied from
     * the arguments in onViewCreated.
     */
    public boolean started = false, secondPageShown = false, fromMainScreen = false;

    //methods
    public static ConsentDialogFragment newInstance(boolean fromActivity) {
        Bundle args = new Bundle();
        args.putBoolean(ConsentDialogFragment.argumentOutKey, fromActivity);

        ConsentDialogFragment fragment = new ConsentDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    //accessors used by the listeners and runnables
    public static void handleBack(ConsentDialogFragment fragment) {
        fragment.goBack();
    }

    public static ViewSwitcher getSwitcher(ConsentDialogFragment fragment) {
        return fragment.viewSwitcher;
    }

    public static RelativeLayout getLeftButton(ConsentDialogFragment fragment) {
        return fragment.leftButton;
    }

    public static void notifyPagePrepared(ConsentDialogFragment fragment) {
        fragment.onPagePrepared();
    }

    public static boolean setSecondPageShown(ConsentDialogFragment fragment, boolean shown) {
        fragment.secondPageShown = shown;
        return shown;
    }

    public static boolean setStarted(ConsentDialogFragment fragment, boolean started) {
        fragment.started = started;
        return started;
    }

    public final void goBack() {
        if (viewSwitcher != null) {
            // Child 1 is page two. A back press there slides to page one, clears the page flag and
            // hides the left button; on page one it closes the fragment.
            if (viewSwitcher.getDisplayedChild() == 1) {
                viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left));
                viewSwitcher.showPrevious();
                secondPageShown = false;
                leftButton.setVisibility(View.INVISIBLE);
            } else {
                AppUtils.showFragment(getActivity(), this, true);
            }
        } else {
            AppUtils.showFragment(getActivity(), this, true);
        }
    }

    //event listeners
    public final void onPagePrepared() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.consent_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This is restored before bindViews runs, because bindViews uses the flag to choose the
        // page and the left button's visibility.
        if (savedInstanceState != null) {
            secondPageShown = savedInstanceState.getBoolean(argumentInKey, false);
        }

        Bundle args = getArguments();
        if (args != null) {
            fromMainScreen = args.getBoolean(argumentOutKey, false);
        }

        bindViews(view);
    }


    public final void bindViews(View view) {
        Preferences preferences = PreferenceStore.getExerciseSettings(getActivity());

        leftButton = view.findViewById(R.id.leftConsentButton);

        if (secondPageShown) {
            leftButton.setVisibility(View.VISIBLE);
        }

        leftButton.setOnClickListener(new ConsentBackClickListener(this));

        viewSwitcher = view.findViewById(R.id.consent_view_switcher);
        // Right after inflation child 0 is displayed, so getNextView returns page two, where the
        // consent list lives.
        consentListView = viewSwitcher.getNextView().findViewById(R.id.consentListView);

        TextView consentDialogButtonNo = view.findViewById(R.id.consent_dialog_button_no);
        consentDialogButtonNo.setOnClickListener(new ConsentNoClickListener(this, preferences));


        TextView consentDialogButtonYes = view.findViewById(R.id.consent_dialog_button_yes);
        consentDialogButtonYes.setOnClickListener(new ConsentYesClickListener(this, preferences));

        TextView consentDialogButtonNext = view.findViewById(R.id.consent_text_to_next);
        consentDialogButtonNext.setOnClickListener(new ConsentNextClickListener(this));

        // Restores page two directly when the flag survived recreation, skipping the first-view
        // animation.
        if (secondPageShown && viewSwitcher != null) {
            if (viewSwitcher.getDisplayedChild() == 0) {
                viewSwitcher.setAnimateFirstView(false);
                viewSwitcher.setDisplayedChild(1);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is posted only until the runnable has run once; it fires one second later and sets
        // started.
        if (!started) {
            new Handler().postDelayed(new DelayedStartRunnable(this), 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied in case the switcher shows page one while the flag says page two.
        if (secondPageShown) {
            if (viewSwitcher != null && viewSwitcher.getDisplayedChild() == 0) {
                viewSwitcher.setDisplayedChild(1);
            }
        }

        if (fromMainScreen) {
            // The 1 ms delay makes the hide run after the current resume work on the main thread,
            // not inside onResume.
            new Handler().postDelayed(new MainActivityRefreshRunnable(this), 1);
        }
        // Re-attached on each resume so the root view regains focus and receives back-key events.
        attachKeyListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(argumentInKey, secondPageShown);
    }

    public final void attachKeyListener() {
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new ConsentBackKeyListener(this));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the layout in place. It removes the old children, inflates a fresh layout into
        // the same root and rebinds it, which restores the page from secondPageShown. It then adds
        // the view and attaches the key listener again.
        try {
            ViewGroup parent = (ViewGroup) getView();
            if (parent != null && getActivity() != null) {
                parent.removeAllViewsInLayout();
                View view = onCreateView(getActivity().getLayoutInflater(), parent, null);
                if (view != null) {
                    bindViews(view);
                    parent.addView(view);
                    onPagePrepared();
                    attachKeyListener();
                }
            }
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the hide that MainActivityRefreshRunnable performs in onResume.
        if (fromMainScreen) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).showBottomNavigation();
            }
        }
    }

}
