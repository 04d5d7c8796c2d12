package app.request.submit;

import com.instabug.library.core.InstabugCore;
import com.instabug.library.network.Request;

import app.feature.request.model.RequestDraft;

import org.json.JSONException;

public class SubmitParams {

    public static void addParams(final Request request, RequestDraft requestDraft) throws JSONException {
        request.addParameter("body", requestDraft.getBody());
        request.addParameter("created_at", requestDraft.getCreatedAt());

        // A name that is null, empty or only whitespace is left out of the request entirely; the
        // untrimmed name is sent when present.
        if (requestDraft.getName() != null && !requestDraft.getName().trim().isEmpty()) {
            request.addParameter("name", requestDraft.getName());
        }

        // Email and push token are added without any check, so null values are passed to the
        // request as they are.
        request.addParameter("email", requestDraft.getEmail());
        request.addParameter("push_token", InstabugCore.getPushNotificationToken());
    }

}
