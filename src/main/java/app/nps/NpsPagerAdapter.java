/*
 * Supplies the three survey pages to NpsFragment's pager. It reuses one score fragment and one
 * text fragment but creates a new thank-you fragment on each call. It also removes destroyed pages
 * from their fragment manager.
 */
package app.nps;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.fragment.app.FragmentStatePagerAdapter;

public class NpsPagerAdapter extends FragmentStatePagerAdapter
{
	public ScoreFragment firstFragment;

	public WriteTextFragment textFragment;

	public NpsPagerAdapter(FragmentManager fragmentManager)
	{
		super(fragmentManager, 1);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		try
		{
			// Removes the fragment from its own manager before the base class handles it. Any
			// exception here is ignored so that the base class still runs.
			FragmentManager fragmentManager = ((Fragment) object).getFragmentManager();
			if (fragmentManager != null)
			{
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.remove((Fragment) object);
				transaction.commit();
			}
		}
		catch (Exception ignored){}

		super.destroyItem(container, position, object);
	}

	@Override
	public Fragment getItem(int position)
	{
		switch (position)
		{
			case 0:
			{
				// Caching keeps the same instance across getItem calls for this adapter.
				if (firstFragment == null)
				{
					firstFragment = new ScoreFragment();
				}

				return firstFragment;
			}
			case 1:
			{
				if (textFragment == null)
				{
					textFragment = new WriteTextFragment();
				}

				return textFragment;
			}
			case 2:
			{
				// Not cached, so each call yields a fresh thank-you page.
				return new ThankYouFragment();
			}
		}

		// Only reached for positions outside 0–2, which getCount of 3 excludes.
		return null;
	}

	@Override
	public int getCount()
	{
		return 3;
	}
}
