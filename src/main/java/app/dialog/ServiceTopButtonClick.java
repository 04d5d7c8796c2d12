package app.dialog;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * The top button passes the dialog to DialogShower with false first, then calls onFirstAction on
 * the first callback if the holder and callback exist.
 */
class ServiceTopButtonClick implements TouchFeedbackListener.OnTapListener
{
	private final ServiceDialog owner;
	
	ServiceTopButtonClick(ServiceDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onTap(View v)
	{
		new DialogShower().show(false, owner.dialog);
		if (owner.listeners != null && owner.listeners.firstCallback != null)
		{
			owner.listeners.firstCallback.onFirstAction();
		}
		
		return false;
	}
}
