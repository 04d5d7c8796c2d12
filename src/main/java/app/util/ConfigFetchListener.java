/*
 * Parses a JSON response string, stores its "startweek" value as the start of week and uploads its
 * "country" value through UserDataSync. Both keys are read before anything is stored. If either
 * key is missing or the body is not JSON, the JSONException is swallowed and nothing is stored or
 * uploaded.
 */
package app.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.sync.UserDataSync;

public final class ConfigFetchListener implements com.android.volley.Response.Listener<String>
{
	public final Context context;

	public ConfigFetchListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onResponse(String s)
	{
		try {
			JSONObject jsonObject = new JSONObject(s);

			// read country code
			String userCountry = jsonObject.getString("country");
			// store start of week
			String startWeek = jsonObject.getString("startweek");
			PreferenceStore.setStartOfWeek(context, startWeek);
			new UserDataSync().uploadCountry(context, userCountry);
		} catch (JSONException e) {
			//ignore malformed response
		}
	}
}
