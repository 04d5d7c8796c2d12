/*
 * Builds and shows the refer-and-earn dialog. show() lays out a title-less dialog, fills the
 * message with the referrer reward read from RemoteConfigReader, and calls
 * RewardManager.markReferred. It then wires the OK button and cancel to listeners holding this
 * instance. The callback lives in a ReferListenerHolder that ensureListeners creates once and then
 * keeps returning. createAction hands out a DialogRecreator bound to this dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.LinearLayout;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.util.RemoteConfigReader;
import app.util.RewardManager;
import app.util.TouchFeedbackListener;

/**
 * Dialog with the refer-and-earn message.
 */
public class ReferDialog
{
	public interface DialogCallback
	{
		void execute();
	}
	
	public Dialog dialog;
	public Context context;
	
	public ReferListenerHolder listeners;
	
	public ReferDialog(Context context)
	{
		// The Dialog is created eagerly. show() requests a window feature on it, which Android
		// allows only before content is set, so each show call needs a Dialog whose content has
		// not been set yet.
		this.dialog = new Dialog(context);
		this.context = context;
	}
	
	public void show(final boolean showWhileRotation)
	{
		if (((Activity) context).isFinishing())
		{
			return; //Do not add callbacks on destroy or open a dialog on destroy.
		}
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_referred);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		
		if (dialog.getWindow() != null)
		{
			dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			int width = LinearLayout.LayoutParams.MATCH_PARENT;
			int height = LinearLayout.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setLayout(width, height);
		}
		
		//Setup texts.
		RemoteConfigReader remoteConfigReader = new RemoteConfigReader();
		String referrerReward = remoteConfigReader.getReferrerReward(context);
		TextViewCustom messageTxt = dialog.findViewById(R.id.message_txt);
		messageTxt.setText(context.getResources().getString(R.string.dialog_refer_earn_message, referrerReward));
		
		LinearLayout okButton = dialog.findViewById(R.id.ok_btn);
		
		// markReferred runs when the dialog is built, before the user taps OK, so every show call
		// that passes the finishing check calls it.
		new RewardManager().markReferred(context);
		
		new TouchFeedbackListener(okButton, true).setOnTapListener(new ConfirmButtonListener(this));
		dialog.setOnCancelListener(new ConfirmCancelListener(this));
		
		if (showWhileRotation)
		{
			new DialogShower().show(true, dialog);
		}
		else
		{
			dialog.show();
		}
	}
	
	public void dismiss()
	{
		dialog.dismiss();
	}
	
	/**
	 * @return An action bound to this dialog.
	 */
	public DialogAction createAction()
	{
		return new DialogRecreator(this);
	}
	
	/**
	 * @return A non null persistent callback holder.
	 */
	public ReferListenerHolder ensureListeners()
	{
		if (listeners != null)
		{
			return listeners;
		}
		
		listeners = new ReferListenerHolder();
		return listeners;
	}
	
	/**
	 * Sets the dialog callback.
	 */
	public void setCallback(DialogCallback callback)
	{
		ensureListeners().callback = callback;
	}
	
	/**
	 * Holder for the dialog callback.
	 */
	static class ReferListenerHolder
	{
		public DialogCallback callback;
	}
}
