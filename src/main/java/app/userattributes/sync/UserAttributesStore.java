/*
 * Runs the network side of attribute sync and keeps its state in keyValueStore. buildRequest
 * attaches the stored hash. fetchAttributes sends the request only while isExpired holds, then
 * records state in steps: the last sync for any status under 400, the hash for 200, and the ttl
 * after parsing. It then emits the attribute list. The getters feed isExpired and buildRequest;
 * the setters are called by the Save*Consumer steps.
 */
package app.userattributes.sync;

import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.TaskDebouncer;
import com.instabug.library.util.TimeUtils;

import com.instabug.library.network.a;
import com.instabug.library.model.i;
import d.j.e.j.annotation.Binding;
import com.instabug.library.l.e.b;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A simple repository responsible for retrieving user attributes through the network when necessary and
 * keeping the sync state (last sync, ttl, hash) locally.
 * <p>
 * note: a network request is only initiated once the last sync is older than the ttl, and requests are
 * debounced for two seconds
 */

public class UserAttributesStore extends Binding<List<i>, Request> {

    public final a networkClient;
    public final b keyValueStore;

    public final TaskDebouncer debouncer = new TaskDebouncer(TimeUnit.SECONDS.toMillis(2));

    public UserAttributesStore(a networkClient, b keyValueStore) {
        this.keyValueStore = keyValueStore;
        this.networkClient = networkClient;
    }

    public Request buildRequest(String token, String uuid, String email) {
        return UserAttributesHelper.createRequest(token, uuid, email, getHash());
    }

    public io.reactivex.Observable<List<i>> fetchAttributes(Request request) {
        // Order matters here. The last sync is saved before the 200 check, so a 304 still renews
        // freshness, and the ttl is saved only after a successful parse.
        return debouncer.debounce(requestIfStale(request))
                .filter(new NotErrorPredicate(this))
                .doOnNext(new SaveLastSyncConsumer(this))
                .filter(new SuccessResponsePredicate(this))
                .doOnNext(new SaveHashConsumer(this))
                .map(new ExtractBodyFunction(this))
                .map(new ParseResponseFunction(this))
                .doOnNext(new SaveTtlConsumer(this))
                .map(new AttributesToMapMapper(this))
                .map(new MapToAttributesMapper(this));
    }

    public void setLastSync(long lastSync) {
        keyValueStore.b("key_user_attrs_last_sync", lastSync);
    }

    public void setTtl(long ttl) {
        keyValueStore.b("key_user_attrs_ttl", ttl);
    }

    public void setHash(String hash) {
        keyValueStore.b("key_user_attrs_hash", hash);
    }

    public io.reactivex.Observable<RequestResponse> requestIfStale(Request request) {
        if (isExpired(TimeUtils.currentTimeMillis())) {
            return networkClient.doRequest(request);
        }

        // While the data is fresh no request is made, and the empty observable carries no response
        // for the later steps to record.
        return io.reactivex.Observable.empty();
    }

    public long getLastSync() {
        return keyValueStore.a("key_user_attrs_last_sync");
    }

    public long getTtl() {
        return keyValueStore.a("key_user_attrs_ttl");
    }

    public String getHash() {
        return keyValueStore.b("key_user_attrs_hash");
    }

    public boolean isExpired(long now) {
        // Example: with lastSync 1000 and ttl 5000, at now 6000 the gap equals the ttl and nothing
        // is sent; at 6001 it is expired and the request goes out.
        return now - getLastSync() > getTtl();
    }
}
