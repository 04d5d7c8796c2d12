/*
 * Caches a string-to-string map of user attributes with a ttl, serialized as a JSON object holding
 * ttl and a nested user_attributes object. fromJson replaces the whole map with a new one built
 * from that nested object, and toJson writes it back. getKeysJson lists only the keys as a JSON
 * array. toString shows the attributes alone as a flat object. All three writers treat a null map
 * as empty.
 */
package app.diagnostics.model;

import com.instabug.library.internal.storage.cache.Cacheable;
import com.instabug.library.util.InstabugSDKLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAttributesCache implements Serializable, Cacheable {
	/**
	 * The setter and getter hand over this map itself without copying, so callers share the cached
	 * instance and can mutate it.
	 */
	public HashMap<String, String> userAttributes;
	public long ttl;

	public void setUserAttributes(HashMap<String, String> userAttributes) {
		this.userAttributes = userAttributes;
	}

	public long getTtl() {
		return ttl;
	}

	public String getKeysJson() {
		final JSONArray jsonArray = new JSONArray();
		if (userAttributes != null) {
			for (String key : userAttributes.keySet()) {
				jsonArray.put(key);
			}
		}
		return jsonArray.toString();
	}

	@Override
	public void fromJson(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		// A missing ttl or user_attributes key throws JSONException here rather than falling back
		// to a default.
		ttl = object.getLong("ttl");
		JSONObject userAttributesObject = object.getJSONObject("user_attributes");
		Iterator<String> userAttributesIterator = userAttributesObject.keys();
		userAttributes = new HashMap<>();
		while (userAttributesIterator.hasNext()) {
			String attribute = userAttributesIterator.next();
			// optString stores non-string values as their text form; for example, a number 5
			// becomes "5".
			String value = userAttributesObject.optString(attribute);
			userAttributes.put(attribute, value);
		}
	}

	@Override
	public String toJson() throws JSONException {
		JSONObject object = new JSONObject();
		JSONObject userAttributesObject = new JSONObject();
		if (userAttributes != null) {
			for (Map.Entry<String, String> attribute : userAttributes.entrySet()) {
				userAttributesObject.put(attribute.getKey(), attribute.getValue());
			}
		}
		// Key order in the output follows the map's iteration order, which HashMap does not fix.
		return object.put("ttl", ttl).put("user_attributes", userAttributesObject).toString();
	}

	@Override
	public String toString() {
		try {
			JSONObject object = new JSONObject();
			if (userAttributes != null) {
				for (Map.Entry<String, String> attribute : userAttributes.entrySet()) {
					object.put(attribute.getKey(), attribute.getValue());
				}
			}
			return object.toString();
		} catch (JSONException e) {
			// On failure the error is logged and an empty object string is returned, so toString
			// never propagates JSONException.
			InstabugSDKLogger.e("UserAttributes", e.getMessage(), e);
			return "{}";
		}
	}

	public HashMap<String, String> getUserAttributes() {
		return userAttributes;
	}
}
