/*
 * Second survey page, where the user writes free-text feedback. It wires the field's listeners
 * that report text changes and restore NpsFragment's back-key handling after the keyboard closes.
 * The keyboard is opened when the page becomes the pager's visible item or when the area around
 * the field is tapped.
 */
package app.nps;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.norvotix.R;
import com.norvotix.fragments.nps.EditTextBackEvent;

import app.util.AppUtils;

/**
 * The second fragment of the flow
 *
 */

public class WriteTextFragment extends Fragment
{
	/**
	 * Custom edit text that reports back-key dismissal of the keyboard to ImeBackListener.
	 */
	public EditTextBackEvent editText;

	public static EditTextBackEvent getEditText(WriteTextFragment fragment)
	{
		return fragment.editText;
	}

	public static void requestKeyboard(WriteTextFragment fragment)
	{
		fragment.showKeyboard();
	}

	public final void showKeyboard()
	{
		// editText is assigned in onViewCreated, so this must run only after the view exists.
		editText.requestFocus();

		if (getActivity() != null)
		{
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
			{
				// A toggle, not a plain show, so calling it while the keyboard is already open can
				// hide it instead.
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.nsp_second_fragment_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		ImageView backButton = view.findViewById(R.id.nps_go_back_button);
		AppUtils.createTouchDelegate(getActivity(), backButton, 2);
		backButton.setOnClickListener(new BackButtonListener(this));

		editText = view.findViewById(R.id.npsWriteTexView);
		// Every edit posts the full text, so NpsFragment always holds the latest feedback for the
		// report.
		editText.addTextChangedListener(new TextChangeListener(this));
		editText.setOnEditTextImeBackListener(new ImeBackListener(this));
		editText.setOnEditorActionListener(new EditorActionListener(this));

		LinearLayout textContainer = view.findViewById(R.id.npsWriteTexContainer);
		// Taps outside the text itself but inside its container still open the keyboard.
		textContainer.setOnClickListener(new KeyboardClickListener(this));
	}

	@Override
	public void setMenuVisibility(boolean menuVisible)
	{
		super.setMenuVisibility(menuVisible);

		// The pager's adapter marks its current page menu-visible, so this opens the keyboard as
		// soon as the text page comes into view.
		if (menuVisible)
		{
			showKeyboard();
		}
	}
}
