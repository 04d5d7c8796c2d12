/*
 * Supplies RxJava's shared IO scheduler, a growing thread pool for blocking work.
 */
package d.j.e.j.scheduling;

import io.reactivex.Scheduler;

import io.reactivex.schedulers.Schedulers;

public class IoSchedulerProvider implements SchedulerProvider {

    @Override
    public Scheduler getScheduler() {
        return Schedulers.io();
    }
}
