/*
 * An EditText that reports a released Back key to a listener, passing this view and its current
 * text. Other keys pass through untouched.
 */
package com.norvotix.fragments.nps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextBackEvent extends AppCompatEditText {

    public OnImeBackListener imeBackListener;

    public interface OnImeBackListener {
        void onImeBack(EditTextBackEvent editTextBackEvent, String text);
    }

    public EditTextBackEvent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextBackEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextBackEvent(Context context) {
        super(context);
    }


    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // onKeyPreIme sees keys before the input method does, so Back is caught here even when the
        // keyboard would consume it. Only the UP half fires, so one press calls the listener once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

            if (imeBackListener != null)
                imeBackListener.onImeBack(this, this.getText().toString());
        }
        return super.dispatchKeyEvent(event);
    }

    public void setOnEditTextImeBackListener(OnImeBackListener listener) {
        imeBackListener = listener;
    }

}
