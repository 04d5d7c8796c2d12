/*
 * Maps the hardware back key to a step of the three-page flow. From the text page it returns to
 * the score page; from the score or thank-you page it finishes the activity.
 */
package app.nps;

import android.view.KeyEvent;
import android.view.View;

import com.norvotix.R;

/**
 * {@link View.OnKeyListener} to handle back key events
 *
 */

public class BackKeyListener implements View.OnKeyListener
{
	public final NpsFragment fragment;

	public BackKeyListener(NpsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Only the key release is acted on, so one press triggers one step and not two.
		if(event.getAction() == KeyEvent.ACTION_UP)
		{
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				switch (NpsFragment.getViewPager(fragment).getCurrentItem())
				{
					case 0:
					{
						NpsFragment.closeFragment(fragment);
						break;
					}
					case 1:
					{
						// Restores the score page's button label, which the text page had
						// replaced.
						NpsFragment.getViewPager(fragment).setCurrentItem(0, true);
						NpsFragment.getNextButtonTitle(fragment).setText(fragment.getResources().getString(R.string.nps_screen_1_text_4));
						break;
					}
					case 2:
					{
						NpsFragment.closeFragment(fragment);
						break;
					}
					default:break;
				}

				// Consuming the back key stops the activity's own back handling from running as
				// well.
				return true;
			}

			return false;
		}

		return false;
	}
}
