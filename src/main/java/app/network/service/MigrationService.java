package app.network.service;

import android.content.Context;

import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.settings.SettingsManager;


import io.reactivex.Observable;

import org.json.JSONException;

/**
 * Lazily created singleton that sends UUID migration requests; creation is not synchronized.
 */
public class MigrationService {

    public NetworkManager networkManager;
    public static MigrationService instance;

    public static MigrationService getInstance() {
        if (instance == null) {
            instance = new MigrationService();
        }
        return instance;
    }

    public MigrationService() {
        networkManager = new NetworkManager();
    }

    /**
     * To request a UUID Migration to be done.
     *
     * @param context
     *         is application context
     * @param oldUUID
     *         is the previously used UUID
     * @param newUUID
     *         is the newly generated UUID
     * @throws JSONException
     */
    public void migrateUuid(Context context, String oldUUID, String newUUID, final Request.Callbacks<String, Throwable> callbacks) throws JSONException {

        // A JSONException here propagates to the caller before any request is sent.
        Request request = buildMigrateRequest(context, networkManager, oldUUID, newUUID);

        Observable<RequestResponse> migrationRequestSingle = networkManager.doRequest(request);

        migrationRequestSingle
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .retryWhen(new RetryWhenFunction(this, callbacks))
                .subscribe(new MigrationResponseObserver(this, callbacks));
    }

    /**
     * To build a request for migrating the current user from a uuid to another
     *
     * @param context
     *         is the current context
     * @param networkManager
     *         is the {@link com.instabug.library.network.NetworkManager}
     * @param oldUUID
     *         is the old UUID that will be changed
     * @param newUUID
     *         is the new UUID that will be set
     * @return the request to be sent
     * @throws JSONException
     */
    public Request buildMigrateRequest(Context context, NetworkManager networkManager, String oldUUID, String newUUID) throws JSONException {
        // Built without the UUID, because the body itself carries both the old and new UUIDs.
        Request request = networkManager.buildRequestWithoutUUID(context, Request.Endpoint.MIGRATE_UUID, Request.RequestMethod.put);
        request.addRequestBodyParameter("old_uuid", oldUUID);
        request.addRequestBodyParameter("new_uuid", newUUID);
        request.addRequestBodyParameter("application_token", SettingsManager.getInstance().getAppToken());
        // The user name and email are sent along with the migration.
        request.addRequestBodyParameter("name", com.instabug.library.user.b.j());
        request.addRequestBodyParameter("email", com.instabug.library.user.b.i());
        return request;
    }
}
