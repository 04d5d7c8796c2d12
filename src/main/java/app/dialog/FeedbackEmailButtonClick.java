/*
 * Handles a tap on a FreeTrialDialog button by activating the trial, opening the URL from
 * AppUtils.getFacebookUrl, running the owner's callback if one is set, then passing the dialog to
 * DialogShower with false.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.notification.OfferManager;
import app.util.AppUtils;
import app.util.TouchFeedbackListener;

class FeedbackEmailButtonClick implements TouchFeedbackListener.OnTapListener
{
	private final FreeTrialDialog owner;
	
	FeedbackEmailButtonClick(FreeTrialDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onTap(View v)
	{
		new OfferManager(owner.getContext()).activateTrial();
		
		// A failure to parse or start the activity is swallowed, so the callback and DialogShower
		// steps still run.
		try
		{
			Intent browse = new Intent(Intent.ACTION_VIEW);
			browse.setData(Uri.parse(AppUtils.getFacebookUrl(owner.getContext())));
			owner.getContext().startActivity(browse);
		}
		catch (Exception ignored)
		{
		}
		
		if (owner.getCallbacks() != null && owner.getCallbacks().getCallback() != null)
		{
			owner.getCallbacks().getCallback().handle();
		}
		
		new DialogShower().show(false, owner.getDialog());
		return false;
	}
}
