/*
 * Bundles a cache, a RequestProvider and request callbacks in final fields set once by the
 * constructor, so the three can be passed around together and read back through the getters.
 */
package app.userattributes.request;

import com.instabug.library.network.Request;

import com.instabug.library.network.a;

public class RequestDependencies {

    public final a cache;
    public final RequestProvider provider;
    public final Request.Callbacks callbacks;

    public RequestDependencies(a cache, RequestProvider provider, Request.Callbacks callbacks) {
        this.cache = cache;
        this.provider = provider;
        this.callbacks = callbacks;
    }

    public Request.Callbacks getCallbacks() {
        return callbacks;
    }

    public a getCache() {
        return cache;
    }

    public RequestProvider getProvider() {
        return provider;
    }
}
