/*
 * Bridges gesture callbacks to a question fragment: d() forwards to the fragment's c(), e()
 * forwards to its g(), and the other three callbacks do nothing.
 */
package survey.ui;

import com.instabug.survey.ui.h.a;

public class QuestionFragmentAdapter implements a.a {
    public final BaseQuestionFragment fragment;

    public QuestionFragmentAdapter(BaseQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void d() {
        fragment.c();
    }

    @Override
    public void e() {
        fragment.g();
    }

    @Override
    public void f() {

    }

    @Override
    public void h() {

    }

    @Override
    public void c() {

    }
}
