/*
 * Shows a single NPS question through an NpsView and records the picked score as the question's
 * answer. onCreate restores the question from the "question" argument, and initViews registers
 * this fragment as the NpsView's selection listener. onViewCreated calls showQuestion, which
 * restores any saved score. The callback c stores the score as text and hands the question to
 * navigator.d, and getTitle returns the stored answer, which may be null.
 */
package d.j.f.k.d.nps;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.instabug.survey.R;
import com.instabug.survey.ui.custom.NpsView;

import com.instabug.survey.models.b;
import com.instabug.survey.ui.j.c;
import survey.ui.BaseQuestionFragment;

public class NpsQuestionFragment extends BaseQuestionFragment implements NpsView.a {

    public NpsView npsView;

    public static NpsQuestionFragment newInstance(b question, c surveyCallback) {
        NpsQuestionFragment fragment = new NpsQuestionFragment();
        Bundle args = new Bundle();
        args.putSerializable("question", question);
        fragment.setArguments(args);
        fragment.setNavigator(surveyCallback);
        return fragment;
    }

    @Override
    public void c(int score) {
        question.a(String.valueOf(score));
        navigator.d(question);
    }

    @Override
    public String getTitle() {
        return question.a();
    }

    @Override
    public int getLayout() {
        return R.layout.instabug_dialog_nps_survey;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view,savedInstanceState);
        questionText = (TextView) view.findViewById(R.id.instabug_text_view_question);
        npsView = (NpsView) view.findViewById(R.id.instabug_survey_nps_layout);
        npsView.setOnSelectionListener(this);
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
        showQuestion(question);

    }

    public void showQuestion(b currentQuestion) {
        questionText.setText(currentQuestion.e());

        // A null or empty answer leaves the NpsView without a score; any other answer must be an
        // integer string like the ones c stores.
        if ((currentQuestion.a() != null) && (currentQuestion.a().length() > 0)) {
            npsView.setScore(Integer.parseInt(currentQuestion.a()));
        }

    }
}
