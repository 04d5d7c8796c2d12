/*
 * Shows a star-rating question and keeps the question's answer in step with the stars as a
 * whole-number string. onCreate reads the question from the arguments, and initViews binds the
 * views and registers this fragment as the rating listener. onViewCreated then shows the text and
 * restores any saved rating. Each rating change is written to the question and reported to the
 * navigator's b() when a navigator exists.
 */
package app.survey.rating;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.instabug.survey.R;
import com.instabug.survey.ui.custom.RatingView;

import survey.ui.BaseQuestionFragment;
import com.instabug.survey.ui.j.c;

import com.instabug.survey.models.b;

public class StarRatingFragment extends BaseQuestionFragment implements RatingView.b {

    public RatingView ratingView;

    public StarRatingFragment() {
    }

    public static StarRatingFragment newInstance(b question, c surveyCallback) {
        Bundle args = new Bundle();
        args.putSerializable("question", question);
        StarRatingFragment fragment = new StarRatingFragment();
        fragment.setArguments(args);
        fragment.setNavigator(surveyCallback);
        return fragment;
    }

    public final void bindQuestion(b question) {
        questionText.setText(question.e());
        restoreRating(question);
    }

    public final void restoreRating(b question) {
        // Nothing is restored for a null or empty answer; a stored "4" becomes 4.0f, while a
        // non-numeric answer makes Float.valueOf throw NumberFormatException.
        if (question.a() != null && !question.a().isEmpty())
            ratingView.a(Float.valueOf(question.a()), false);
    }

    @Override
    public String getTitle() {
        // The rating is truncated, so 3.5 stars give the title "3".
        return String.valueOf((int) ratingView.getRating());
    }

    @Override
    public int getLayout() {
        return R.layout.instabug_star_rating_question;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        questionText = (TextView) view.findViewById(R.id.instabug_text_view_question);
        ratingView = (RatingView) view.findViewById(R.id.ib_ratingbar);
        ratingView.setOnRatingBarChangeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        question = (b) getArguments().getSerializable("question");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindQuestion(question);

    }

    @Override
    public void a(RatingView ratingBar, float rating, boolean fromUser) {
        // Ratings below 1 clear the answer to null; 4.7 is stored as "4" and 0 as null.
        if (rating >= 1) {
            question.a(String.valueOf((int) rating));
        } else question.a((String) null);
        // The navigator can be null, for example in subclasses whose factories never call
        // setNavigator.
        if (navigator != null)
            navigator.b(question);
    }
}
