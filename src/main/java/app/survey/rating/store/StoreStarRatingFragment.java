/*
 * A star-rating question used in the store-rating flow. It is built from the whole survey plus the
 * survey's first question, and it shows the shadow and close button. On any rating change it
 * writes the truncated rating into the survey's first question and moves on through
 * loadNextFragment(survey, false), instead of notifying a navigator.
 */
package app.survey.rating.store;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.instabug.library.util.OrientationUtils;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.custom.RatingView;

import app.survey.rating.StarRatingFragment;

public class StoreStarRatingFragment extends StarRatingFragment {

    public StoreStarRatingFragment() {
    }

    /**
     * No navigator is set here; the overridden rating callback advances through loadNextFragment
     * instead. An empty question list makes get(0) throw.
     */
    public static StoreStarRatingFragment newInstanceWithFirstQuestion(Survey survey) {
        Bundle args = new Bundle();
        args.putSerializable("survey", survey);
        args.putSerializable("question", survey.getQuestions().get(0));
        StoreStarRatingFragment fragment = new StoreStarRatingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        ((SurveyActivity) getActivity()).d(true);
        shadowView.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);

        // setMargins takes pixels, so this is 8 px above and below the rating view in landscape
        // only, with no side margins.
        int margin = 8;
        if (OrientationUtils.isInLandscape(getActivity())) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ratingView.getLayoutParams();
            lp.setMargins(0, margin, 0, margin);
            // apply layout params
            ratingView.setLayoutParams(lp);
            ratingView.requestLayout();
        }
    }

    @Override
    public void a(RatingView ratingBar, float rating, boolean fromUser) {
        ratingView.a(rating, false);
        // Unlike the parent, ratings below 1 are not cleared: 0 stars is stored as "0".
        survey.getQuestions().get(0).a(String.valueOf((int) rating));
        loadNextFragment(survey, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The survey is read here, before the view exists, because both initViews' callers and the
        // rating callback use it.
        survey = (Survey) getArguments().getSerializable("survey");
    }
}
