/*
 * Static helpers for UserAttributesStore and its chain steps. They build the GET request, turn a
 * response into a body string and then into a parsed UserAttributesCache, and turn the attribute
 * map into a list.
 */
package app.userattributes.sync;

import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;

import com.instabug.library.model.i;
import app.diagnostics.model.UserAttributesCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public final class UserAttributesHelper {

    public static Request createRequest(String token, String uuid, String email, String hash) {
        Request request = new Request(Request.Endpoint.USER_ATTRIBUTES, NetworkManager.RequestType.NORMAL);
        // Sends the stored hash as the If-Match header, alongside the token, uuid and email
        // parameters.
        return request.setRequestMethod(Request.RequestMethod.Get)
                .addHeader(new Request.RequestParameter("If-Match", hash))
                .addParameter("application_token", token)
                .addParameter("uuid", uuid)
                .addParameter("email", email);
    }

    public static List<i> toAttributeList(Map<String, String> attributes) {
        List<i> attributeList = new ArrayList<>();
        // Produces one element per map entry, in the map's iteration order; an empty map gives an
        // empty list.
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            i attribute = new i.b(entry.getKey(), entry.getValue()).a();
            attributeList.add(attribute);
        }
        return attributeList;
    }

    public static String extractBody(RequestResponse response) {
        // Falls back to "{}" when the response or its body is missing, so the parser receives
        // valid JSON instead of null.
        return response != null && response.getResponseBody() != null ? (String) response.getResponseBody() : "{}";
    }

    public static UserAttributesCache parseUserAttributes(String responseBody) throws JSONException {
        UserAttributesCache cache = new UserAttributesCache();
        cache.fromJson(responseBody);
        return cache;
    }
}
