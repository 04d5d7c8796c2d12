/*
 * Turns each animated value from createFakeDragAnimator into a ViewPager fakeDragBy call by
 * dragging only the change since the previous value, which is kept in the fragment's lastScrollX.
 */
package alphabet.learn.ui;

import android.animation.ValueAnimator;
import android.util.Log;

public class FakeDragUpdateListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        try
        {
            int i = ((Integer)valueanimator.getAnimatedValue()).intValue();
            // For a 1080 px pager the values rise to 1079. With updates 0, 300 and 700, the deltas
            // are 300 and then 400, and all the deltas together move 1079 px.
            int j = i - AlphabetVocabularyFragment.getLastScrollX(fragment);
            AlphabetVocabularyFragment.setLastScrollX(fragment, i);
            // Zero deltas are skipped. fakeDragBy is called only during a fake drag on an attached
            // fragment, because outside a fake drag it throws IllegalStateException, which is
            // logged below in any case.
            if(fragment.viewPager != null && fragment.viewPager.isFakeDragging() && !fragment.isRemoving() && fragment.isAdded() && j != 0)
                fragment.viewPager.fakeDragBy(j * (reversed ? -1 : 1));
        }
        catch(NullPointerException nullpointerexception)
        {
            // Failures from a detached fragment or pager are only logged, so one bad frame does
            // not stop the animation.
            Log.e("oijesdfvoire", (new StringBuilder()).append("oijesdfvoire:").append(nullpointerexception.getMessage()).toString());
        }
        catch(IllegalStateException illegalstateexception)
        {
            Log.e("oijesdfvoire", (new StringBuilder()).append("IllegalStateException ").append(illegalstateexception.getMessage()).toString());
        }
    }

    public final AlphabetVocabularyFragment fragment;
    public final boolean reversed;

    public FakeDragUpdateListener(AlphabetVocabularyFragment alphabetvocabularyfragment, boolean flag)
    {
        fragment = alphabetvocabularyfragment;
        reversed = flag;
    }
}
