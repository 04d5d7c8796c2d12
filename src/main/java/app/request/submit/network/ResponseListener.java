package app.request.submit.network;

/**
 * Listener used while making request to notify the callee of Success or Failure
 */
public interface ResponseListener<T> {

    /**
     * Receives the parsed or raw result of a successful call.
     */
    void onSuccess(T feature);

    void onError(Throwable throwable);
}
