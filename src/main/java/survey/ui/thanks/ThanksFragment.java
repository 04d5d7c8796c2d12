/*
 * Shows the closing thank-you screen of a survey. The Survey arrives through the fragment
 * arguments, and the presenter turns it into title and subtitle text. initViews binds the views,
 * colours them by the current theme, sets the powered-by branding and schedules the entry
 * animations. The animations run through a ThanksAnimationListener registered on the title's view
 * tree, which reads the views back through the static accessors.
 */
package survey.ui.thanks;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.library.core.ui.InstabugBaseFragment;
import com.instabug.library.util.Colorizer;
import com.instabug.survey.R;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;

import androidx.core.content.ContextCompat;
import com.instabug.survey.h.e;
import com.instabug.survey.ui.g;

public class ThanksFragment extends InstabugBaseFragment<ThanksPresenterImpl> implements ThanksView {
    /**
     * Bundle key shared by newInstance, which writes the survey, and getSurvey, which reads it.
     */
    public static String surveyKey = "key_survey";
    public TextView titleView;
    public ImageView thanksImage;
    public LinearLayout poweredByContainer;
    public TextView subtitleView;

    /**
     * These static accessors let ThanksAnimationListener reach the views; each returns null until
     * initViews has run.
     */
    public static ImageView getThanksImage(ThanksFragment fragment) {
        return fragment.thanksImage;
    }

    public static TextView getTitleView(ThanksFragment fragment) {
        return fragment.titleView;
    }

    public static TextView getSubtitleView(ThanksFragment fragment) {
        return fragment.subtitleView;
    }

    public final void showSubtitle() {
        this.subtitleView.setText(this.presenter.getSubtitle(getSurvey()));
    }

    @Override
    public int getLayout() {
        return R.layout.instabug_survey_fragment_thanks_dialog;
    }

    /**
     * Returns null when no arguments were set, and the presenter then yields an empty title and
     * subtitle.
     */
    public final Survey getSurvey() {
        if (getArguments() != null) {
            return (Survey) getArguments().getSerializable(surveyKey);
        }
        return null;
    }

    public final void showTitle() {
        this.titleView.setText(this.presenter.getTitle(getSurvey()));
    }

    @Override
    public void initViews(View view, Bundle bundle) {
        // Views are looked up before showTitle and showSubtitle, which write their text into them.
        this.thanksImage = (ImageView) findViewById(R.id.instabug_img_thanks);
        this.titleView = (TextView) findViewById(R.id.txt_thanks_title);
        this.subtitleView = (TextView) findViewById(R.id.txtSubTitle);
        showTitle();
        showSubtitle();
        this.poweredByContainer = (LinearLayout) findViewById(R.id.instabug_pbi_container);
        // The light theme uses the primary colour for the title; any other theme uses white.
        if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeLight) {
            this.titleView.setTextColor(Instabug.getPrimaryColor());
        } else {
            this.titleView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        }
        this.thanksImage.setColorFilter(Instabug.getPrimaryColor());
        ImageView imageView = this.thanksImage;
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_thanks_background);
        Colorizer.getPrimaryColorTintedDrawable(drawable);
        imageView.setBackgroundDrawable(drawable);
        this.presenter.updateBrandingView();
        // Must follow the view lookups, since the animations target thanksImage, titleView and
        // subtitleView.
        startAnimations();
        adjustImageMargins();
    }

    public final void startAnimations() {
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ib_srv_anim_fade_in_scale);
        Animation loadAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.ib_srv_anim_fly_in);
        Animation loadAnimation3 = AnimationUtils.loadAnimation(getContext(), R.anim.ib_srv_anim_fly_in);
        // Start offsets are in milliseconds: the image starts at once, the title 300 ms later and
        // the subtitle 400 ms later.
        loadAnimation2.setStartOffset(300);
        loadAnimation3.setStartOffset(400);
        this.titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ThanksAnimationListener(this, loadAnimation, loadAnimation2, loadAnimation3));
    }

    @Override
    public void hidePoweredBy() {
        e.a(getView());
    }

    @Override
    public void showPoweredBy() {
        e.a(getContext(), this.poweredByContainer);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The presenter must exist before initViews, which calls it for the texts and the
        // branding.
        this.presenter = new ThanksPresenterImpl(this);
    }

    public static ThanksFragment newInstance(Survey survey) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(surveyKey, survey);
        ThanksFragment thanksFragment = new ThanksFragment();
        thanksFragment.setArguments(bundle);
        return thanksFragment;
    }

    /**
     * Adds a 16 px bottom margin to the image only when the host SurveyActivity reports g.PRIMARY.
     * The casts require the activity to be a SurveyActivity and the image's parent to be a
     * LinearLayout.
     */
    public final void adjustImageMargins() {
        if (getActivity() != null && ((SurveyActivity) getActivity()).h() != null && ((SurveyActivity) getActivity()).h() == g.PRIMARY) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.thanksImage.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 16);
            this.thanksImage.setLayoutParams(layoutParams);
        }
    }
}
