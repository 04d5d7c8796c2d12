package app.userattributes.sync;

import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.TaskDebouncer;
import com.instabug.library.util.TimeUtils;

import app.NetworkClient;
import app.diagnostics.model.TrackedEvent;
import d.j.e.j.annotation.Binding;
import app.storage.prefs.KeyValueStore;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A simple repository responsible for retrieving user attributes through the network when necessary and
 * keeping the sync state (last sync, ttl, hash) locally.
 * <p>
 * note: a network request is only initiated once the last sync is older than the ttl, and requests are
 * debounced for two seconds
 */

public class UserAttributesStore extends Binding<List<TrackedEvent>, Request> {

    public final NetworkClient networkClient;
    public final KeyValueStore keyValueStore;

    /**
     * Collapses repeated requests arriving within two seconds.
     */
    public final TaskDebouncer debouncer = new TaskDebouncer(TimeUnit.SECONDS.toMillis(2));

    public UserAttributesStore(NetworkClient networkClient, KeyValueStore keyValueStore) {
        this.keyValueStore = keyValueStore;
        this.networkClient = networkClient;
    }

    public Request buildRequest(String token, String uuid, String email) {
        return UserAttributesHelper.createRequest(token, uuid, email, getHash());
    }

    /**
     * The order matters: last sync is recorded before the 200 check so unchanged replies still
     * count as a sync, and the hash and ttl are saved only for 200 replies.
     */
    public g.d.r<List<TrackedEvent>> fetchAttributes(Request request) {
        return debouncer.debounce(requestIfStale(request))
                .b(new NotErrorPredicate(this))
                .b(new SaveLastSyncConsumer(this))
                .b(new SuccessResponsePredicate(this))
                .b(new SaveHashConsumer(this))
                .d(new ExtractBodyFunction(this))
                .d(new ParseResponseFunction(this))
                .b(new SaveTtlConsumer(this))
                .d(new AttributesToMapMapper(this))
                .d(new MapToAttributesMapper(this));
    }

    public void setLastSync(long lastSync) {
        keyValueStore.putLong("key_user_attrs_last_sync", lastSync);
    }

    public void setTtl(long ttl) {
        keyValueStore.putLong("key_user_attrs_ttl", ttl);
    }

    public void setHash(String hash) {
        keyValueStore.putString("key_user_attrs_hash", hash);
    }

    /**
     * Returns an empty stream while the ttl has not elapsed, so downstream sees no items and
     * nothing is replaced.
     */
    public g.d.r<RequestResponse> requestIfStale(Request request) {
        if (isExpired(TimeUtils.currentTimeMillis())) {
            return networkClient.doRequest(request);
        }

        return g.d.r.b();
    }

    public long getLastSync() {
        return keyValueStore.getLong("key_user_attrs_last_sync");
    }

    public long getTtl() {
        return keyValueStore.getLong("key_user_attrs_ttl");
    }

    public String getHash() {
        return keyValueStore.getString("key_user_attrs_hash");
    }

    /**
     * With lastSync 1000 and ttl 60000, a request goes out only once now exceeds 61000.
     */
    public boolean isExpired(long now) {
        return now - getLastSync() > getTtl();
    }
}
