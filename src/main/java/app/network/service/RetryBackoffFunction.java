/*
 * Turns each retry attempt number into a wait before the next retry, or stops retrying once the
 * settings say migration is no longer needed.
 */
package app.network.service;

import com.instabug.library.settings.SettingsManager;

import com.instabug.library.network.d;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

/**
 * Calculate the back off to wait before allowing the next retry attempt
 */
public class RetryBackoffFunction implements io.reactivex.functions.Function<Integer, ObservableSource<?>> {

    public RetryBackoffFunction(RetryWhenFunction owner) {
    }

    @Override
    public ObservableSource<?> apply(Integer attempt) {
        if (SettingsManager
                .getInstance()
                .shouldMakeUUIDMigrationRequest()) {
            // Waits e to the power of the attempt, cut to whole seconds: attempt 1 gives 2 s,
            // attempt 2 gives 7 s, attempt 3 gives 20 s.
            return Observable.timer((long) Math.pow(Math.E, attempt), TimeUnit.SECONDS);
        }

        // Emitting an error here ends the retry sequence.
        return Observable.error(new d());
    }
}
