/*
 * Gives callers an RxJava Scheduler without fixing which one.
 */
package d.j.e.j.scheduling;

import io.reactivex.Scheduler;

public interface SchedulerProvider {
    Scheduler getScheduler();
}
