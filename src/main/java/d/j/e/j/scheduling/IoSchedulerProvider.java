package d.j.e.j.scheduling;

import g.d.Scheduler;

import g.d.i.Schedulers;

/**
 * Supplies the shared I/O scheduler from Schedulers.
 */
public class IoSchedulerProvider implements SchedulerProvider {

    @Override
    public Scheduler getScheduler() {
        return Schedulers.io();
    }
}
