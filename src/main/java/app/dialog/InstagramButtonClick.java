/*
 * Handles a FreeTrialDialog tap by activating the trial, opening the fixed Instagram profile page,
 * running the owner's callback if one is set, then passing the dialog to DialogShower with false.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.notification.OfferManager;
import app.util.TouchFeedbackListener;

class InstagramButtonClick implements TouchFeedbackListener.OnTapListener
{
	private final FreeTrialDialog owner;
	
	InstagramButtonClick(FreeTrialDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onTap(View v)
	{
		new OfferManager(owner.getContext()).activateTrial();
		
		Uri uri = Uri.parse("https://www.instagram.com/sampleapp/");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Pinning the package targets the Instagram app. If that app is missing, startActivity
		// throws ActivityNotFoundException and the catch retries without a package, so another
		// viewer can open the same link.
		intent.setPackage("com.instagram.android");
		try
		{
			owner.getContext().startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			owner.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		
		if (owner.getCallbacks() != null && owner.getCallbacks().getCallback() != null)
		{
			owner.getCallbacks().getCallback().handle();
		}
		
		new DialogShower().show(false, owner.getDialog());
		return false;
	}
}
