/*
 * Handler that passes every delivered message to a callback stored in a holder, which
 * getCallbackHolder creates on its first call. Until setCallback runs, the holder is null and
 * incoming messages are discarded. Later setCallback calls replace the callback but keep the
 * holder. The callback's boolean return value is ignored.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

public class MessageHandlerB extends Handler
{
	public interface HandlerCallbackAlt
	{
		boolean onMessage( Message msg );
	}

	private static class HandlerCallbackHolderAlt
	{
		HandlerCallbackAlt callback;
	}

	public HandlerCallbackHolderAlt callbackHolder;

	public void setCallback( HandlerCallbackAlt callback )
	{
		HandlerCallbackHolderAlt holder = getCallbackHolder();
		holder.callback = callback;
	}

	@Override
	public void handleMessage( Message msg )
	{
		if ( callbackHolder != null )
			callbackHolder.callback.onMessage( msg );
	}

	public final HandlerCallbackHolderAlt getCallbackHolder()
	{
		if ( callbackHolder != null )
			return callbackHolder;
		callbackHolder = new HandlerCallbackHolderAlt();
		return callbackHolder;
	}
}
