/*
 * Shows the final thank-you page with a close button that ends the flow through
 * CloseButtonListener. When the orientation changes, it rebuilds its views in place so the layout
 * matching the new orientation is used.
 */
package app.nps;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.norvotix.R;

import app.util.AppUtils;

/**
 * The third fragment of the flow
 *
 */

public class ThankYouFragment extends Fragment
{
	/**
	 * Last orientation the views were built for; set in onViewCreated and updated on each change.
	 */
	public int orientation;

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Rebuilds only when the orientation actually differs, so other configuration changes
		// leave the views alone.
		if (newConfig.orientation != orientation)
		{
			orientation = newConfig.orientation;

			try
			{
				ViewGroup container = (ViewGroup) getView();

				if (getActivity() != null && container != null)
				{
					// Inflates with the root as parent only for layout parameters; the result is
					// not attached, so its children can be moved over one by one.
					ViewGroup fresh = (ViewGroup) onCreateView(getActivity().getLayoutInflater(), container, null);
					// Empties the current root so the fresh children replace the old ones.
					container.removeAllViewsInLayout();
					// Each child is removed from the fresh layout before it is added, because a
					// view may have only one parent; index 0 is taken each time as the list
					// shrinks.
					while (fresh.getChildCount() > 0)
					{
						View child = fresh.getChildAt(0);
						fresh.removeViewAt(0);
						container.addView(child);
					}
					// onViewCreated does not run again, so the new views get their listeners here.
					onViewCreated(container, null);
				}
			}
			catch (NullPointerException e)
			{
				/* Fall through */
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.nsp_third_fragment_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// Records the orientation the current views were built for, so the first configuration
		// change can be compared against it.
		orientation = AppUtils.getOrientation(getActivity());

		ImageView closeButton = view.findViewById(R.id.nps_close_button);
		AppUtils.createTouchDelegate(getActivity(), closeButton, 2);
		closeButton.setOnClickListener(new CloseButtonListener(this));
	}
}
