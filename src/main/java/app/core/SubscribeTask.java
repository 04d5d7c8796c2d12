/*
 * Runnable whose subscription ignores completion and sends any error to a consumer that logs it
 * under the delegate's tag.
 */
package app.core;

import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

/**
 * Subscribes to the delegate's request chain and stores the resulting subscription on the delegate.
 */
public class SubscribeTask implements Runnable {
    public final InstabugCore2 delegate;

    public SubscribeTask(InstabugCore2 instabugDelegate) {
        this.delegate = instabugDelegate;
    }

    @Override
    public void run() {
        // With two subscribeOn calls, RxJava lets the one closest to the source decide, so the
        // request chain's own io() scheduler takes precedence over Schedulers.io().
        InstabugCore2.setSubscription(delegate, InstabugCore2.getRequestChain(delegate).createObservable()
                .subscribeOn(InstabugCore2.getRequestChain(delegate).io())
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.EMPTY_ACTION, InstabugSDKLogger.errorConsumer("InstabugDelegate")));
    }
}
