/*
 * Shows a dialog with an image, a title, an HTML message and two buttons. show() stores its
 * arguments on public fields, lays out the views, and picks a vertical or horizontal button row
 * from the label lengths. It always displays through DialogShower with true. The top button calls
 * onFirstAction, while the bottom button and cancel call onSecondAction, all through a lazily
 * created ServiceListenerHolder. setCallbacks puts one callback in both slots.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.util.TouchFeedbackListener;

public class ServiceDialog
{
	
	public interface ServiceDialogCallback
	{
		boolean onFirstAction();
		boolean onSecondAction();
	}
	
	public Dialog dialog;
	public Context context;
	
	public ServiceListenerHolder listeners;
	
	public int imageRes;
	public String title;
	public String message;
	public String firstButtonText;
	public String secondButtonText;
	
	public ServiceDialog(Context context)
	{
		this.dialog = new Dialog(context);
		this.context = context;
	}
	
	public void show(int imageRes, String title, String message, String firstButtonText, String secondButtonText)
	{
		if (((Activity) context).isFinishing())
		{
			return; //Do not add callbacks on destroy or open a dialog on destroy.
		}
		
		// The arguments are stored only after the finishing check, so they reflect the last call
		// that actually built the dialog.
		this.imageRes = imageRes;
		this.title = title;
		this.message = message;
		this.firstButtonText = firstButtonText;
		this.secondButtonText = secondButtonText;
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_service_layout_with_image);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		
		dialog.setOnCancelListener(new ServiceDialogCancelListener(this));
		
		if (dialog.getWindow() != null)
		{
			dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			int width = LinearLayout.LayoutParams.MATCH_PARENT;
			int height = LinearLayout.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setLayout(width, height);
		}
		
		ImageView serviceImage = (ImageView) dialog.findViewById(com.norvotix.R.id.image);
		TextViewCustom titleTxt = (TextViewCustom) dialog.findViewById(R.id.titleTxt);
		TextViewCustom messageTxt = (TextViewCustom) dialog.findViewById(R.id.messageTxt);
		LinearLayout buttonsContainer = (LinearLayout) dialog.findViewById(R.id.buttonsContainer);
		LinearLayout button1 = (LinearLayout) dialog.findViewById(R.id.buttonTop);
		TextViewCustom button1Txt = (TextViewCustom) dialog.findViewById(R.id.buttonTopTxt);
		
		LinearLayout button2 = (LinearLayout) dialog.findViewById(R.id.buttonBottom);
		TextViewCustom button2Txt = (TextViewCustom) dialog.findViewById(R.id.buttonBottomTxt);
		
		//set texts
		serviceImage.setImageResource(imageRes);
		titleTxt.setText(title);
		messageTxt.setTextHtml(message);
		
		if (button1Txt != null)
		{
			button1Txt.setText(firstButtonText);
		}
		
		// When secondButtonText is null, the bottom label keeps its layout text and the row stays
		// horizontal.
		if (secondButtonText != null)
		{
			button2Txt.setText(secondButtonText);
		}
		
		// The buttons stack when their labels together exceed 8 characters. "OK" plus "Cancel"
		// totals 8 and stays side by side, while "Accept" plus "Decline" totals 13 and goes
		// vertical.
		if (button1Txt != null && secondButtonText != null && (firstButtonText.length() + secondButtonText.length()) > 8)
		{
			buttonsContainer.setOrientation(LinearLayout.VERTICAL);
		}
		else
		{
			buttonsContainer.setOrientation(LinearLayout.HORIZONTAL);
		}
		
		
		// Both buttons are wired even without second text, so the bottom button still calls
		// onSecondAction.
		new TouchFeedbackListener(button1, true).setOnTapListener(new ServiceTopButtonClick(this));
		new TouchFeedbackListener(button2, true).setOnTapListener(new ServiceBottomButtonClick(this));
		
		new DialogShower().show(true, dialog);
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
		return new ConfirmDialogRecreator(this);
	}
	
	/**
	 * @return A non null persistent callback holder.
	 */
	public ServiceListenerHolder ensureListeners()
	{
		if (listeners != null)
		{
			return listeners;
		}
		
		listeners = new ServiceListenerHolder();
		return listeners;
	}
	
	/**
	 * Sets the callback used by both buttons and on cancel.
	 */
	public void setCallbacks(ServiceDialogCallback callback)
	{
		// The same callback fills both slots: the top button calls onFirstAction on it, and the
		// bottom button and cancel call onSecondAction.
		ensureListeners().firstCallback = callback;
		ensureListeners().secondCallback = callback;
	}
	
	/**
	 * Holder used for storing callback actions for each button.
	 */
	static class ServiceListenerHolder
	{
		public ServiceDialogCallback firstCallback;
		public ServiceDialogCallback secondCallback;
	}
}
