/*
 * A text question used in the store flow, where the answer field behaves as a button. The field
 * cannot take focus, and tapping it advances through loadNextFragment(survey, true). Other clicks,
 * such as the close button, go to the base handler. For a store-rating survey it advances
 * immediately while the views are set up. No navigator is set, so the parent's text callback
 * stores edits without notifying anyone.
 */
package app.survey.text.store;

import android.os.Bundle;
import android.view.View;

import com.instabug.survey.R;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;

import app.survey.text.TextSurveyFragment;

import com.instabug.survey.models.b;

public class StoreTextSurveyFragment extends TextSurveyFragment implements View.OnClickListener {

    /**
     * The two factories differ only in which question goes into the arguments: a given one, or the
     * survey's first.
     */
    public static StoreTextSurveyFragment newInstance(final Survey survey, final b question) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("survey", survey);
        arguments.putSerializable("question", question);
        StoreTextSurveyFragment storeTextSurveyFragment = new StoreTextSurveyFragment();
        storeTextSurveyFragment.setArguments(arguments);
        return storeTextSurveyFragment;
    }

    public static StoreTextSurveyFragment newInstanceWithFirstQuestion(final Survey survey) {
        Bundle args = new Bundle();
        args.putSerializable("survey", survey);
        args.putSerializable("question", survey.getQuestions().get(0));
        StoreTextSurveyFragment fragment = new StoreTextSurveyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(final View view, final Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        ((SurveyActivity) getActivity()).d(true);
        // Because the field cannot take focus, a tap reaches onClick instead of starting text
        // entry.
        answerEditText.setFocusable(false);
        closeButton.setOnClickListener(this);
        answerEditText.setOnClickListener(this);
        shadowView.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        // This relies on onCreate having read the survey from the arguments before the view is
        // created.
        if (survey.isStoreRatingSurvey()) {
            loadNextFragment(survey, true);
        }
    }

    @Override
    public void onClick(final View v) {
        // Only the answer field's id is handled here; every other view is passed to the base
        // onClick.
        if (v.getId() == R.id.instabug_edit_text_answer) {
            loadNextFragment(survey, true);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        survey = (Survey) getArguments().getSerializable("survey");
    }
}
