package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.LinearLayout;

import com.norvotix.R;

import app.util.TouchFeedbackListener;

/**
 * Two-button register dialog with one callback covering both buttons and cancel.
 */
public class RegisterDialog
{
	public RegisterDialog(Context context)
	{
		dialog = new Dialog(context);
		this.context = context;
	}
	
	public interface RegisterDialogCallback
	{
		boolean onFirstAction();
		
		boolean onSecondAction();
		
		boolean onThirdAction();
	}
	
	public Dialog dialog;
	public Context context;
	
	public RegisterListenerHolder listeners;
	
	public void show(boolean showWhileRotation)
	{
		// Needs an Activity context; nothing is wired up once it is finishing.
		if (((Activity) context).isFinishing())
		{
			return; //Do not add callbacks on destroy or open a dialog on destroy.
		}
		
		// Must run before setContentView; a rebuilt dialog therefore needs a new Dialog instance.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_register_layout);
		dialog.setCanceledOnTouchOutside(false);
		// Back cancels and fires the first callback, while outside taps are ignored.
		dialog.setCancelable(true);
		
		if (dialog.getWindow() != null)
		{
			dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			int width = LinearLayout.LayoutParams.MATCH_PARENT;
			int height = LinearLayout.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setLayout(width, height);
		}
		
		LinearLayout leftLayout = dialog.findViewById(R.id.left_btn);
		LinearLayout rightLayout = dialog.findViewById(R.id.right_btn);
		
		//Setup the dialogs close actions.
		dialog.setOnCancelListener(new RegisterDialogCancelListener(this));
		
		new TouchFeedbackListener(leftLayout, true).setOnTapListener(new RegisterLeftButtonClick(this));
		new TouchFeedbackListener(rightLayout, true).setOnTapListener(new RegisterRightButtonClick(this));
		
		// Only the rotation path uses DialogShower; otherwise the dialog is shown directly.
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
	 * @return An action that dismisses this dialog and shows it again.
	 */
	public DialogAction createAction()
	{
		return new RegisterDialogRefresher(this);
	}
	
	/**
	 * @return A non null persistent callback holder.
	 */
	public RegisterListenerHolder ensureListeners()
	{
		// The holder is created lazily and kept, so callbacks survive a refresh of the dialog.
		if (listeners != null)
		{
			return listeners;
		}
		
		listeners = new RegisterListenerHolder();
		return listeners;
	}
	
	/**
	 * Sets the callback used by both buttons and on cancel.
	 */
	public void setCallback(RegisterDialogCallback callback)
	{
		// One callback serves both buttons and cancel, and it replaces any earlier one.
		ensureListeners().callback = callback;
	}
	
	/**
	 * Holder used for storing callback actions for each button.
	 */
	static class RegisterListenerHolder
	{
		public RegisterDialogCallback callback;
	}
}
