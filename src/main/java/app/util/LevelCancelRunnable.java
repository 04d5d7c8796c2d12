package app.util;

import org.greenrobot.eventbus.EventBus;

import app.events.Counter;

/**
 * Posted shortly after a level download is cancelled: tells the level lists to refresh.
 */
public class LevelCancelRunnable implements Runnable {
    public final DownloadHelper owner;

    public LevelCancelRunnable(DownloadHelper owner) {
        this.owner = owner;
    }

    /**
     * The refresh is signalled by posting a Counter event on the default EventBus.
     */
    @Override
    public void run() {
        EventBus.getDefault().post(new Counter(Counter.defaultValue));
    }
}
