/*
 * Copies a draft's values into the parameters of a submit request and adds the push notification
 * token from InstabugCore.
 */
package app.request.submit;

import com.instabug.library.core.InstabugCore;
import com.instabug.library.network.Request;

import com.instabug.featuresrequest.d.d;

import org.json.JSONException;

public class SubmitParams {

    public static void addParams(final Request request, d requestDraft) throws JSONException {
        request.addParameter("body", requestDraft.e());
        request.addParameter("created_at", requestDraft.a());

        // The name parameter is left out when f() is null or only whitespace, while the other four
        // parameters are always added.
        if (requestDraft.f() != null && !requestDraft.f().trim().isEmpty()) {
            request.addParameter("name", requestDraft.f());
        }

        request.addParameter("email", requestDraft.k());
        request.addParameter("push_token", InstabugCore.getPushNotificationToken());
    }

}
