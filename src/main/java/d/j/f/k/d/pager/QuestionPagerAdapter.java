/*
 * Serves a fixed list of prebuilt question fragments to a pager: the page count is the list size,
 * and page i is list element i.
 */
package d.j.f.k.d.pager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import survey.ui.BaseQuestionFragment;

import java.util.List;

public class QuestionPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, not copied; getCount and getItem read it directly each time.
     */
    public List<BaseQuestionFragment> questions;

    public QuestionPagerAdapter(FragmentManager fragmentManager, List<BaseQuestionFragment> questions) {
        super(fragmentManager);
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public BaseQuestionFragment getItem(int position) {
        return questions.get(position);
    }
}
