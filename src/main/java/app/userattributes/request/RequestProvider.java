/*
 * Returns a fresh RxJava new-thread scheduler on each provideRequest call.
 */
package app.userattributes.request;

import io.reactivex.Scheduler;

public class RequestProvider {

    public Scheduler provideRequest() {
        return io.reactivex.schedulers.Schedulers.newThread();
    }

}
