/*
 * Runs a two-step picker in one RecyclerView. showState swaps in a new LanguageCourseAdapter for
 * the step and resets the title, the next label and whether the next bar is expanded. onNext moves
 * from languages to courses; on courses it persists the selection and tells SplashActivity
 * start-up is done. onBackKey walks the steps backwards, and the step survives recreation through
 * the saved state.
 */
package app.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.activities.SplashActivity;
import com.norvotix.widgets.expendableLayoutExtends.NewExpandableRelativeLayout;

import app.language.select.LanguageCourseAdapter;

/**
 * The first start's settings: the user picks the language they speak, then the courses to learn.
 * The "next" bar shows while something is picked; after the courses, they are saved and the app
 * loads its data. Back (or the toolbar arrow) on the courses returns to the languages, and on the
 * languages returns to the onboarding.
 */
public class StartUpSettingsFragment extends Fragment {

    public enum StartUpState {
        SPEAK_LANGUAGE,
        SELECT_COURSE
    }

    private StartUpState state = StartUpState.SPEAK_LANGUAGE;
    private LanguageCourseAdapter adapter;
    private RecyclerView recyclerView;
    private TextView titleText;
    private TextView nextText;
    private NewExpandableRelativeLayout expandableLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.start_up_settings_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.startUpToolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        titleText = view.findViewById(R.id.startUpTitle);
        nextText = view.findViewById(R.id.startUpNext);
        expandableLayout = view.findViewById(R.id.startUpNextLayout);
        recyclerView = view.findViewById(R.id.startUpList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        nextText.setOnClickListener(v -> onNext());
        // The saved name is turned back into the enum. If the bundle lacks the key, the field's
        // current value is kept.
        if (savedInstanceState != null)
            state = StartUpState.valueOf(savedInstanceState.getString("startUpState", state.name()));
        // This must come after every view lookup above, because showState writes to the list, the
        // title, the next text and the expandable layout.
        showState(state);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("startUpState", state.name());
    }

    public final void showState(StartUpState newState) {
        state = newState;
        // A new adapter is built on each step change. The hasSelection check below reads its
        // selected ids.
        adapter = new LanguageCourseAdapter(getActivity(), state, new ToggleListener(this), new SettingsTextUpdater(this));
        recyclerView.setAdapter(adapter);
        titleText.setText(state == StartUpState.SPEAK_LANGUAGE ? R.string.first_screen_settings_title_1 : R.string.first_screen_settings_title_2);
        nextText.setText(R.string.first_screen_settings_next);
        // The languages step always expands the next bar. The courses step expands it only when
        // the adapter reports a non-empty selection, and a null list counts as none.
        boolean hasSelection = state == StartUpState.SPEAK_LANGUAGE
                || (LanguageCourseAdapter.getSelectedIds(adapter) != null && !LanguageCourseAdapter.getSelectedIds(adapter).isEmpty());
        expandableLayout.setExpanded(hasSelection);
    }

    public final void onNext() {
        if (state == StartUpState.SPEAK_LANGUAGE) {
            showState(StartUpState.SELECT_COURSE);
        } else {
            // The selection is persisted before onAuthCompleted is called. The host must be a
            // SplashActivity, or the cast fails.
            adapter.persistSelection();
            ((SplashActivity) getActivity()).onAuthCompleted();
        }
    }

    /**
     * On the courses step this goes back to languages. On the languages step the fragment removes
     * itself and shows the onboarding, but only when hosted by SplashActivity; otherwise nothing
     * happens.
     */
    public static void onBackKey(StartUpSettingsFragment fragment) {
        if (fragment.state == StartUpState.SELECT_COURSE) {
            fragment.showState(StartUpState.SPEAK_LANGUAGE);
        } else if (fragment.getActivity() instanceof SplashActivity) {
            SplashActivity activity = (SplashActivity) fragment.getActivity();
            // commitAllowingStateLoss lets the removal go through even after the activity's state
            // is saved, where a plain commit would throw.
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            SplashActivity.showOnboardingFragment(activity);
        }
    }

    /**
     * These getters expose the private views to other classes. Each view is null until
     * onViewCreated has run.
     */
    public static TextView getNextText(StartUpSettingsFragment fragment) {
        return fragment.nextText;
    }

    public static TextView getTitleText(StartUpSettingsFragment fragment) {
        return fragment.titleText;
    }

    public static NewExpandableRelativeLayout getExpandableLayout(StartUpSettingsFragment fragment) {
        return fragment.expandableLayout;
    }
}
