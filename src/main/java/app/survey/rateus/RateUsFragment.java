/*
 * Shows a rate-us question as a thank-you screen. The thanks image and title are tinted with the
 * primary color and the close button is hidden. Entrance animations are queued until the title has
 * been laid out. On each resume, the title and message come from the survey's thank-you texts,
 * with fallbacks. newInstance puts the survey's first question into the arguments and onCreate
 * reads it back. Touches are passed to the base class only when a check and the survey's app-store
 * rating flag both hold.
 */
package app.survey.rateus;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.instabug.library.Instabug;
import com.instabug.library.util.Colorizer;
import com.instabug.survey.R;
import com.instabug.survey.models.Survey;

import survey.ui.BaseQuestionFragment;
import com.instabug.survey.models.b;
import com.instabug.survey.ui.j.c;

public class RateUsFragment extends BaseQuestionFragment {
    public TextView titleView;
    public ImageView thanksImageView;

    public RateUsFragment() {
    }

    /**
     * These static accessors let EntranceAnimationListener read the views; they return whatever
     * initViews bound, or null before that.
     */
    public static ImageView getThanksImageView(RateUsFragment fragment) {
        return fragment.thanksImageView;
    }

    public static TextView getTitleView(RateUsFragment fragment) {
        return fragment.titleView;
    }

    /**
     * The message view is the base class's questionText, which initViews points at this layout's
     * question text.
     */
    public static TextView getMessageView(RateUsFragment fragment) {
        return fragment.questionText;
    }

    @Override
    public String getTitle() {
        return question.a();
    }

    @Override
    public int getLayout() {
        return R.layout.survey_rate_us_fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        // Rebinding questionText here makes showThankYou and the message animation act on the
        // rate-us text view.
        questionText = (TextView) view.findViewById(R.id.txt_rate_us_question);
        titleView = (TextView) view.findViewById(R.id.txt_rate_us_title);
        thanksImageView = (ImageView) view.findViewById(R.id.instabug_img_thanks);

        final ImageView thanksImage = (ImageView) findViewById(R.id.instabug_img_thanks);
        thanksImage.setColorFilter(Instabug.getPrimaryColor());

        Drawable thanksBackground = ContextCompat.getDrawable(
                getContext(), R.drawable.ic_thanks_background
        );

        Colorizer.getPrimaryColorTintedDrawable(thanksBackground);
        thanksImage.setBackgroundDrawable(thanksBackground);

        titleView.setTextColor(Instabug.getPrimaryColor());
        // The listener is cleared and the button hidden, so the close button offers no way to
        // leave this screen.
        closeButton.setOnClickListener(null);
        closeButton.setVisibility(View.GONE);

        // This only registers a layout listener; the animations themselves start on the title's
        // next global layout.
        startEntranceAnimations();
    }

    /**
     * Shows thank you title message
     */
    public void showThankYou() {
        // Title and message fall back independently: a survey with a thank-you title but no
        // message shows the custom title above the question's e() text.
        if (survey.getThankYouTitle() != null)
            titleView.setText(survey.getThankYouTitle());
        else
            titleView.setText(R.string.instabug_custom_survey_thanks_title);

        if (survey.getThankYouMessage() != null)
            questionText.setText(survey.getThankYouMessage());
        else
            questionText.setText(question.e());
    }

    public final void startEntranceAnimations() {
        Animation fadeScaleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ib_srv_anim_fade_in_scale);
        Animation flyInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ib_srv_anim_fly_in);
        // The two fly-ins are loaded as separate Animation objects because each needs its own
        // start offset; one shared object could hold only one offset.
        Animation delayedFlyInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ib_srv_anim_fly_in);

        // The image starts at once, the title after 300 ms and the message after 400 ms.
        flyInAnimation.setStartOffset(300);
        delayedFlyInAnimation.setStartOffset(400);

        titleView.getViewTreeObserver().addOnGlobalLayoutListener(new EntranceAnimationListener(
                this,
                fadeScaleAnimation, flyInAnimation, delayedFlyInAnimation
        ));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The question is read from the arguments in every onCreate, so it does not depend on
        // fields surviving.
        setRetainInstance(true);
        question = (b) getArguments().getSerializable("question");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume reapplies the thank-you texts after the user returns to the
        // screen.
        showThankYou();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both conditions must hold for the touch to reach the base handler; if either is false
        // the event is swallowed.
        if (com.instabug.survey.g.c.k() && survey.isAppStoreRatingEnabled()) {
            return super.onTouch(v, event);
        }

        // return true to consume the touch event ( no other views will receive it )
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Only the survey's first question is used, so an empty question list makes get(0) throw
     * IndexOutOfBoundsException. The navigator is set on the instance and is not stored in the
     * arguments.
     */
    public static RateUsFragment newInstance(Survey survey,
                                             c surveyCallback) {
        RateUsFragment fragment = new RateUsFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("question", survey.getQuestions().get(0));
        fragment.setArguments(arguments);
        fragment.setNavigator(surveyCallback);
        return fragment;
    }
}
