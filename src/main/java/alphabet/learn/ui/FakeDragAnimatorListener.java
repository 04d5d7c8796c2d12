/*
 * Closes the fake drag that goNext starts whenever its animator stops, and resets the fragment's
 * lastScrollX so the next animation's deltas start again from 0.
 */
package alphabet.learn.ui;

import android.animation.Animator;

public class FakeDragAnimatorListener
    implements android.animation.Animator.AnimatorListener
{

    public void onAnimationCancel(Animator animator)
    {
        try
        {
            // endFakeDrag is called only while the pager is still in a fake drag and the fragment
            // is attached and not being removed. A NullPointerException from a detached state is
            // swallowed.
            if(fragment.viewPager != null && fragment.viewPager.isFakeDragging() && !fragment.isRemoving() && fragment.isAdded())
                fragment.viewPager.endFakeDrag();
        }
        catch(NullPointerException nullpointerexception) { }
        // Runs even when the drag could not be ended, so a cancelled animation does not leave an
        // offset behind.
        AlphabetVocabularyFragment.setLastScrollX(fragment, 0);
    }

    public void onAnimationEnd(Animator animator)
    {
        try
        {
            if(fragment.viewPager != null && fragment.viewPager.isFakeDragging() && !fragment.isRemoving() && fragment.isAdded())
                fragment.viewPager.endFakeDrag();
        }
        catch(NullPointerException nullpointerexception) { }
        AlphabetVocabularyFragment.setLastScrollX(fragment, 0);
    }

    public void onAnimationRepeat(Animator animator)
    {
        try
        {
            // On a repeat, the current drag is ended and a new one begun, and the offset is reset
            // because the animated value starts again from 0.
            if(fragment.viewPager != null && fragment.viewPager.isFakeDragging() && !fragment.isRemoving() && fragment.isAdded())
                fragment.viewPager.endFakeDrag();
            AlphabetVocabularyFragment.setLastScrollX(fragment, 0);
            if(fragment.viewPager != null)
                fragment.viewPager.beginFakeDrag();
        }
        catch(NullPointerException nullpointerexception)
        {
            AlphabetVocabularyFragment.setLastScrollX(fragment, 0);
        }
    }

    public void onAnimationStart(Animator animator)
    {
    }

    public final AlphabetVocabularyFragment fragment;

    public FakeDragAnimatorListener(AlphabetVocabularyFragment alphabetvocabularyfragment)
    {
        fragment = alphabetvocabularyfragment;
    }
}
