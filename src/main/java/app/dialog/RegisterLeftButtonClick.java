package app.dialog;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * The left button calls onThirdAction then onFirstAction, ignoring both return values. It passes
 * the dialog to DialogShower with false even when no callback is set.
 */
class RegisterLeftButtonClick implements TouchFeedbackListener.OnTapListener
{
	private final RegisterDialog owner;
	
	RegisterLeftButtonClick(RegisterDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onTap(View v)
	{
		if (owner.listeners != null && owner.listeners.callback != null)
		{
			owner.listeners.callback.onThirdAction();
			owner.listeners.callback.onFirstAction();
		}
		new DialogShower().show(false, owner.dialog);
		return false;
	}
}
