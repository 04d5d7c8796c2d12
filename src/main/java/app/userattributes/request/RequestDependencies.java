package app.userattributes.request;

import com.instabug.library.network.Request;

import app.NetworkClient;

/**
 * Plain holder of three collaborators, each passed in through the constructor and exposed as a
 * final field and a getter.
 */
public class RequestDependencies {

    public final NetworkClient cache;
    public final RequestProvider provider;
    public final Request.Callbacks callbacks;

    public RequestDependencies(NetworkClient cache, RequestProvider provider, Request.Callbacks callbacks) {
        this.cache = cache;
        this.provider = provider;
        this.callbacks = callbacks;
    }

    public Request.Callbacks getCallbacks() {
        return callbacks;
    }

    public NetworkClient getCache() {
        return cache;
    }

    public RequestProvider getProvider() {
        return provider;
    }
}
