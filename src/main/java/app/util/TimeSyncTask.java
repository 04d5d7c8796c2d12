/*
 * Background task that initializes TrueTime network time against time.google.com, with logging off
 * and a fixed connection timeout. It runs only when at least one context is passed, and any
 * exception it throws is ignored.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;

public class TimeSyncTask extends AsyncTask<Context, Void, Void>
{
	@Override
	public Void doInBackground(Context... contexts)
	{
		try {
			// initialise network time from time.google.com
			if ( contexts != null && contexts.length > 0 )
				com.instacart.library.truetime.TrueTime.build().withNtpHost( "time.google.com" ).withLoggingEnabled( false ).withConnectionTimeout( 31428 ).initialize();
		} catch ( Exception e ) {
			//ignore crashes
		}
		return null;
	}
}
