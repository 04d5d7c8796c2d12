/*
 * An EditText that reports the back key by posting a wpActivityEventBus(1) event on the default
 * EventBus when back is released, before the soft keyboard sees the key.
 */
package com.norvotix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.norvotix.fragments.appGames.rootGames.objects.wpActivityEventBus;

import org.greenrobot.eventbus.EventBus;

public class SmartEditText extends AppCompatEditText
{
    public SmartEditText(Context context)
    {
        super(context);
    }

    public SmartEditText(Context context, AttributeSet attr)
    {
        super(context, attr);
    }

    public SmartEditText(Context context, AttributeSet attr, int defStyle)
    {
        super(context, attr, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        Log.d("dpfmsdksfgd", keyCode + " " + event.getAction());
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
        {
            EventBus.getDefault().post(new wpActivityEventBus(1));
        }
        // Returning false leaves the key unconsumed, so the keyboard still handles back, for
        // example by closing itself.
        return false;
    }
}
