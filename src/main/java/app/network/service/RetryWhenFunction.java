package app.network.service;

import com.instabug.library.network.Request;

import g.d.r;
import g.d.u;

/**
 * Retry policy for the migration request: pairs each error with an attempt number, reports it,
 * then waits before resubscribing.
 */
public class RetryWhenFunction implements g.d.e.f_2<r<Throwable>, u<?>> {
    public final Request.Callbacks callbacks;

    /**
     * The migration service argument is not kept.
     */
    public RetryWhenFunction(MigrationService migrationService
            , Request.Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @SuppressWarnings("ConstantConditions") // throwable can't be null
    @Override
    public u<?> apply(r<Throwable> observable) {

        // The range 1..15 caps retries; after the 15th error the zipped sequence ends, and so do
        // the retries.
        return observable
                .a(r.a(1, 15), new RetryErrorHandler(this))
                .b(new RetryBackoffFunction(this));
    }
}
