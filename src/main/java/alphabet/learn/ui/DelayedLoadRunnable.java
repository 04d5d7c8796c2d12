/*
 * Posted 300 ms after an AlphabetLetterFragment view is created; it plays that fragment's letter
 * once if the page is visible, not yet played, and was created fresh rather than restored from
 * saved state.
 */
package alphabet.learn.ui;

import android.os.Bundle;

public class DelayedLoadRunnable
    implements Runnable
{

    public void run()
    {
        // A non-null bundle means a restored page, which is never played from here.
        if(AlphabetLetterFragment.isMenuVisible(fragment) && !AlphabetLetterFragment.isPronounced(fragment) && bundle == null)
        {
            AlphabetLetterFragment.setPronounced(fragment, true);
            AlphabetLetterFragment.getHostActivity(fragment).showScorePopup(AlphabetLetterFragment.getLetterId(fragment), false, 0L);
        }
    }

    public final Bundle bundle;
    public final AlphabetLetterFragment fragment;

    public DelayedLoadRunnable(AlphabetLetterFragment alphabetletterfragment, Bundle savedState)
    {
        fragment = alphabetletterfragment;
        bundle = savedState;
    }
}
