package app.dialog;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * The bottom button passes the dialog to DialogShower with false, then calls onSecondAction on the
 * second callback, the same call the dialog's cancel listener makes.
 */
class ServiceBottomButtonClick implements TouchFeedbackListener.OnTapListener
{
	private final ServiceDialog owner;
	
	ServiceBottomButtonClick(ServiceDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onTap(View v)
	{
		new DialogShower().show(false, owner.dialog);
		if (owner.listeners != null && owner.listeners.secondCallback != null)
		{
			owner.listeners.secondCallback.onSecondAction();
		}
		
		return false;
	}
}
