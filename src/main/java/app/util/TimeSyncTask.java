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
				d.k.a.a.f_2.c().c( "time.google.com" ).a( false ).a( 31428 ).e();
		} catch ( Exception e ) {
			//ignore crashes
		}
		return null;
	}
}
