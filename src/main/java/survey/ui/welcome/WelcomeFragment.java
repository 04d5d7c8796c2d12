/*
 * Shows the welcome dialog that comes before a survey. It reads the Survey from its arguments and
 * fills the title, message and button text from placeholders, with resource strings as defaults.
 * The user can then start the survey or close the dialog. Starting clears the fragment container
 * and hands the survey to SurveyNavigator, while closing passes it back to the host
 * SurveyActivity. A WelcomePresenterImpl created in onCreate decides, once the view exists,
 * whether the powered-by branding is shown.
 */
package survey.ui.welcome;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.core.ui.InstabugBaseFragment;
import com.instabug.library.util.DrawableUtils;
import com.instabug.library.util.PlaceHolderUtils;
import com.instabug.survey.R;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;

import androidx.core.content.ContextCompat;
import com.instabug.survey.h.i;
import app.survey.ui.SurveyNavigator;
import com.instabug.survey.ui.h.b;

public class WelcomeFragment extends InstabugBaseFragment<WelcomePresenterImpl> implements WelcomeView, View.OnClickListener, View.OnTouchListener, b.b {
    public Button takeSurveyButton;
    public ImageView closeButton;
    public Survey survey;
    public LinearLayout container;
    public TextView titleView;
    public TextView messageView;

    /**
     * Closing goes through g(), which passes the survey to the host activity.
     */
    public void onCloseClicked() {
        g();
    }

    @Override
    public int getLayout() {
        return R.layout.instabug_survey_fragment_welcome_dialog;
    }

    /**
     * Assumes the host activity is a SurveyActivity; the cast fails otherwise.
     */
    @Override
    public void g() {
        ((SurveyActivity) getActivity()).g(this.survey);
    }

    /**
     * Removes the fragment currently in instabug_fragment_container with no enter or exit
     * animation, then asks SurveyNavigator to show the same survey, also without animation.
     */
    public void takeSurvey() {
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.instabug_fragment_container);
        if (fragment != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(0, 0);
            transaction.remove(fragment);
            transaction.commit();
        }
        SurveyNavigator.showSurveyWithoutAnimation(getFragmentManager(), this.survey);
    }

    @Override
    public void initViews(View view, Bundle bundle) {
        this.takeSurveyButton = (Button) findViewById(R.id.ib_welcome_survey_take_survey);
        this.closeButton = (ImageView) findViewById(R.id.survey_partial_close_btn);
        this.container = (LinearLayout) findViewById(R.id.instabug_dialog_survey_container);
        this.titleView = (TextView) findViewById(R.id.ib_welcome_survey_title);
        this.messageView = (TextView) findViewById(R.id.ib_welcome_survey_text);
        // The container consumes touches through onTouch, while both buttons share onClick.
        this.container.setOnTouchListener(this);
        this.takeSurveyButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        // White text sits on the button, which is tinted with the primary colour.
        this.takeSurveyButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        DrawableUtils.setColor(this.takeSurveyButton, Instabug.getPrimaryColor());
        setupTexts();
    }

    public final void setupTexts() {
        // Each text uses the custom placeholder for its key, with the bundled string as the
        // default.
        this.titleView.setText(PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.SURVEYS_WELCOME_SCREEN_TITLE, getString(R.string.instabug_survey_welcome_feedback)));
        this.messageView.setText(PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.SURVEYS_WELCOME_SCREEN_SUBTITLE, getString(R.string.instabug_survey_welcome_feedback_msg)));
        this.takeSurveyButton.setText(PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.SURVEYS_WELCOME_SCREEN_BUTTON, getString(R.string.instabug_survey_welcome_button)));
    }

    @Override
    public void hidePoweredBy() {
        // 8 is View.GONE; the lookup goes through rootView, so the view must already be inflated.
        this.rootView.findViewById(R.id.instabug_pbi_container).setVisibility(8);
    }

    @Override
    public void showPoweredBy() {
        // 0 is View.VISIBLE. The logo and caption are then tinted white in the dark theme and with
        // instabug_survey_pbi_color otherwise.
        findViewById(R.id.instabug_pbi_container).setVisibility(0);
        TextView textView = (TextView) findViewById(R.id.text_view_pb);
        ImageView imageView = (ImageView) findViewById(R.id.image_instabug_logo);
        if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeDark) {
            imageView.setImageResource(R.drawable.ic_instabug_logo);
            imageView.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
            textView.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            return;
        }
        imageView.setImageResource(R.drawable.ic_instabug_logo);
        imageView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.instabug_survey_pbi_color), PorterDuff.Mode.SRC_ATOP);
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.instabug_survey_pbi_color));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks from any other view are ignored.
        if (id == R.id.ib_welcome_survey_take_survey) {
            takeSurvey();
        } else if (id == R.id.survey_partial_close_btn) {
            onCloseClicked();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reads the key written by newInstance; if the fragment is created without those
        // arguments, getArguments returns null here.
        this.survey = (Survey) getArguments().getSerializable("survey");
        this.presenter = new WelcomePresenterImpl(this);
    }

    public static WelcomeFragment newInstance(Survey survey) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("survey", survey);
        WelcomeFragment welcomeFragment = new WelcomeFragment();
        welcomeFragment.setArguments(bundle);
        return welcomeFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        i.a(this.titleView);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every touch on the container goes to b.a with this fragment as callback, and returning
        // true consumes the event.
        b.a(view, motionEvent, true, true, this);
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Runs here rather than in onCreate because hidePoweredBy and showPoweredBy look up views
        // that exist only after the view is created.
        this.presenter.updateBrandingView();
    }

    @Override
    public void c() {
    }
}
