package app.dialog;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * The right button calls onSecondAction then onFirstAction, ignoring both return values. It then
 * passes the dialog to DialogShower with false whether or not a callback exists.
 */
class RegisterRightButtonClick implements TouchFeedbackListener.OnTapListener
{
	private final RegisterDialog owner;
	
	RegisterRightButtonClick(RegisterDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onTap(View v)
	{
		if (owner.listeners != null && owner.listeners.callback != null)
		{
			owner.listeners.callback.onSecondAction();
			owner.listeners.callback.onFirstAction();
		}
		new DialogShower().show(false, owner.dialog);
		return false;
	}
}
