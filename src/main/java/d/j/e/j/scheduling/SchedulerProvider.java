package d.j.e.j.scheduling;

import g.d.Scheduler;

/**
 * Lets callers choose which scheduler runs their work.
 */
public interface SchedulerProvider {
    Scheduler getScheduler();
}
