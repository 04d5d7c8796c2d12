/*
 * Builds the retry policy for the migration request: each error is numbered, reported and then
 * delayed by a growing backoff before the request is resubscribed.
 */
package app.network.service;

import com.instabug.library.network.Request;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class RetryWhenFunction implements io.reactivex.functions.Function<Observable<Throwable>, ObservableSource<?>> {
    public final Request.Callbacks callbacks;

    public RetryWhenFunction(MigrationService migrationService
            , Request.Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @SuppressWarnings("ConstantConditions") // throwable can't be null
    @Override
    public ObservableSource<?> apply(Observable<Throwable> observable) {

        // Zipping with the range 1 to 15 allows at most fifteen retries; once the range is used
        // up, this stream completes and retryWhen stops resubscribing.
        return observable
                .zipWith(Observable.range(1, 15), new RetryErrorHandler(this))
                .flatMap(new RetryBackoffFunction(this));
    }
}
