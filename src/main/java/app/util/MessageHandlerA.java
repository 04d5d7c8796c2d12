/*
 * Handler that forwards each delivered message to a callback kept in a holder created on first
 * use. Messages that arrive before setCallback has run are dropped, because the holder is still
 * null. Calling setCallback again swaps the callback inside the same holder. The boolean the
 * callback returns is not used.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

public class MessageHandlerA extends Handler
{
	public interface HandlerCallback
	{
		boolean onMessage( Message message );
	}

	private static class HandlerCallbackHolder
	{
		HandlerCallback callback;
	}

	public HandlerCallbackHolder callbackHolder;

	public void setCallback( HandlerCallback callback )
	{
		HandlerCallbackHolder holder = getCallbackHolder();
		holder.callback = callback;
	}

	@Override
	public void handleMessage( Message message )
	{
		if ( callbackHolder != null )
			callbackHolder.callback.onMessage( message );
	}

	public final HandlerCallbackHolder getCallbackHolder()
	{
		if ( callbackHolder != null )
			return callbackHolder;
		callbackHolder = new HandlerCallbackHolder();
		return callbackHolder;
	}
}
