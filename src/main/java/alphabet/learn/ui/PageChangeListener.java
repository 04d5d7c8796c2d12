/*
 * Keeps AlphabetVocabularyFragment in step with its pager. It records the selected index and tile
 * column and pushes progress, game id and title to the host activity. When scrolling stops, it
 * shows the previous and next buttons that fit the current index.
 */
package alphabet.learn.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.alphabet.model.data.LetterTile;
import app.util.AppUtils;

public class PageChangeListener
    implements ViewPager.OnPageChangeListener
{

    @Override
    public void onPageScrollStateChanged(int i)
    {
        // State 0 is the idle state, so the buttons change only after a scroll has settled.
        // Previous is hidden on page 0 and next on the last page.
        if(i == 0)
        {
            AlphabetVocabularyFragment.getPreviousContainer(fragment).setVisibility(AlphabetVocabularyFragment.getCurrentIndex(fragment) > 0 ? View.VISIBLE : View.INVISIBLE);
            AlphabetVocabularyFragment.getNextContainer(fragment).setVisibility(AlphabetVocabularyFragment.getCurrentIndex(fragment) != AlphabetVocabularyFragment.getLearnItems(fragment).size() - 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageSelected(int i)
    {
        // Reaching any page past the first dismisses the banner and disables it for the rest of
        // the fragment's life.
        if(i > 0 && AlphabetVocabularyFragment.getNoSoundView(fragment) != null)
        {
            AlphabetVocabularyFragment.setSoundEnabled(fragment, false);
            AlphabetVocabularyFragment.getNoSoundView(fragment).setVisibility(View.GONE);
        }
        AlphabetVocabularyFragment.setCurrentIndex(fragment, i);
        // Computed before learnId is replaced, so the host is told whether the selected tile's
        // column differs from the previous one.
        boolean flag = AlphabetVocabularyFragment.getLearnId(fragment) != ((LetterTile)AlphabetVocabularyFragment.getLearnItems(fragment).get(i)).getColumn();
        AlphabetVocabularyFragment.setLearnId(fragment, ((LetterTile)AlphabetVocabularyFragment.getLearnItems(fragment).get(i)).getColumn());
        // Progress runs from 0 to 1 over the pages. With 6 tiles, page 3 gives 3/5 = 0.6; with a
        // single tile the divisor is 0.
        float f = (float)AlphabetVocabularyFragment.getCurrentIndex(fragment) / (float)(AlphabetVocabularyFragment.getLearnItems(fragment).size() - 1);
        AlphabetVocabularyFragment.getAlphabetActivity(fragment).setProgress(false, f);
        AlphabetVocabularyFragment.getAlphabetActivity(fragment).setGameId(AlphabetVocabularyFragment.getLearnId(fragment));
        AlphabetVocabularyFragment.getAlphabetActivity(fragment).setTitleText(AppUtils.getGameOrMediaTitle(fragment.getContext(), 1, AlphabetVocabularyFragment.getLearnId(fragment)), flag);
    }

    public final AlphabetVocabularyFragment fragment;

    public PageChangeListener(AlphabetVocabularyFragment alphabetvocabularyfragment)
    {
        fragment = alphabetvocabularyfragment;
    }
}
