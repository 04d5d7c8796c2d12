/*
 * Shows one multiple-choice question in a GridView backed by McqAdapter. onCreate restores the
 * question from the "question" argument, initViews finds the views, and onViewCreated calls
 * showQuestion to build the adapter and restore any saved answer. A tap stores the chosen text on
 * the question and passes the question to navigator.a. getTitle returns the chosen text, or shows
 * a toast and returns null when nothing is chosen.
 */
package d.j.f.k.d.mcq;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.instabug.survey.R;

import com.instabug.survey.models.b;
import com.instabug.survey.ui.j.c;
import survey.ui.BaseQuestionFragment;

public class McqQuestionFragment extends BaseQuestionFragment implements McqAdapter.OnAnswerSelectedListener {

    public McqAdapter adapter;
    public GridView gridView;


    /**
     * The question travels in the arguments bundle so onCreate can read it back; the navigator is
     * set directly on the instance.
     */
    public static McqQuestionFragment newInstance(b question, c surveyCallback) {
        Bundle args = new Bundle();
        args.putSerializable("question", question);
        McqQuestionFragment fragment = new McqQuestionFragment();
        fragment.setArguments(args);
        fragment.setNavigator(surveyCallback);
        return fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view,savedInstanceState);
        questionText = (TextView) view.findViewById(R.id.instabug_text_view_question);
        gridView = (GridView) view.findViewById(R.id.instabug_survey_mcq_grid_view);
        limitTitleLines();
    }

    public void showQuestion(b currentQuestion) {

        questionText.setText(currentQuestion.e());

        // A fresh adapter is built on each call. It already preselects an exact match of
        // currentQuestion.a(), and selectAnswer afterwards also accepts a match that differs only
        // in letter case.
        adapter = new McqAdapter(getActivity(), currentQuestion,this);

        gridView.setAdapter(adapter);

        adapter.selectAnswer(currentQuestion.a());
    }

    @Override
    public String getTitle() {

        if (adapter != null && adapter.getSelectedAnswer() != null) {
            return adapter.getSelectedAnswer();
        } else {
            Toast.makeText(getContext(), getString(R.string.instabug_str_error_survey_without_answer), Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.instabug_dialog_mcq_survey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so fields such as adapter and
        // navigator survive an activity recreation.
        setRetainInstance(true);
        question = (b) getArguments().getSerializable("question");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setFocusableInTouchMode(true);
        showQuestion(question);
    }

    @Override
    public void onAnswerSelected(View view, String ans) {
        // The answer is saved before the navigator is notified, so navigator.a receives the
        // question already holding it; with no navigator it is still saved.
        question.a(ans);
        if (navigator != null)
            navigator.a(question);

    }
}
