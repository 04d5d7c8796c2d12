/*
 * Variant of McqQuestionFragment that shows the first question of a whole Survey and forwards the
 * result through loadNextFragment instead of a navigator. newInstance stores both the survey and
 * its first question. onCreate reads the survey after the parent reads the question. initViews
 * shows the shadow, the close button and a theme-dependent fade, and onViewCreated adds
 * McqScrollListener so that a touch scroll also calls loadNextFragment.
 */
package d.j.f.k.d.mcq.survey;

import android.os.Bundle;
import android.view.View;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.survey.R;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;

import d.j.f.k.d.mcq.McqQuestionFragment;

public class McqSurveyFragment extends McqQuestionFragment {
    public View fadeView;

    // lets McqScrollListener read the fragment's survey
    public static Survey getSurvey(McqSurveyFragment fragment) {
        return fragment.survey;
    }

    /**
     * The survey needs at least one question, since get(0) throws IndexOutOfBoundsException on an
     * empty list. No navigator is set, and the onAnswerSelected override does not use one.
     */
    public static McqSurveyFragment newInstance(Survey survey) {
        Bundle args = new Bundle();
        args.putSerializable("survey", survey);
        args.putSerializable("question", survey.getQuestions().get(0));
        McqSurveyFragment fragment = new McqSurveyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // super.initViews must run first, because it finds gridView, which is configured below.
        super.initViews(view,savedInstanceState);
        fadeView = findViewById(R.id.survey_mcq_fade);

        ((SurveyActivity) getActivity()).d(true);

        shadowView.setVisibility(View.VISIBLE);

        closeButton.setVisibility(View.VISIBLE);
        gridView.setEnabled(true);
        gridView.setVerticalScrollBarEnabled(false);

        if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeLight) {
            fadeView.setBackgroundResource(R.drawable.survey_mcq_fade_light);
        } else {
            fadeView.setBackgroundResource(R.drawable.survey_mcq_fade_dark);
        }

        fadeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        survey = (Survey) getArguments().getSerializable("survey");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent call runs showQuestion first, so the grid already has its adapter when the
        // scroll listener is attached.
        super.onViewCreated(view, savedInstanceState);
        gridView.setOnScrollListener(new McqScrollListener(this));
    }

    // lets McqScrollListener reload the survey through the fragment
    public static void refreshSurvey(McqSurveyFragment fragment, Survey survey, boolean flag) {
        fragment.loadNextFragment(survey, flag);
    }

    @Override
    public void onAnswerSelected(View view, String ans) {
        // Writes the answer into the survey's first question rather than through the question
        // field, then calls loadNextFragment with false, as McqScrollListener does.
        survey.getQuestions().get(0).a(ans);
        loadNextFragment(survey, false);
    }

}
