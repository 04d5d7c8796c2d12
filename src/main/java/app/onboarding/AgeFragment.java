/*
 * Shows the onboarding age screen: it reads a typed age, stores it, picks a default chapter from
 * it and moves the splash flow on. onViewCreated keeps the root view and sets up the header and
 * analytics, and onResume then wires the input, so rootView must be set before bindAgeInput runs.
 * The keyboard Done action and the next button lead through onAgeSubmitted into saveAge, and the
 * back key on the field leads through onBackRequested into exitScreen. saveAge ends in either
 * showRegisterFragment or startDataLoading on the host activity.
 */
package app.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norvotix.R;
import com.norvotix.activities.SplashActivity;

import app.auth.AuthActivity;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.sync.UserDataSync;
import app.util.TouchFeedbackListener;
import app.model3.Preferences;

public class AgeFragment extends OnboardingFragment2 {
    /**
     * Set in onViewCreated and read by bindAgeInput; it is null until the view exists.
     */
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.onboarding_ages_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Input is wired on every resume, so each return to the screen refocuses the field and
        // asks for the keyboard again.
        bindAgeInput();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;
        setupHeader(view, R.string.ages_page_title);
        trackScreen("Enter Age - Get Started");
    }

    public static void onBackRequested(AgeFragment fragment) {
        fragment.exitScreen();
    }


    public static void onAgeSubmitted(AgeFragment fragment, EditText editText) {
        fragment.saveAge(editText);
    }

    public final void exitScreen() {
        // Used by the back key on the age field. It differs from the base dismissScreen, which
        // hides the keyboard and pops the fragment.
        AppUtils.dismissFragment(getActivity(), this, true);
    }

    public final void bindAgeInput() {
        EditText editText = rootView.findViewById(R.id.age_edit_text);
        TextView indicator = rootView.findViewById(R.id.nextButton);
        // The button starts dimmed at 0.7 alpha, and AgeTextWatcher raises it to 1.0 once text is
        // entered.
        indicator.setAlpha(0.7f);
        editText.setOnEditorActionListener(new AgeEditorActionListener(this, editText));
        editText.setOnKeyListener(new AgeBackKeyListener(this));
        AgeTextWatcher ageTextWatcher = new AgeTextWatcher(this, editText, indicator);
        editText.addTextChangedListener(ageTextWatcher);
        focusAndShowKeyboard(editText);
        TouchFeedbackListener touchFeedback = new TouchFeedbackListener(indicator, true);
        touchFeedback.setOnTapListener(new AgeNextClickListener(this, editText));
    }

    public void focusAndShowKeyboard(EditText editText) {
        if (getContext() == null || editText == null) {
            return;
        }

        // The keyboard is requested only when the field actually took focus.
        if (editText.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }

    }


    /**
     * Returns -1 for empty input, for more than three characters, or for text Integer.parseInt
     * rejects. For example, "25" gives 25, "1000" gives -1 by length and "abc" gives -1 by
     * exception, while "0" and "-5" parse and are returned as they are.
     */
    public final int parseAge(String enteredAge) {
        if (enteredAge.isEmpty() || enteredAge.length() > 3) {
            return -1;
        } else {
            try {
                return Integer.parseInt(enteredAge);
            } catch (Exception exception) {
                return -1;
            }
        }
    }

    public final void saveAge(EditText editText) {
        if (this.getActivity() == null) {
            return;
        }

        AppUtils.hideKeyboardFromActivity(this.getActivity());

        int age = parseAge(String.valueOf(editText.getText()));

        // Zero, negative ages and the -1 failure value all fail this check, so nothing is saved
        // and the screen stays open.
        if (age > 0) {
            PreferenceStore.setUserAge(getContext(), age);

            Preferences pref =  PreferenceStore.getExerciseSettings(getActivity());
            // users aged 13 or younger get chapter 1
            int defaultChapter = (age <= 13) ? 1 : 0;

            // For example, age 10 stores chapter 1 and age 30 stores chapter 0.
            pref.setChapter(getContext(), defaultChapter);

            // The chapter is read back from pref and sent under the key "ch" as a float.
            new UserDataSync().uploadSettingValue(getContext(), "ch", (float) pref.getChapter());

            // Only users over 13 with no current user are sent to registration. Everyone else,
            // including every user aged 13 or younger, goes straight to data loading.
            if (age > 13 && ((AuthActivity) this.getActivity()).getCurrentUser() == null) {
                ((SplashActivity) this.getActivity()).showRegisterFragment();
            } else {
                ((SplashActivity) this.getActivity()).startDataLoading();
            }
        }
    }
}
