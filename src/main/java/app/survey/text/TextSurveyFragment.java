/*
 * Shows a free-text question and copies the field's whole text into the question's answer on every
 * edit, notifying the navigator's c(). onCreate reads the question; initViews binds and sizes the
 * field. onViewCreated then shows the question, posts the watcher attachment 300 ms ahead, and
 * restores any saved answer synchronously. Because the watcher is not yet attached, that restore
 * does not reach afterTextChanged. onDestroyView detaches the watcher and cancels the pending
 * task.
 */
package app.survey.text;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.instabug.survey.R;

import survey.ui.BaseQuestionFragment;
import com.instabug.survey.ui.j.c;

import com.instabug.survey.models.b;

public class TextSurveyFragment extends BaseQuestionFragment implements TextWatcher {

    public EditText answerEditText;

    public Runnable attachWatcherTask;

    public static TextSurveyFragment newInstance(b question, c navigator) {
        Bundle argument = new Bundle();
        argument.putSerializable("question", question);
        TextSurveyFragment fragment = new TextSurveyFragment();
        fragment.setArguments(argument);
        fragment.setNavigator(navigator);
        return fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //NO-OP
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //NO-OP
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Clearing the field stores an empty string, not null.
        question.a(editable.toString());
        if (navigator != null)
            navigator.c(question);
    }

    public final void restoreAnswer(b question) {
        // A null or empty answer leaves the field untouched.
        if (question.a() != null && !question.a().isEmpty())
            answerEditText.setText(question.a());
    }

    public void showQuestion(b question) {
        questionText.setText(question.e());
        answerEditText.setHint(getContext().getString(R.string.instabug_str_hint_enter_your_answer));
        attachWatcherTask = new AttachWatcherTask(this);
        answerEditText.postDelayed(attachWatcherTask, 300);
        restoreAnswer(question);
    }

    @Override
    public String getTitle() {
        // Whitespace-only text gives null; any other text is returned untrimmed, so " hi " keeps
        // its spaces.
        if (!answerEditText.getText().toString().trim().equals(""))
            return answerEditText.getText().toString();
        else
            return null;
    }

    @Override
    public int getLayout() {
        return R.layout.instabug_dialog_text_survey;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        questionText = (TextView) view.findViewById(R.id.instabug_text_view_question);
        answerEditText = (EditText) view.findViewById(R.id.instabug_edit_text_answer);
        // The following line casts the field's params to RelativeLayout params, so the field's
        // parent must use them or a ClassCastException follows.
        answerEditText.getLayoutParams().height = this.getResources().getDimensionPixelSize(R.dimen.question_answer_text_height);
        ((RelativeLayout.LayoutParams) answerEditText.getLayoutParams()).bottomMargin = 10;
        limitTitleLines();
    }

    public void showKeyboard() {
        // Focus and keyboard are requested only while the fragment is attached to an activity.
        if (getActivity() != null) {
            answerEditText.requestFocus();
            com.instabug.survey.h.c.a(getActivity(), answerEditText);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        question = (b) getArguments().getSerializable("question");
    }

    @Override
    public void onDestroy() {
        // Clearing the navigator means any later edit skips the notification through the null
        // check in afterTextChanged.
        navigator = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        answerEditText.removeTextChangedListener(this);
        if (attachWatcherTask != null) {
            // Cancelling the pending task keeps it from attaching the watcher to a field whose
            // view has been destroyed.
            answerEditText.removeCallbacks(attachWatcherTask);
            attachWatcherTask = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This lets the root view take focus on touch.
        view.setFocusableInTouchMode(true);
        showQuestion(question);
    }
}
