package d.j.f.k.d.pager;

import b.m.a.C;
import b.m.a.p;

import survey.ui.BaseQuestionFragment;

import java.util.List;

/**
 * Pages map one-to-one onto the list entries, so the page count and positions follow the list as
 * passed in.
 */
public class QuestionPagerAdapter extends C {

    public List<BaseQuestionFragment> questions;

    public QuestionPagerAdapter(p fragmentManager, List<BaseQuestionFragment> questions) {
        super(fragmentManager);
        this.questions = questions;
    }

    @Override
    public int a() {
        return questions.size();
    }

    @Override
    public BaseQuestionFragment c(int position) {
        return questions.get(position);
    }
}
