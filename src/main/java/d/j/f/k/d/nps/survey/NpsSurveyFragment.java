/*
 * Survey-level variant of NpsQuestionFragment: it shows a survey's first question, adds the shadow
 * and close button in initViews, and sends the chosen score through loadNextFragment with false
 * instead of a navigator.
 */
package d.j.f.k.d.nps.survey;

import android.os.Bundle;
import android.view.View;

import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;

import d.j.f.k.d.nps.NpsQuestionFragment;

public class NpsSurveyFragment extends NpsQuestionFragment {

    /**
     * The survey must have at least one question, because its first one is stored as "question"
     * for the parent's onCreate; no navigator is set, since c is overridden.
     */
    public static NpsSurveyFragment newInstance(Survey survey) {
        Bundle args = new Bundle();
        args.putSerializable("survey", survey);
        args.putSerializable("question", survey.getQuestions().get(0));
        NpsSurveyFragment fragment = new NpsSurveyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        ((SurveyActivity)getActivity()).d(true);

        shadowView.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        survey = (Survey) getArguments().getSerializable("survey");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void c(int score) {
        survey.getQuestions().get(0).a(String.valueOf(score));
        loadNextFragment(survey, false);
    }
}
